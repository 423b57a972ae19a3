/*
 * Request holder with method, sign and a nested Content; Content's constructor sets all four of
 * its fields in one call.
 */
package com.brilavex.provincialgovernment.android.bean;

public class AddCloudUserBean {

    public String method;
    public String sign;
    public Content content;

    public static class Content {

        public String password;
        public String phone;
        public String dnsId;
        public String orgId;

        /**
         * Arguments run phone then password, though the fields are declared the other way round,
         * so callers must follow this order.
         */
        public Content(String phone, String password, String dnsId, String orgId) {
            this.phone = phone;
            this.password = password;
            this.dnsId = dnsId;
            this.orgId = orgId;
        }
    }
}
