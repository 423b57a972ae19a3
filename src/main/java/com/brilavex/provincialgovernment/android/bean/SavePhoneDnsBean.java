/*
 * Request holder of method, sign and a nested Content; of the nested Content types in these files,
 * only this one carries both phoneHash and phoneMask.
 */
package com.brilavex.provincialgovernment.android.bean;

/**
 * 描述：保存手机号对应dnsid
 */
public class SavePhoneDnsBean {

    public String method;
    public String sign;
    public Content content;

    public static class Content {

        public String phoneHash;
        public String phoneMask;
        public String dnsId;
        public String orgId;

        /**
         * Leaves the outer method and sign untouched; they must be set on the enclosing object
         * separately.
         */
        public Content(String phoneHash, String phoneMask, String dnsId, String orgId) {
            this.phoneHash = phoneHash;
            this.phoneMask = phoneMask;
            this.dnsId = dnsId;
            this.orgId = orgId;
        }
    }
}
