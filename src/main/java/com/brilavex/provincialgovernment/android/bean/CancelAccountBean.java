/*
 * Same method, sign and Content layout as the other request holders, but Content carries only
 * phone, dnsId and orgId, with no password.
 */
package com.brilavex.provincialgovernment.android.bean;

/**
 * 描述：申请注销账号
 */
public class CancelAccountBean {

    public String method;
    public String sign;
    public Content content;

    public static class Content {

        public String phone;
        public String dnsId;
        public String orgId;

        public Content(String phone, String dnsId, String orgId) {
            this.phone = phone;
            this.dnsId = dnsId;
            this.orgId = orgId;
        }
    }
}
