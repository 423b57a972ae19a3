/*
 * Splits its fields into pad and phone parts; PadBean and PhoneBean have the same four fields but
 * are separate types, so code written for one won't accept the other.
 */
package com.brilavex.provincialgovernment.android.bean;

/**
 * 描述：webView缓存实体类
 */
public class WebCacheBean {

    public PadBean pad;
    public PhoneBean phone;

    public static class PadBean {

        public String version;
        public String md5;
        public String address;
        public String matchRule;
    }

    public static class PhoneBean {

        public String version;
        public String md5;
        public String address;
        public String matchRule;
    }
}
