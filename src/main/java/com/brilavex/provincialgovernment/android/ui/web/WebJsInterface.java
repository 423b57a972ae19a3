/*
 * Bridges JavaScript on the web page loaded in a DWebView to native features of the hosting
 * WebViewActivity. Bridge methods either answer directly (version, base URL, session id, step
 * count), post a numbered Message on the shared RxBus, or start multi-step flows. Payment requests
 * go through createPreOrder and then to the CCB, Alipay or WeChat SDK chosen by payType, and each
 * outcome ends in notifyPayResult, which calls the page's payResult handler. The constructor
 * subscribes to the bus so that code-8 messages are also turned into pay results, and every RxJava
 * subscription is handed to activity.addDisposable.
 */
package com.brilavex.provincialgovernment.android.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ccb.ccbnetpay.c.c;
import com.ccb.ccbnetpay.platform.Platform;
import com.google.gson.JsonObject;
import com.lzy.okgo.request.PostRequest;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.H5PayBean;
import com.brilavex.provincialgovernment.android.bean.TradePayBean;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.recharge.AliPayResult;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.util.ParamSigner;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.step.StepCountHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// web与java交互的类
public class WebJsInterface {
    /**
     * Target of reload() and of the payResult callbacks sent by notifyPayResult.
     */
    private DWebView webView;
    private WebViewActivity activity;
    /**
     * Session id supplied by the creator and returned as-is by sendSessionID; launchKeepRunning
     * reads its session id from SPUtils instead, so the two can differ.
     */
    private String sessionId;

    /**
     * The bus subscription starts here, so every instance created listens for code-8 messages from
     * then on.
     */
    public WebJsInterface(WebViewActivity activity, DWebView webView, String sessionId) {
        this.activity = activity;
        this.webView = webView;
        this.sessionId = sessionId;
        subscribeEvents();
    }

    /**
     * 重新加载H5界面
     */
    @JavascriptInterface
    public void reload(Object msg) {
        PgLog.debug("js reload " + msg);
        webView.reload();
    }

    @JavascriptInterface
    public String getAppVersionName(Object msg) {
        return AppUtils.getAppVersionName();
    }

    @JavascriptInterface
    public String getBaseUrl(Object msg) {
        return AppConfig.currentBaseUrl;
    }

    @JavascriptInterface
    public String sendSessionID(Object msg) {
        return this.sessionId;
    }

    /**
     * H5返回LoginOut退出登录
     * 参数非空
     */
    @JavascriptInterface
    public void LoginOut(Object msg) {
        PgLog.debug("LoginOut");
        // The page must pass a non-null argument, because toString() is called on it for the
        // toast. The method then only starts LoginActivity.
        ToastUtils.showLong(msg.toString());

        com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(this.activity, LoginActivity.class));
    }

    @JavascriptInterface
    public void receiveMessage(Object msg) {
        PgLog.debug("receiveMessage = " + msg);
        // Hands the page's text to bus subscribers as a Message with code 2; nothing here waits
        // for or returns a reply.
        RxBus.getInstance().post(new Message(2, msg.toString()));
    }

    @JavascriptInterface
    public void isCollectInfo(Object msg) {
        PgLog.info("isCollectInfo " + msg.toString());
        // Only the code 7 is posted; the argument is logged but not forwarded.
        RxBus.getInstance().post(new Message(7));
    }

    @JavascriptInterface
    public void shareWX(Object msg) {
        PgLog.info("msg = " + msg);
        // The raw argument object, not its string form, becomes the Message data, so subscribers
        // to code 9 must accept whatever type the bridge delivered.
        RxBus.getInstance().post(new Message(9, msg));
    }

    @JavascriptInterface
    public void jumpView(Object msg) {
        PgLog.info("msg = " + msg);
        // Like shareWX but with code 10, again forwarding the raw object.
        RxBus.getInstance().post(new Message(10, msg));
    }

    @JavascriptInterface
    public void keeprunningAndroid(Object msg) {
        launchKeepRunning();
    }

    /**
     * 设置屏幕亮度
     */
    @JavascriptInterface
    public void setWindowBrightness(Object msg) {
        try {
            // Bridge calls may arrive off the UI thread, so the window change is posted to the
            // activity's UI thread.
            activity.runOnUiThread(() -> setBrightness(msg));
        } catch (Exception e) {
            e.printStackTrace();
            PgLog.debug("setWindowBrightness = " + e.toString());
        }
    }

    private void setBrightness(Object msg) {
        PgLog.debug("setWindowBrightness = " + msg);
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The argument is parsed as a float and capped at 1.0, so "0.6" gives 0.6 and "1.5" gives
        // 1.0. There is no lower cap: a negative value such as -1 passes through, which Android
        // treats as following the user's preferred brightness.
        lp.screenBrightness = Math.min(Float.parseFloat(String.valueOf(msg)),1.0f);
        window.setAttributes(lp);
    }

    /**
     * 启动会跑APP
     */
    private void launchKeepRunning() {
        // Two chained server calls: first fetch the user's profile, then use it to request an auth
        // code, and only if both return rtn 0 launch the external app.
        JsonObject jObj = new JsonObject();
        // 添加参数
        jObj.addProperty("method", "qryUserInfo");
        JsonObject contentObj = new JsonObject();
        // The session id here comes from SharedPreferences under AppConfig.idKey, not from the
        // sessionId field.
        contentObj.addProperty("sessionid", SPUtils.getInstance().getString(AppConfig.idKey));
        jObj.add("content", contentObj);
        // Only the content object is signed; the method name and the sign itself are added around
        // it afterwards.
        String sign = ParamSigner.buildSignFromJsonElement(contentObj);
        jObj.addProperty("sign", sign);

        // The whole envelope {method, content, sign} is sent as a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jObj.toString());

        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(activity) {
                    @Override
                    public void onNext(Object value) {
                        handleUserInfo((BaseBean) value);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Registering the disposable with the activity ties this request to the
                        // activity's disposal handling rather than to this object.
                        activity.addDisposable(d);
                    }

                    public void handleUserInfo(BaseBean bean) {
                        // A non-zero rtn stops the flow and shows the server's msg as a toast.
                        if (bean.rtn == 0) {
                            JsonObject object = new JsonObject();
                            // 添加参数
                            object.addProperty("method", "getAuthCode");
                            JsonObject contentObj = new JsonObject();
                            // The stored phone number is hashed with MD5 and upper-cased before
                            // sending; name, sex and image are copied from the first response.
                            contentObj.addProperty("phoneHash", EncryptUtils.encryptMD5ToString(SPUtils.getInstance().getString(AppConfig.phoneKey, "")).toUpperCase());
                            contentObj.addProperty("name", bean.name);
                            contentObj.addProperty("sex", bean.sex);
                            contentObj.addProperty("image", bean.image);
                            object.add("content", contentObj);
                            String sign = ParamSigner.buildSignFromJsonElement(contentObj);
                            object.addProperty("sign", sign);
                            // This second call uses OkGo against AppConfig.serverHost, not the
                            // Retrofit service used for the first call, so the two can target
                            // different hosts.
                            PostRequest request = com.lzy.okgo.OkGo.post(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do").upJson(object.toString());
                            request.execute(new ProgressCallback(activity) {
                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                    BaseBean bean = new com.google.gson.Gson().fromJson(response.body(), BaseBean.class);

                                    if (bean.rtn == 0) {
                                        try {
                                            Intent intent = new Intent();
                                            // An explicit package plus a custom action addresses
                                            // the external app directly; code, userId and the
                                            // stored phone number are its login data.
                                            intent.setPackage("com.baiing.keeprunning");
                                            intent.setAction("android.intent.action.SSAILOGIN");
                                            intent.putExtra("code", bean.code);
                                            intent.putExtra("userId", bean.userid);
                                            intent.putExtra("phoneNumber", SPUtils.getInstance().getString(AppConfig.phoneKey, ""));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // startActivity throws when no installed app matches
                                            // the intent, and that is taken to mean the app is
                                            // missing; the positive button opens its download
                                            // page.
                                            new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage("您还没有安装会跑APP，请前往下载安装")
                                                    .setNegativeButton("取消", null)
                                                    .setPositiveButton("确定", (dialog, which) -> openAppDownloadPage(dialog, which)).show();
                                        }
                                    } else {
                                        ToastUtils.showLong(bean.msg);
                                    }

                                }

                                private void openAppDownloadPage(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.baiing.keeprunning");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            ToastUtils.showLong(bean.msg);
                        }
                    }
                });
    }

    @JavascriptInterface
    public void H5Pay(Object msg) {
        PgLog.info("H5Pay " + msg.toString());
        // The JSON string from the page is mapped onto H5PayBean by Gson; a null argument throws
        // here before any request is made.
        H5PayBean bean = new com.google.gson.Gson().fromJson(msg.toString(), H5PayBean.class);
        requestH5Pay(bean);
    }

    private void requestH5Pay(H5PayBean payBean) {
        // The leading "3" and the bean fields are passed positionally to createPreOrder, so their
        // order must match that service method's parameter order.
        RetrofitClient.getService().createPreOrder("3", payBean.fee, payBean.termOrderID, payBean.payType,
                payBean.rechargetype, AppConfig.getUserAccount(), payBean.applyID, payBean.selectedDr,payBean.termId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(activity) {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        handlePayResponse((TradePayBean) value);
                    }

                    public void handlePayResponse(TradePayBean bean) {
                        // Only result_code "5000" counts as a created pre-order; anything else
                        // tells the page "error" and shows error_msg.
                        if (bean.result_code.equals("5000")) {
                            // payType selects the SDK: "7" for CCB, "1" for Alipay, "0" for
                            // WeChat.
                            switch (payBean.payType) {
                                case "7":
                                    startCcbPay(bean.preorderdata);
                                    break;
                                case "1":
                                    startAliPay(bean.preorderdata);
                                    break;
                                case "0":
                                    startWechatPay(bean);
                                    break;
                                // Any other payType ends here without calling notifyPayResult, so
                                // the page gets no payResult for it.
                                default:
                                    break;
                            }
                        } else {
                            notifyPayResult(false);
                            ToastUtils.showLong(bean.error_msg);
                        }

                    }
                });
    }

    private void startWechatPay(TradePayBean bean) {
        // The app id is stored globally before the request is sent, where code outside this method
        // can read it.
        AppConfig.wechatAppId = bean.appid;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.appid);
        // When WeChat is missing, only a dialog appears and notifyPayResult is not called, so the
        // page hears nothing.
        if (api.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = bean.appid;
            payReq.partnerId = bean.partnerid;
            payReq.prepayId = bean.prepayid;
            payReq.packageValue = bean.packageX;
            payReq.nonceStr = bean.noncestr;
            payReq.timeStamp = bean.timestamp;
            payReq.sign = bean.wxsign;
            // Here the result is not reported back; this class only reports a later outcome if a
            // code-8 bus message arrives.
            api.sendReq(payReq);
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle("微信未安装")
                    .setMessage("请安装微信后再进行微信支付")
                    .setPositiveButton("确定", (dialog, which) -> dismissDialog(dialog, which)).show();
        }
    }

    /**
     * Static helper used as the dialog's button listener; it just closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void startAliPay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so subscribeOn moves it to the io scheduler,
        // while observeOn delivers the result map on the main thread.
        Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> payAliAsync(orderInfo, emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(Map<String, String> map) {
                        handlePayResult(map);
                    }

                    public void handlePayResult(Map<String, String> map) {
                        AliPayResult result = new AliPayResult(map);
                        String resultStatus = result.getResultStatus();
                        // Alipay resultStatus "9000" maps to success; every other status,
                        // including a missing one, maps to error.
                        notifyPayResult(TextUtils.equals(resultStatus, "9000"));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void payAliAsync(String orderInfo, io.reactivex.ObservableEmitter<Map<String, String>> emitter) throws Exception {
        PayTask alipay = new PayTask(activity);
        // The second argument true lets the SDK show its loading UI; exactly one result map is
        // emitted, then the stream completes.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void notifyPayResult(boolean success) {
        JsonObject jObj = new JsonObject();
        // The page receives a JSON string such as {"url":"<base url>","result":"success"}. The url
        // is the stored base URL, or AppConfig.currentBaseUrl when none is stored.
        jObj.addProperty("url", SPUtils.getInstance().getString(AppConfig.baseUrlKey, AppConfig.currentBaseUrl));
        jObj.addProperty("result", success ? "success" : "error");

        // Calls the JavaScript handler registered by the page under the name payResult, passing
        // the JSON string as its only argument.
        webView.callHandler("payResult", new Object[]{jObj.toString()});
    }

    /**
     * 建行支付
     */
    private void startCcbPay(String preOrderData) {

        // CCB flow: when the outer callback's a(String) runs, a payment request is built from
        // preOrderData with APP_PAY style, and its own callbacks report the outcome.
        c.a(new c.a_2() {

            @Override
            public void a(String result) {
                new com.ccb.ccbnetpay.platform.b_2.a_2().a(activity).a(new com.ccb.ccbnetpay.b.a_2() {

                    @Override
                    public void a(Map<String, String> map) {
                        // Success requires the map's "SUCCESS" entry to equal "Y"; Objects.equals
                        // makes a missing entry count as failure instead of throwing.
                        notifyPayResult(Objects.equals(map.get("SUCCESS"), "Y"));
                    }

                    @Override
                    public void a(String errMsg) {
                        PgLog.info("ccb pay onFailed = " + errMsg);
                        ToastUtils.showLong(errMsg);
                        notifyPayResult(false);
                    }

                }).a(preOrderData).a(Platform.PayStyle.APP_PAY)
                        .a().a();
            }

            @Override
            public void b(String errMsg) {
                // When the outer callback's b method runs, the payment is reported as failed
                // without a toast.
                notifyPayResult(false);
            }
        });
    }

    private void subscribeEvents() {
        // No observeOn is applied, so handleMessage runs on whatever thread posts the Message.
        RxBus.getInstance().toObservable(Message.class).subscribe(new io.reactivex.Observer<Message>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                activity.addDisposable(d);
            }

            @Override
            public void onNext(Message message) {
                handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleMessage(Message message) {
                if (message.code == 8) {
                    // Code-8 data must be an Integer: any other type throws ClassCastException,
                    // and null throws NullPointerException. A value of 0 reports success and any
                    // other value reports error, so 0 gives "success" and -1 gives "error".
                    int result = (int) message.data;
                    notifyPayResult(result == 0);
                }
            }
        });
    }

    @JavascriptInterface
    public int getTodayStep(Object msg) {
        // Steps are read only when the stored support flag equals 1; an unset flag defaults to 0,
        // so the page gets 0 in that case.
        if (SPUtils.getInstance().getInt(AppConfig.supportStepsKey, 0) == 1) {
            return StepCountHelper.getStepCount(activity);
        } else {
            return 0;
        }

    }
}
