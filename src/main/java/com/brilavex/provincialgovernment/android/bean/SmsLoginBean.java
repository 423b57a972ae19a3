/*
 * Reply holder: rtn, which reads 0 when unset, msg and sessionId.
 */
package com.brilavex.provincialgovernment.android.bean;

/**
 * 描述：短信验证码登录
 */
public class SmsLoginBean {

    public int rtn;
    public String msg;
    public String sessionId;
}
