/*
 * Reply holder of payment strings whose names mix lowercase, a capitalised Termorderno and
 * snake_case forms; Gson matches keys to these field names exactly, so renaming a field changes
 * the key it maps to.
 */
package com.brilavex.provincialgovernment.android.bean;

import com.google.gson.annotations.SerializedName;

public class TradePayBean {

    public String respcode;
    public String Termorderno;
    public String preorderdata;
    public String sysorderid;
    public String timestamp;
    public String noncestr;
    /**
     * package is a Java keyword, so the field is named packageX, and SerializedName maps the JSON
     * key package to it when reading and writing.
     */
    @SerializedName("package")
    public String packageX;
    public String partnerid;
    public String prepayid;
    public String appid;
    public String wxsign;
    public String sign;
    public String accbalance;
    public String error_msg;
    public String result_msg;
    public String result_code;
    public String respdes;

    public String pay_type;
    public String sys_order_no;
    public String term_order_no;

    public String oriamount;
    public String deal_fee;
}
