/*
 * Reply holder with an int code, msg, and a HealthBean payload in data.
 */
package com.brilavex.provincialgovernment.android.bean;

public class VerifyHealthBean {

    public int code;
    public HealthBean data;
    public String msg;


}
