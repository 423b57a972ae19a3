/*
 * Reply holder whose content list holds ContentBean entries; both classes are Serializable and
 * content is declared as ArrayList, a serializable concrete type, so the reply can be serialized
 * whole.
 */
package com.brilavex.provincialgovernment.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QryDiningDnsBean implements Serializable{

    public String method;
    public int rtn;
    public String msg;
    public ArrayList<ContentBean> content;

    public static class ContentBean implements Serializable{

        public String orgID;
        public String orgName;
        public String dnsUrl;
        public String dnsId;
        public String encryptType;

        public boolean location;

        public String latitude;
        public String longitude;

        /**
         * Prints only orgName, so two entries with the same name but different dnsId look the same
         * in logs.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    ", orgName='" + orgName + '\'' +
                    '}';
        }

        /**
         * Sets dnsId and orgID to empty strings, not null, so methods can be called on them;
         * dnsUrl, encryptType, latitude and longitude stay null.
         */
        public ContentBean(String orgName, boolean location) {
            this.orgName = orgName;
            this.location = location;
            dnsId="";
            orgID="";
        }

        /**
         * Declared explicitly, because the two-argument constructor would otherwise remove Java's
         * default no-argument one; it leaves every field null or false.
         */
        public ContentBean() {
        }
    }
}
