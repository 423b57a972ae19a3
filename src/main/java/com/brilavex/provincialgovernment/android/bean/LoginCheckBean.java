/*
 * Request holder with method, sign and a nested Content; unlike SavePhoneDnsBean, its Content
 * holds phoneHash without phoneMask.
 */
package com.brilavex.provincialgovernment.android.bean;

/**
 * 描述：登录绑定手机号
 */
public class LoginCheckBean {

    public String method;
    public String sign;
    public Content content;

    public static class Content {

        public String phoneHash;
        public String dnsId;
        public String orgId;

        public Content(String phoneHash, String dnsId, String orgId) {
            this.phoneHash = phoneHash;
            this.dnsId = dnsId;
            this.orgId = orgId;
        }
    }
}
