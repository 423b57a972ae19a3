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
import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.i;
import com.blankj.utilcode.util.x;
import com.ccb.ccbnetpay.c.c;
import com.ccb.ccbnetpay.platform.Platform;
import com.google.gson.m;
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

import io.reactivex.h;
import io.reactivex.j;

import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// web与java交互的类
public class WebJsInterface {
    private DWebView webView;
    private WebViewActivity activity;
    private String sessionId;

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
        return d.e();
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
        ToastUtils.b(msg.toString());

        com.blankj.utilcode.util.a_2.a(new Intent(this.activity, LoginActivity.class));
    }

    @JavascriptInterface
    public void receiveMessage(Object msg) {
        PgLog.debug("receiveMessage = " + msg);
        RxBus.getInstance().post(new Message(2, msg.toString()));
    }

    @JavascriptInterface
    public void isCollectInfo(Object msg) {
        PgLog.info("isCollectInfo " + msg.toString());
        RxBus.getInstance().post(new Message(7));
    }

    @JavascriptInterface
    public void shareWX(Object msg) {
        PgLog.info("msg = " + msg);
        RxBus.getInstance().post(new Message(9, msg));
    }

    @JavascriptInterface
    public void jumpView(Object msg) {
        PgLog.info("msg = " + msg);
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
        lp.screenBrightness = Math.min(Float.parseFloat(String.valueOf(msg)),1.0f);
        window.setAttributes(lp);
    }

    /**
     * 启动会跑APP
     */
    private void launchKeepRunning() {
        m jObj = new m();
        // 添加参数
        jObj.a("method", "qryUserInfo");
        m contentObj = new m();
        contentObj.a("sessionid", x.a().b(AppConfig.idKey));
        jObj.a("content", contentObj);
        String sign = ParamSigner.buildSignFromJsonElement(contentObj);
        jObj.a("sign", sign);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, jObj.toString());

        RetrofitClient.getService().queryUserInfo(body)
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new ProgressObserver(activity) {
                    @Override
                    public void onNext(Object value) {
                        BaseBean bean = (BaseBean) value;
                        handleUserInfo(bean);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.b_2 d) {
                        activity.addDisposable(d);
                    }

                    public void handleUserInfo(BaseBean bean) {
                        if (bean.rtn == 0) {
                            m object = new m();
                            // 添加参数
                            object.a("method", "getAuthCode");
                            m contentObj = new m();
                            contentObj.a("phoneHash", i.a(x.a().b(AppConfig.phoneKey, "")).toUpperCase());
                            contentObj.a("name", bean.name);
                            contentObj.a("sex", bean.sex);
                            contentObj.a("image", bean.image);
                            object.a("content", contentObj);
                            String sign = ParamSigner.buildSignFromJsonElement(contentObj);
                            object.a("sign", sign);
                            PostRequest request = (PostRequest) com.lzy.okgo.a_2.b(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do").upJson_2(object.toString());
                            request.execute(new ProgressCallback(activity) {
                                @Override
                                public void c(com.lzy.okgo.model.a_2<String> response) {
                                    BaseBean bean = new com.google.gson.e().a(response.c(), BaseBean.class);

                                    if (bean.rtn == 0) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setPackage("com.baiing.keeprunning");
                                            intent.setAction("android.intent.action.SSAILOGIN");
                                            intent.putExtra("code", bean.code);
                                            intent.putExtra("userId", bean.userid);
                                            intent.putExtra("phoneNumber", x.a().b(AppConfig.phoneKey, ""));
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            new androidx.appcompat.app.b_2.a_2(activity).b("您还没有安装会跑APP，请前往下载安装")
                                                    .b("取消", null)
                                                    .a("确定", (dialog, which) -> openAppDownloadPage(dialog, which)).c();
                                        }
                                    } else {
                                        ToastUtils.b(bean.msg);
                                    }

                                }

                                private void openAppDownloadPage(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.baiing.keeprunning");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            ToastUtils.b(bean.msg);
                        }
                    }
                });
    }

    @JavascriptInterface
    public void H5Pay(Object msg) {
        PgLog.info("H5Pay " + msg.toString());
        H5PayBean bean = new com.google.gson.e().a(msg.toString(), H5PayBean.class);
        requestH5Pay(bean);
    }

    private void requestH5Pay(H5PayBean payBean) {
        RetrofitClient.getService().createTradeOrder("3", payBean.fee, payBean.termOrderID, payBean.payType,
                payBean.rechargetype, AppConfig.getUserAccount(), payBean.applyID, payBean.selectedDr,payBean.termId)
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(new ProgressObserver(activity) {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.b_2 d) {
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        TradePayBean payBean = (TradePayBean) value;
                        handlePayResponse(payBean);
                    }

                    public void handlePayResponse(TradePayBean bean) {
                        if (bean.result_code.equals("5000")) {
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
                                default:
                                    break;
                            }
                        } else {
                            notifyPayResult(false);
                            ToastUtils.b(bean.error_msg);
                        }

                    }
                });
    }

    private void startWechatPay(TradePayBean bean) {
        AppConfig.emptyString = bean.appid;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.appid);
        if (api.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = bean.appid;
            payReq.partnerId = bean.partnerid;
            payReq.prepayId = bean.prepayid;
            payReq.packageValue = bean.packageX;
            payReq.nonceStr = bean.noncestr;
            payReq.timeStamp = bean.timestamp;
            payReq.sign = bean.wxsign;
            api.sendReq(payReq);
        } else {
            new androidx.appcompat.app.b_2.a_2(activity).a("微信未安装")
                    .b("请安装微信后再进行微信支付")
                    .a("确定", (dialog, which) -> dismissDialog(dialog, which)).c();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void startAliPay(String orderInfo) {
        h.a((j<Map<String, String>>) emitter -> payAliAsync(orderInfo, emitter))
                .a(io.reactivex.a.b.a_2.a())
                .b(io.reactivex.e.a_2.b())
                .a(new io.reactivex.m<Map<String, String>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.b_2 d) {
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(Map<String, String> map) {
                        handlePayResult(map);
                    }

                    public void handlePayResult(Map<String, String> map) {
                        AliPayResult result = new AliPayResult(map);
                        String resultStatus = result.getResultStatus();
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

    private void payAliAsync(String orderInfo, io.reactivex.i<Map<String, String>> emitter) throws Exception {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void notifyPayResult(boolean b) {
        m jObj = new m();
        jObj.a("url", x.a().b(AppConfig.baseUrlKey, AppConfig.currentBaseUrl));
        jObj.a("result", b ? "success" : "error");

        webView.callHandler("payResult", new Object[]{jObj.toString()});
    }

    /**
     * 建行支付
     */
    private void startCcbPay(String preOrderData) {

        c.a(new c.a_2() {

            @Override
            public void a(String result) {
                new com.ccb.ccbnetpay.platform.b_2.a_2().a(activity).a(new com.ccb.ccbnetpay.b.a_2() {

                    @Override
                    public void a(Map<String, String> map) {
                        notifyPayResult(Objects.equals(map.get("SUCCESS"), "Y"));
                    }

                    @Override
                    public void a(String errMsg) {
                        PgLog.info("ccb pay onFailed = " + errMsg);
                        ToastUtils.b(errMsg);
                    }

                }).a(preOrderData).a(Platform.PayStyle.APP_PAY)
                        .a().a();
            }

            @Override
            public void b(String errMsg) {

            }
        });
    }

    private void subscribeEvents() {
        RxBus.getInstance().toObservable(Message.class).a(new io.reactivex.m<Message>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.b_2 d) {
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
                    int result = (int) message.data;
                    notifyPayResult(result == 0);
                }
            }
        });
    }

    @JavascriptInterface
    public int getTodayStep(Object msg) {
        if (x.a().c(AppConfig.supportStepsKey, 0) == 1) {
            return StepCountHelper.getStepCount(activity);
        } else {
            return 0;
        }

    }
}
