/*
 * Three strings with no constructor, each null until assigned.
 */
package com.brilavex.provincialgovernment.android.bean;

public class ShareBean {

    public String title;
    public String appid;
    public String base64;
}
