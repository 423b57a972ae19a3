/*
 * Runs a recharge payment: onCreate queries which pay channels the phone may use and shows only
 * those radios, and the amount tiles and custom field both write the shared amount. A pay click
 * builds orderNo from the time and account, creates the order on the server, and routes the
 * returned data to WeChat, Alipay or the CCB SDK by the chosen channel. Alipay status 9000, CCB
 * SUCCESS equal to Y and an RxBus message with code 8 and data 0 all call queryPayResult. That
 * query reads orderNo, so it belongs after a pay click, and its result dialog closes the screen.
 */
package com.brilavex.provincialgovernment.android.ui.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ccb.ccbnetpay.platform.Platform;
import com.google.gson.JsonObject;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.adapter.RechargePayRVAdapter;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.base.MyApp;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.RechargePayBean;
import com.brilavex.provincialgovernment.android.bean.TradePayBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargePayBinding;
import com.brilavex.provincialgovernment.android.util.DebouncedClickListener;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The lint suppression covers the SimpleDateFormat built without a Locale for the order time.
 */
@SuppressLint("SimpleDateFormat")
public class RechargePayActivity extends BaseActivity<ActivityRechargePayBinding> {
    /**
     * Set on each pay click and read by queryPayResult, so a result query refers to the order
     * created by the latest click.
     */
    private String orderNo;
    /**
     * Channel code for the current click: 1 Alipay, 7 CCB, 0 WeChat, or -1 when no listed radio is
     * checked.
     */
    private String payType;
    /**
     * Whole amount picked by tile or typed in; 0 blocks payment, and the fee sent to the server is
     * this times 100.
     */
    private int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_pay);
        // The permission query runs first, and content stays hidden until it returns rtn 0.
        loadPayPermissions();

        setTitle("充值");
        
        initAmountOptions();

        contentBinding.goButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // amount is 0 after the custom field is emptied, since an empty field parses as 0
                // and unchecks every tile.
                if (amount == 0){
                    ToastUtils.showLong("请输入有效金额后进行支付");
                    return;
                }
                String account = SPUtils.getInstance().getString(AppConfig.accountKey);
                String phone = SPUtils.getInstance().getString(AppConfig.phoneKey);
                // orderNo is this 14-digit local timestamp followed by the stored account, or by
                // the stored phone when the account is empty.
                String orderTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                orderNo = orderTime+(StringUtils.isEmpty(account) ? phone : account);
                // The fee is sent in hundredths of the entered amount
                String dealFee = String.valueOf(amount*100L);
                // With -1 the order is still sent, but handleResult's switch matches no case, so
                // no payment SDK is opened.
                payType = "-1";
                switch (contentBinding.payAllGroup.getCheckedRadioButtonId()) {
                    case R.id.recharge_ali:
                        payType = "1";
                        break;
                    case R.id.recharge_ccb:
                        payType = "7";
                        break;
                    case R.id.recharge_wx:
                        payType = "0";
                        break;
                }
                // The copy fixes the channel for this request, so a later click that rewrites the
                // payType field does not change how this response is routed.
                String finalPayType = payType;
                // The order carries the number, the fee in hundredths (50 becomes "5000"), the
                // channel code and the phone; ProgressObserver is given this activity while the
                // call runs.
                RetrofitClient.getService().createOrder(orderNo, dealFee, payType, "1", AppConfig.getPhone(), "01")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ProgressObserver<TradePayBean>(RechargePayActivity.this) {
                            @Override
                            public void onNext(TradePayBean result) {
                                handleResult(result);
                            }

                            public void handleResult(final TradePayBean result) {
                                // Only result_code 5000 goes on to a payment SDK; any other code
                                // shows error_msg as both the dialog title and message.
                                if (result.result_code.equals("5000")) {
                                    switch (finalPayType) {
                                        case "0":
                                            startWeChatPay(result);
                                            break;
                                        case "1":
                                            // Alipay and CCB take the single preorderdata string,
                                            // while WeChat needs the whole response for its signed
                                            // request fields.
                                            startAliPay(result.preorderdata);
                                            break;
                                        case "7":
                                            startCcbPay(result.preorderdata);
                                            break;
                                    }
                                } else {
                                    new AlertDialog.Builder(RechargePayActivity.this).setTitle(result.error_msg).setMessage(result.error_msg).setPositiveButton("确定", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).show();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }
                        });
            }
        });

        // Event code 8 with data 0 triggers a query of the pay result
        RxBus.getInstance()
                .toObservable(Message.class)
                .subscribe(new Observer<Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Message message) {
                        // Both conditions must hold; any other message is ignored.
                        if(message.code == 8 && (Integer)message.data == 0){
                            queryPayResult();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server which channels this phone may use; lzf, alipay and wechat each enable their
     * radio only when equal to "1".
     */
    private void loadPayPermissions() {
        JsonObject object = new JsonObject();
        object.addProperty("method","qryPayQx");
        JsonObject content = new JsonObject();
        content.addProperty("phone",AppConfig.getPhone());
        object.add("content",content);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        RetrofitClient.getService().updateUserInfo(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetworkErrorObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleBean(baseBean);
                    }

                    public void handleBean(BaseBean baseBean) {
                        if (baseBean.rtn == 0){
                            showContent();
                            // All three radios are hidden first so a repeated call, such as from
                            // onRetry, does not leave radios from an earlier answer visible.
                            contentBinding.aliRadio.setVisibility(View.GONE);
                            contentBinding.wxRadio.setVisibility(View.GONE);
                            contentBinding.ccbRadio.setVisibility(View.GONE);
                            // init holds the view id of the first allowed channel in the order
                            // CCB, Alipay, WeChat, -1 meaning none yet. For example, alipay and
                            // wechat both "1" with lzf not "1" leaves Alipay checked and WeChat
                            // shown.
                            int init = -1;
                            if ("1".equals(baseBean.lzf)){
                                contentBinding.ccbRadio.setVisibility(View.VISIBLE);
                                init = contentBinding.ccbRadio.getId();
                            }
                            if ("1".equals(baseBean.alipay)){
                                contentBinding.aliRadio.setVisibility(View.VISIBLE);
                                if (init == -1){
                                    init = contentBinding.aliRadio.getId();
                                }
                            }
                            if ("1".equals(baseBean.wechat)){
                                contentBinding.wxRadio.setVisibility(View.VISIBLE);
                                if (init == -1){
                                    init = contentBinding.wxRadio.getId();
                                }
                            }
                            // With no allowed channel the group is cleared and the pay button
                            // disabled, so no order can be created.
                            if (init == -1) {
                                contentBinding.payAllGroup.clearCheck();
                                contentBinding.goButton.setEnabled(false);
                                ToastUtils.showLong("您还没有充值权限");
                            }else {
                                contentBinding.payAllGroup.check(init);
                            }
                        }else {
                            // An rtn other than 0 shows the server's msg through the error view.
                            showError(baseBean.msg);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure shows the error view with refresh; onRetry reruns this
                        // query.
                        showErrorRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadPayPermissions();
    }

    /**
     * Builds a PayReq from the order response and sends it to the WeChat app; no result query is
     * started from this method.
     */
    private void startWeChatPay(TradePayBean payBean) {
        // The WeChat app id is kept in AppConfig.wechatAppId before the request is sent.
        AppConfig.wechatAppId = payBean.appid;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, payBean.appid);
        // Without the WeChat app installed only a dialog is shown, and the order stays as created.
        if (wxapi.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = payBean.appid;
            req.partnerId = payBean.partnerid;
            req.prepayId = payBean.prepayid;
            req.packageValue = payBean.packageX;
            req.nonceStr = payBean.noncestr;
            req.timeStamp = payBean.timestamp;
            req.sign = payBean.wxsign;
            wxapi.sendReq(req);
        } else {
            new AlertDialog.Builder(this).setTitle("微信未安装").setMessage("请安装微信后再进行微信支付").setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }

    private void startAliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler while the result
        // is handled on the main thread.
        Observable.create((ObservableOnSubscribe<Map<String, String>>) e -> runAliPay(orderInfo, e))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Map<String, String>>(){
                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        handleAliResult(stringStringMap);
                    }

                    public void handleAliResult(Map<String, String> payResult) {
                        AliPayResult result = new AliPayResult(payResult);
                        String resultStatus = result.getResultStatus();
                        PgLog.info("resultStatus = " + resultStatus);
                        // Only status 9000 leads to the server-side result query; other statuses
                        // are just logged and the screen stays open.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            queryPayResult();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Emits the single result map, then completes; an exception from payV2 reaches the empty
     * onError in startAliPay instead.
     */
    private void runAliPay(String orderInfo, ObservableEmitter<Map<String,String>> e) throws Exception {
        PayTask alipay = new PayTask(RechargePayActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        e.onNext(result);
        e.onComplete();
    }


    /**
     * The CCB SDK is given this activity, preOrderData and Platform.PayStyle.APP_OR_H5_PAY inside
     * the outer callback's a(String); the outer b(String) does nothing.
     */
    private void startCcbPay(String preOrderData) {
        com.ccb.ccbnetpay.c.c.a(new com.ccb.ccbnetpay.c.c.a_2() {
            @Override
            public void b(String s) {

            }

            @Override
            public void a(String s) {
                new com.ccb.ccbnetpay.platform.b_2.a_2().a(RechargePayActivity.this).a(new com.ccb.ccbnetpay.b.a_2() {
                    @Override
                    public void a(Map<String, String> map) {
                        PgLog.info("ccb pay onSuccess = " + map.toString());
                        // Every returned key and value is logged before the check.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            PgLog.info(entry.getKey() + "--" + entry.getValue());
                        }
                        // Only SUCCESS equal to Y leads to queryPayResult; anything else,
                        // including a missing key, shows a failure dialog.
                        if (Objects.equals(map.get("SUCCESS"), "Y")) {
                            queryPayResult();
                        } else {
                            new AlertDialog.Builder(RechargePayActivity.this).setTitle("支付失败").setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                        }
                    }

                    @Override
                    public void a(String s) {
                        // The string callback logs the message and shows it as a toast.
                        PgLog.info("ccb pay onFailed = " + s);
                        ToastUtils.showLong(s);
                    }
                }).a(preOrderData).a(Platform.PayStyle.APP_OR_H5_PAY).a().a();
            }
        });
    }

    /**
     * Asks the server for the status of orderNo and ends the screen with a success or failure
     * dialog.
     */
    private void queryPayResult(){
        RetrofitClient.getService().queryPaymentStatus(orderNo, AppConfig.getPhone())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<TradePayBean>(RechargePayActivity.this) {
                    @Override
                    public void onNext(TradePayBean result) {
                        handleResult(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure offers a retry button that runs the same query again
                        // with the same orderNo.
                        new AlertDialog.Builder(RechargePayActivity.this)
                                .setTitle("网络发生错误")
                                .setMessage("支付结果查询失败")
                                .setPositiveButton("重试", (dialog, which) -> {
                                    queryPayResult();
                                })
                                .show();
                    }

                    public void handleResult(TradePayBean result) {
                        // 6001 is the only success code. deal_fee is in hundredths: "15000"
                        // divides to 150 and shows as 150.0 元, and an empty deal_fee leaves the
                        // amount line out.
                        if (result.result_code.equals("6001")){
                            String dealFee = result.deal_fee;
                            AlertDialog.Builder builder =  new AlertDialog.Builder(RechargePayActivity.this)
                                    .setTitle("支付成功");
                            StringBuilder sb = new StringBuilder();
                            if (!StringUtils.isEmpty(dealFee)) {
                                sb.append("支付金额：");
                                BigDecimal money = new BigDecimal(dealFee);
                                sb.append(money.divide(new BigDecimal("100")).floatValue()).append(" 元").append("\n\n");
                            }
                            // Both result dialogs cannot be cancelled and their button finishes
                            // the activity, so the user leaves once the result is known.
                            builder.setMessage(sb.append("余额充值一般五分钟内到账，请稍后在“我的余额”中查询。").toString())
                                    .setCancelable(false)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        finish();
                                    }).show();
                        }else {
                            new AlertDialog.Builder(RechargePayActivity.this)
                                    .setCancelable(false)
                                    .setTitle("支付失败")
                                    .setMessage("错误信息："+result.error_msg)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        finish();
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Offers four preset tiles of 50, 100, 150 and 200 in a two-column grid plus a custom field;
     * whichever was touched last sets amount.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAmountOptions(){
        ArrayList<RechargePayBean> bean = new ArrayList<>();
        bean.add(new RechargePayBean(50,true));
        bean.add(new RechargePayBean(100));
        bean.add(new RechargePayBean(150));
        bean.add(new RechargePayBean(200));
        // amount starts at 50 to match the tile created as checked.
        amount = bean.get(0).money;
        RecyclerView recyclerView = contentBinding.payListRecycler;
        recyclerView.setLayoutManager(new GridLayoutManager(MyApp.getContext(), 2));
        RechargePayRVAdapter adapter = new RechargePayRVAdapter(R.layout.item_recharge_money, bean);
        recyclerView.setAdapter(adapter);

        EditText editText = contentBinding.customMoney.editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing unchecks every tile so the typed value is the only choice shown; an empty
                // field counts as 0, e.g. deleting "30" down to "" sets amount to 0.
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).check = false;
                }
                adapter.notifyDataSetChanged();
                String moneyStr = s.length() == 0 ? "0" : s.toString();
                amount = Integer.parseInt(moneyStr);
            }
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Clearing the field fires afterTextChanged, which unchecks all tiles and sets amount
            // to 0, so the tile check and amount must be set after this line.
            editText.setText("");
            for (int i = 0; i < bean.size(); i++) {
                bean.get(i).check = position == i;
            }
            amount = bean.get(position).money;
            adapter1.notifyDataSetChanged();
            // The keyboard is closed because the custom field is no longer in use.
            KeyboardUtils.hideSoftInput(editText);
        });
    }
}
