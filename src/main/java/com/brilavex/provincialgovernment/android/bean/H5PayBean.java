/*
 * Seven string fields and no constructor, so each starts null and is assigned one by one.
 */
package com.brilavex.provincialgovernment.android.bean;

/**
 * 描述：调h5支付参数
 */
public class H5PayBean {

    public String rechargetype;
    public String fee;
    public String applyID;
    public String termId;
    public String selectedDr;
    public String termOrderID;
    public String payType;
}
