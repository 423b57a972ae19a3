/*
 * Declares the app's HTTP calls to the dining and nutrition back end in two styles. The abstract
 * methods are Retrofit calls returning RxJava Observables, sent as form fields or as a
 * caller-built RequestBody through the instance RetrofitClient builds. The static helpers sign a
 * JSON payload with ParamSigner and post it through OkGo to a route endpoint under
 * AppConfig.serverHost. Each helper returns its method name, which is also the OkGo request tag,
 * so a caller can match or cancel the request by that string.
 */
package com.brilavex.provincialgovernment.android.net;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.AddCloudUserBean;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.CancelAccountBean;
import com.brilavex.provincialgovernment.android.bean.FeedbackBean;
import com.brilavex.provincialgovernment.android.bean.LoginCheckBean;
import com.brilavex.provincialgovernment.android.bean.NutritionBaseBean;
import com.brilavex.provincialgovernment.android.bean.QryDiningDnsBean;
import com.brilavex.provincialgovernment.android.bean.SaveAppLoginRecord;
import com.brilavex.provincialgovernment.android.bean.SmsLoginBean;
import com.brilavex.provincialgovernment.android.bean.TradeBean;
import com.brilavex.provincialgovernment.android.bean.TradePayBean;
import com.brilavex.provincialgovernment.android.bean.WebCacheBean;
import com.brilavex.provincialgovernment.android.util.ParamSigner;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST("/WisDining/trade/qryzjphoto.do")
    Observable<TradeBean> queryTradePhoto(
            @Field("cusno") String cusno,
            @Field("cusname") String cusname
    );

    @FormUrlEncoded
    @POST
    Observable<SmsLoginBean> smsLogin(
            @Url String url,
            @Field("userNo") String userNo,
            @Field("password") String password
    );

    /**
     * The session cookie is passed in by the caller as a header on each call.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> verifyPhoneCode(
            @Url String url,
            @Header("Cookie") String cookie,
            @Field("phone") String phone,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST
    Observable<BaseBean> sendSms(
            @Url String url,
            @Header("Cookie") String cookie,
            @Field("phone") String phone,
            @Field("type") String type,
            @Field("length") String length,
            @Field("content") String content
    );

    @GET("/WisDining/pages/app/downloadFile/appDownloadUpdate.json")
    Observable<WebCacheBean> getAppDownloadUpdate();

    @FormUrlEncoded
    @POST("/WisDining/trade/orderpreapp.do")
    Observable<TradePayBean> createPreOrder(
            @Field("goods_name") String goods_name,
            @Field("deal_fee") String deal_fee,
            @Field("term_order_no") String term_order_no,
            @Field("pay_type") String pay_type,
            @Field("rechargetype") String rechargetype,
            @Field("phone") String phone,
            @Field("applyID") String applyID,
            @Field("selectedDr") String selectedDr,
            @Field("termId") String termId
    );

    /**
     * Posts to the same path as createPreOrder but sends only six of its fields, leaving out
     * applyID, selectedDr and termId.
     */
    @FormUrlEncoded
    @POST("/WisDining/trade/orderpreapp.do")
    Observable<TradePayBean> createOrder(
            @Field("term_order_no") String term_order_no,
            @Field("deal_fee") String deal_fee,
            @Field("pay_type") String pay_type,
            @Field("goods_name") String goods_name,
            @Field("phone") String phone,
            @Field("rechargetype") String rechargetype
    );

    /**
     * This and updateUserInfo share one path and differ only in the response type, so the
     * operation is chosen by the body's contents.
     */
    @POST("/WisDining/UserInfo.do")
    Observable<QryDiningDnsBean> queryDiningDns(
            @Body RequestBody body
    );

    @POST("/WisDining/UserInfo.do")
    Observable<BaseBean> updateUserInfo(
            @Body RequestBody body
    );

    @POST("/WisDining/Device.do")
    Observable<BaseBean> postDevice(
            @Body RequestBody body
    );

    @FormUrlEncoded
    @POST("/WisDining/trade/paymentQuery.do")
    Observable<TradePayBean> queryPaymentStatus(
            @Field("term_order_no") String term_order_no,
            @Field("phone") String phone
    );

    /**
     * With Object as the type, Gson turns the reply into its generic maps and lists.
     */
    @POST
    Observable<Object> postToUrl(@Url String url, @Body RequestBody body);

    @POST("/nutrition/api/getDisease")
    Observable<NutritionBaseBean> getDiseases();

    @POST("/nutrition/api/add_health")
    Observable<NutritionBaseBean> addHealthRecord(
            @Body RequestBody body
    );

    @POST("/nutrition/api/verify_health")
    Observable<NutritionBaseBean> verifyHealth(
            @Body RequestBody body
    );

    /**
     * Needs a login record saved under saveLoginRecordKey, because Gson returns null for the empty
     * default and the field reads below would then fail.
     */
    static String sendFeedback(String feedbackContent, String contactInfo, ArrayList<File> imgFiles, StringCallback httpCallback) {

        SaveAppLoginRecord saveLoginRecord = new Gson().fromJson(SPUtils.getInstance().getString(AppConfig.saveLoginRecordKey, ""),
                SaveAppLoginRecord.class);

        LogUtils.d("OkHttp", SPUtils.getInstance().getString(AppConfig.saveLoginRecordKey, ""));
        FeedbackBean feedbackBean = new FeedbackBean(saveLoginRecord.phoneHash, saveLoginRecord.phoneMask,
                saveLoginRecord.dnsId, saveLoginRecord.orgID, feedbackContent);

        // The sign covers the bean before method, contact and files are set
        String content = new Gson().toJson(feedbackBean);
        // This is the only helper that uses buildSignHashed and signs the whole bean, while the
        // others sign only their content object with buildSignUpper.
        feedbackBean.sign = ParamSigner.buildSignHashed(content);
        feedbackBean.method = "feedback";
        feedbackBean.contactWay = contactInfo;

        // The form map is taken from the bean before inputFile is set, so it holds only the text
        // fields, and the images go separately through addFileParams.
        HashMap map = new Gson().fromJson(new Gson().toJson(feedbackBean), HashMap.class);

        feedbackBean.inputFile = imgFiles;

        LogUtils.d("OkHttp", " body:" + new Gson().toJson(feedbackBean));
        // Sends a multipart form to RouteCloud2Info.do with the tag "feedback".
        OkGo.<String>post(AppConfig.serverHost + "/WisDining/RouteCloud2Info.do")
                .isMultipart(true)
                .params(map)
                .addFileParams("inputFile", feedbackBean.inputFile)
                .tag(feedbackBean.method)
                .execute(httpCallback);

        return feedbackBean.method;
    }

    /**
     * Only the content object is signed, and then the whole envelope (content, sign, method) is
     * posted as JSON to RouteCloudInfo.do.
     */
    static String addCloudUser(String phone, String password, String dnsId, String orgId, StringCallback httpCallback) {
        AddCloudUserBean addCloudUserBean = new AddCloudUserBean();
        addCloudUserBean.content = new AddCloudUserBean.Content(phone, password, dnsId, orgId);
        String content = new Gson().toJson(addCloudUserBean.content);
        addCloudUserBean.sign = ParamSigner.buildSignUpper(content);
        addCloudUserBean.method = "addCloudUser";

        String body = new Gson().toJson(addCloudUserBean);

        OkGo.<String>post(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do")
                .upJson(body)
                .tag(addCloudUserBean.method)
                .execute(httpCallback);

        return addCloudUserBean.method;
    }

    /**
     * Follows the same sign-then-wrap steps as addCloudUser, with the method name
     * "qryCloudAccStat".
     */
    static String queryCloudAccountStatus(String phoneHash, String dnsId, String orgId, StringCallback httpCallback) {
        LoginCheckBean loginCheckBean = new LoginCheckBean();
        loginCheckBean.content = new LoginCheckBean.Content(phoneHash, dnsId, orgId);
        String content = new Gson().toJson(loginCheckBean.content);
        loginCheckBean.sign = ParamSigner.buildSignUpper(content);
        loginCheckBean.method = "qryCloudAccStat";

        String body = new Gson().toJson(loginCheckBean);

        OkGo.<String>post(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do")
                .upJson(body)
                .tag(loginCheckBean.method)
                .execute(httpCallback);
        return loginCheckBean.method;
    }

    /**
     * The phone comes from phoneKey, with an empty default, and dnsId and orgID come from the
     * saved login record, so a record must already be stored.
     */
    static String cancelAccount(StringCallback httpCallback) {
        SaveAppLoginRecord saveLoginRecord = new Gson().fromJson(SPUtils.getInstance().getString(AppConfig.saveLoginRecordKey, ""),
                SaveAppLoginRecord.class);

        CancelAccountBean cancelAccountBean = new CancelAccountBean();
        cancelAccountBean.content = new CancelAccountBean.Content(SPUtils.getInstance().getString(AppConfig.phoneKey, ""),
                saveLoginRecord.dnsId, saveLoginRecord.orgID);
        String content = new Gson().toJson(cancelAccountBean.content);
        cancelAccountBean.sign = ParamSigner.buildSignUpper(content);
        cancelAccountBean.method = "cancelAccount";

        String body = new Gson().toJson(cancelAccountBean);

        OkGo.<String>post(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do")
                .upJson(body)
                .tag(cancelAccountBean.method)
                .execute(httpCallback);
        return cancelAccountBean.method;
    }

}
