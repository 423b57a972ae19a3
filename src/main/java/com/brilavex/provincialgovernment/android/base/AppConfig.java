package com.brilavex.provincialgovernment.android.base;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;

/**
 * Server addresses and the keys of the values the app stores. serverHost comes from the string
 * resource server_host, read by init when the app starts; every URL here is built from it.
 */
public class AppConfig {

    public static String serverHost;
    /** The base URL of the canteen's own server (its dnsUrl), restored from baseUrlKey at start. */
    public static String currentBaseUrl = "";
    /** Whether the canteen wants the phone sent as an MD5 hash (its encryptType is "1"). */
    public static boolean encryptPhone;
    /** True while the server knows a newer version of the app. */
    public static boolean hasNewVersion = false;
    /** Holds the WeChat app id of the last share or payment. */
    public static String wechatAppId = "";

    public static String agreementUrl;
    public static String privacyUrl;
    public static String thirdSdkRoleUrl;
    public static String loginUrl;
    public static String smsRequestUrl;
    public static String smsCheckUrl;
    public static String faceVerifyUrl;

    public static final String agreementPath = "/WisDining/pages/app/nutritionAgreement.html";
    public static final String vegeIndexPath = "/WisDining/pages/app/index.html";
    public static final String padIndexPath = "/WisDining/pages/pad/index.html";

    /** Stored under versionCodeKey once the login screen has run; WelcomeActivity checks it. */
    public static final int loginState = 1;

    public static final String versionCodeKey = "versionCode";
    public static final String agreeCompactKey = "agreeCompact";
    public static final String phoneKey = "phone";
    public static final String accountKey = "account";
    public static final String accnoKey = "accno";
    public static final String idKey = "id";
    public static final String allowCardKey = "allowCard";
    public static final String bindCardKey = "bindCard";
    public static final String entryInfoKey = "entryInfo";
    public static final String orgIdKey = "orgId";
    public static final String baseUrlKey = "baseUrl";
    public static final String phoneEncryptKey = "phoneEncrypt";
    public static final String showBindKey = "showBind";
    public static final String showPayKey = "showPay";
    public static final String showRegFaceKey = "showRegFace";
    public static final String askLocationKey = "askLocation";
    public static final String saveLoginRecordKey = "saveLoginRecord";
    /** Prefix; the phone follows. */
    public static final String selectUrlKey = "selectUrl_";
    /** Prefix; the phone follows. */
    public static final String historyUrlKey = "historyUrl_";
    public static final String supportStepsKey = "supportSteps";
    public static final String cacheVersionKey = "cacheVersion";
    public static final String cacheFlagKey = "cacheFlag";

    public static void init(Context context) {
        serverHost = context.getString(R.string.server_host);
        agreementUrl = serverHost + "/WisDining/pages/app/agreement.html";
        privacyUrl = serverHost + "/WisDining/pages/app/privacy.html";
        thirdSdkRoleUrl = serverHost + "/WisDining/pages/app/sdkRule.html";
        loginUrl = serverHost + "/sms/login.do";
        smsRequestUrl = serverHost + "/sms/send.do";
        smsCheckUrl = serverHost + "/sms/check.do";
        faceVerifyUrl = serverHost + "/face/verify.do";
        currentBaseUrl = SPUtils.getInstance().getString(baseUrlKey, "");
        encryptPhone = SPUtils.getInstance().getBoolean(phoneEncryptKey);
    }

    /** The stored phone, as an upper-case MD5 when the canteen wants it hashed. */
    public static String getPhone() {
        String phone = SPUtils.getInstance().getString(phoneKey, "");
        return encryptPhone ? EncryptUtils.encryptMD5ToString(phone) : phone;
    }

    public static String getUserAccount() {
        return getPhone();
    }
}
