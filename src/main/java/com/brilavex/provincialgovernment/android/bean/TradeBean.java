/*
 * Reply holder of five strings, each null until assigned.
 */
package com.brilavex.provincialgovernment.android.bean;

public class TradeBean {

    public String respcode;
    public String cusno;
    public String cusname;
    public String jpgphotobase64;
    public String respdes;

}
