/*
 * Flat reply holder made of many public fields of mixed kinds; any field a given reply lacks stays
 * null, false or 0. The nested DetailBean, UpdateBean and ContentBean types are the element types
 * of the detail, content and mx lists, in that pairing.
 */
package com.brilavex.provincialgovernment.android.bean;

import java.util.List;

public class BaseBean {

    /**
     * A primitive int, so an unset rtn reads 0 and can't be told apart from a real zero.
     */
    public int rtn;
    public String msg;
    public String showPay;
    public String showBind;
    public String showRegFace;
    public String isShow;
    public String lzf;
    public String pwdHidden;
    public String pwdInfo;
    public String wechat;
    public String alipay;
    public String accno;
    public String userInfo;
    public List<ContentBean> mx;

    public String id;
    public String name;
    public String sex;

    public String code;
    public List<DetailBean> detail;

    public List<UpdateBean> content;
    public String image;
    public String method;
    public String userid;
    /**
     * bindCard, hasPage and allow are primitives and read false when never assigned.
     */
    public boolean bindCard;
    public String title;
    public String entryInfo;
    public boolean hasPage;
    public boolean allow;

    public static class DetailBean {

        public String orgID;
        public String orgName;
    }

    public static class UpdateBean {

        public String url;
        public String md5;
        public String version;
    }

    /**
     * Same fields as PayHistoryBean.ContentBean but a separate type, so one can't be passed where
     * the other is expected.
     */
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
