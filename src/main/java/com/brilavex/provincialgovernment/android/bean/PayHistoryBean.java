/*
 * Reply holder with rtn, msg, method and a hasPage flag that reads false when unset, plus a
 * content list of ContentBean records whose fields are all strings.
 */
package com.brilavex.provincialgovernment.android.bean;

import java.util.List;

public class PayHistoryBean {

    public int rtn;
    public String msg;
    public String method;
    public boolean hasPage;
    public List<ContentBean> content;

    public static class ContentBean {

        public String dealFee;
        public String preOrderTime;
        public String sysOrderNo;
        public String termOrderNo;
        public String status;
        public String statusNm;
        public String payType;
    }
}
