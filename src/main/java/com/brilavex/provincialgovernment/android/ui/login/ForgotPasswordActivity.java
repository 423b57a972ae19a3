/*
 * Runs the forgot-password flow: it finds the canteens tied to a phone number, points the network
 * layer at one of them, checks the account and sends and verifies an SMS code, then opens
 * SetPwdActivity. Typing a valid number starts a lookup on serverHost; a canteen is then chosen
 * from a choice saved for that number, from the nearest location in a code-12 event, or from a
 * code-11 event. Sending a code chains four calls in order: org membership, registration check,
 * SMS session, SMS send. Canteen state lives in fields and in the shared AppConfig base URL and
 * RetrofitUrlManager domain, so the lookup switches to serverHost and later calls switch back to
 * the canteen URL.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.QryDiningDnsBean;
import com.brilavex.provincialgovernment.android.bean.SmsLoginBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityForgotBinding;
import com.brilavex.provincialgovernment.android.net.ApiService;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.util.ParamSigner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are reached through contentBinding, typed by the ActivityForgotBinding parameter.
 */
public class ForgotPasswordActivity extends BaseActivity<ActivityForgotBinding> {


    /**
     * dnsUrl, dnsId and orgId are always set together by applyDns and cleared together on each
     * phone edit; an empty dnsId blocks sending a code.
     */
    private String dnsUrl;
    private String dnsId;
    /**
     * Last bean passed to applyDns; verifySmsCode sends it as JSON to SetPwdActivity. Phone edits
     * do not clear it.
     */
    private QryDiningDnsBean.ContentBean selectedBean;
    private String orgId;
    /**
     * Canteen nearest to the reported location, picked once per loaded list by getEventMess and
     * passed to SelectLocationActivity.
     */
    private QryDiningDnsBean.ContentBean nearestDns;
    private ArrayList<QryDiningDnsBean.ContentBean> dnsList;
    /**
     * Canteen set by a code-11 event; while non-null, location results no longer call applyDns.
     */
    private QryDiningDnsBean.ContentBean selectedDns;
    /**
     * Session from requestSmsSession; verifySmsCode needs it, and phone edits do not clear it.
     */
    private String sessionId;
    /**
     * Entry of the current list that matches the choice saved for this phone; while non-null,
     * location results no longer call applyDns.
     */
    private QryDiningDnsBean.ContentBean savedDns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so events that pick a canteen reach getEventMess; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_forgot);
        // The list must exist before the phone watcher can fire and clear it.
        dnsList = new ArrayList<>();
        setTitle("忘记密码");
        contentBinding.tipOneText.setText("重新设置密码");
        showContent();
        contentBinding.codeButton.setOnClickListener(this::onSendCodeClick);
        contentBinding.nextButton.setOnClickListener(this::onNextClick);
        contentBinding.orgEdit.setOnClickListener(this::onOrgClick);
        contentBinding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit. Each edit drops the list, the applied canteen and every
                // selection, so a canteen chosen for an earlier number cannot be reused. Only an
                // 11-character value starting with "1" triggers a lookup.
                String phone = s.toString();
                contentBinding.orgEdit.setText("");
                dnsList.clear();
                dnsId = null;
                orgId = null;
                dnsUrl = null;
                savedDns = null;
                selectedDns = null;
                nearestDns = null;
                // For example "12345678901" starts a lookup, while "1234567890" (10 characters) or
                // "22345678901" do not.
                if (phone.startsWith("1") && phone.length() == 11) {
                    queryDnsByPhone(phone,false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks the number and the chosen canteen, then starts the chain checkPhoneInOrg,
     * checkUserRegistered, requestSmsSession, sendVerifyCode; each step runs only if the previous
     * one returns rtn 0.
     */
    private void onSendCodeClick(View view) {
        String phone = contentBinding.phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showLong("请输入正确手机号");
            return;
        }
        // dnsId is set only by applyDns, so no code can be sent until a canteen has been applied
        // for the current number.
        if (StringUtils.isEmpty(dnsId)) {
            ToastUtils.showLong("请选择食堂");
            return;
        }
        contentBinding.codeEdit.setText("");
        // A lookup may have left the domain on serverHost, so the canteen URL is applied again
        // before the first call.
        AppConfig.currentBaseUrl = dnsUrl;
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);
        checkPhoneInOrg(phone, dnsId, orgId);

    }

    /**
     * Only length is checked here, not the leading "1"; the code must be verified against the
     * session from the last send.
     */
    private void onNextClick(View view) {
        String phone = contentBinding.phoneEdit.getText().toString();
        String code = contentBinding.codeEdit.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showLong("请输入正确手机号");
            return;
        }
        // A code of 4 or more characters passes, e.g. "1234"; "123" is rejected before any
        // request.
        if (StringUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.showLong("请输入正确验证码");
            return;
        }

        // sessionId is null until an SMS session request has succeeded.
        if (StringUtils.isEmpty(sessionId)) {
            ToastUtils.showLong("请重新获取验证码");
            return;
        }
        verifySmsCode(phone, code, sessionId);
    }

    /**
     * The number is trimmed here, unlike in the text watcher.
     */
    private void onOrgClick(View view) {
        String phone = contentBinding.phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showLong("请先输入正确的手机号");
            return;
        }
        // jump is true, so the result opens the picker screen instead of restoring a saved
        // canteen.
        queryDnsByPhone(phone,true);
    }

    /**
     * Copies a canteen into the fields and points every later Retrofit call at its dnsUrl.
     */
    private void applyDns(QryDiningDnsBean.ContentBean bean) {
        selectedBean = bean;
        contentBinding.orgEdit.setText(StringUtils.isEmpty(bean.orgName) ? "" : bean.orgName);
        dnsId = bean.dnsId;
        orgId = bean.orgID;
        dnsUrl = bean.dnsUrl;
        AppConfig.currentBaseUrl = dnsUrl;
        // Phone encryption is on only when encryptType is exactly "1"; a null or empty value turns
        // it off.
        AppConfig.encryptPhone = !StringUtils.isEmpty(bean.encryptType) && bean.encryptType.equals("1");
        // Stored so the choice outlasts this screen; checkUserRegistered reads the in-memory flag.
        SPUtils.getInstance().put(AppConfig.phoneEncryptKey, AppConfig.encryptPhone);
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);
    }

    private void queryDnsByPhone(String phone,boolean jump) {
        // The lookup must go to serverHost. applyDns and onSendCodeClick may have switched the global
        // domain to a canteen's dnsUrl.
        AppConfig.currentBaseUrl = AppConfig.serverHost;
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
        // Body shape: method name, a content object, and a sign computed by ParamSigner over
        // content alone.
        JsonObject sendRoot = new JsonObject();
        sendRoot.addProperty("method", "qryDnsOrgByPhone");
        JsonObject content = new JsonObject();
        // The number is sent only as an upper-case MD5 hex string.
        content.addProperty("phoneHash", EncryptUtils.encryptMD5ToString(phone).toUpperCase());
        content.addProperty("eventType", "1");
        sendRoot.add("content", content);
        sendRoot.addProperty("sign", ParamSigner.buildSignFromJsonElement(content));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                sendRoot.toString());
        RetrofitClient.getService().queryDiningDns(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleDnsResult((QryDiningDnsBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to the activity ties it to the activity's
                        // disposable tracking.
                        ForgotPasswordActivity.this.addDisposable(d);
                    }

                    public void handleDnsResult(QryDiningDnsBean result) {
                        // Any non-zero rtn shows the server message and leaves the list unchanged.
                        if (result.rtn == 0) {
                            dnsList.clear();
                            dnsList.addAll(result.content);
                            if (jump) {
                                // The whole list, the phone and nearestDns, which is null if no
                                // location event has been handled yet, go to the picker; the
                                // choice returns later as a code-11 event.
                                ForgotPasswordActivity.this.startActivity(new Intent(ForgotPasswordActivity.this, SelectLocationActivity.class)
                                        .putExtra("list", result.content)
                                        .putExtra("phone", phone)
                                        .putExtra("type", "1")
                                        .putExtra("location", nearestDns)
                                );
                            } else {
                                dnsList.clear();
                                dnsList.addAll(result.content);
                                // The saved choice is stored per phone under selectUrlKey plus the
                                // number, so each number keeps its own canteen.
                                String saveJson = SPUtils.getInstance().getString(AppConfig.selectUrlKey + phone);
                                if (!StringUtils.isEmpty(saveJson)) {
                                    Gson gson = new Gson();
                                    QryDiningDnsBean.ContentBean saveBean = gson.fromJson(saveJson, QryDiningDnsBean.ContentBean.class);
                                    for (QryDiningDnsBean.ContentBean item : result.content) {
                                        //比对orgId + dnsId  是否相同
                                        if ((saveBean.orgID + saveBean.dnsId).equals(item.orgID + item.dnsId)) {
                                            savedDns = item;
                                            break;
                                        }
                                    }
                                    //找不到说明 这个手机号存了一个不在改手机号 食堂列表的值 这里把他删掉
                                    if (savedDns == null) {
                                        SPUtils.getInstance().remove(AppConfig.selectUrlKey + phone);
                                        return;
                                    }
                                    // Because savedDns is now set, a later location event will not
                                    // replace this canteen.
                                    applyDns(savedDns);
                                }
                            }
                        } else {
                            ToastUtils.showLong(result.msg);
                        }
                    }
                });
    }

    /**
     * Asks the canteen server whether the hashed phone belongs to the given dns and org; only rtn
     * 0 goes on to the registration check.
     */
    private void checkPhoneInOrg(String phone, String dnsId, String orgId) {
        addOkHttpTag(ApiService.queryCloudAccountStatus(EncryptUtils.encryptMD5ToString(phone).toUpperCase(), dnsId, orgId,
                new ProgressCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The raw response body is parsed as BaseBean; only rtn and msg are read.
                        BaseBean base = gson.fromJson(response.body(), BaseBean.class);
                        if (base.rtn == 0) {
                            checkUserRegistered(phone);
                        } else {
                            ToastUtils.showLong(base.msg);
                        }
                    }

                }));
    }

    /**
     * Checks that the phone has an account on the current canteen before any SMS is requested.
     */
    private void checkUserRegistered(String phone) {
        // The domain is set again to currentBaseUrl, the canteen URL from onSendCodeClick, before this
        // request.
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);
        JsonObject root = new JsonObject();
        root.addProperty("method", "chkRegUser");
        JsonObject content = new JsonObject();
        // The phone goes raw or as the upper-cased MD5 value, depending on the canteen's
        // encryptType.
        content.addProperty("phone", AppConfig.encryptPhone ? EncryptUtils.encryptMD5ToString(phone).toUpperCase() : phone);
        content.addProperty("type", "2");
        // orgId comes from the field set by applyDns, not from a parameter.
        content.addProperty("orgId", orgId);
        root.add("content", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        // The request goes through the updateUserInfo endpoint with method chkRegUser in the body.
        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleRegResult((BaseBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ForgotPasswordActivity.this.addDisposable(d);
                    }


                    public void handleRegResult(BaseBean result) {
                        if (result.rtn == 0) {
                            // Only a registered number gets an SMS session and a code.
                            requestSmsSession(phone);
                        } else {
                            ToastUtils.showLong(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Logs in to AppConfig.loginUrl with a fixed account and the lower-case SHA-256 hex of a
     * constant string, to get the session id that the SMS send and check calls need.
     */
    private void requestSmsSession(String phone) {
        RetrofitClient.getService().smsLogin(AppConfig.loginUrl, "szf", EncryptUtils.encryptSHA256ToString("SMS_PASSWORD_PLACEHOLDER").toLowerCase())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleSessionResult((SmsLoginBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ForgotPasswordActivity.this.addDisposable(d);
                    }

                    public void handleSessionResult(SmsLoginBean response) {
                        if (response.rtn == 0) {
                            // The session id is kept in the field so onNextClick can verify
                            // against the same session.
                            sessionId = response.sessionId;
                            // The code is sent right after the session is created, using that same
                            // session.
                            sendVerifyCode(phone, sessionId);
                        } else {
                            ToastUtils.showLong(response.msg);
                        }
                    }
                });
    }

    /**
     * Checks the typed code with the SMS service at smsCheckUrl, within the session from the last
     * send.
     */
    private void verifySmsCode(String phone, String code, String sessionId) {
        RetrofitClient.getService().verifyPhoneCode(AppConfig.smsCheckUrl, sessionId, phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleVerifyResult((BaseBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ForgotPasswordActivity.this.addDisposable(d);
                    }

                    public void handleVerifyResult(BaseBean response) {
                        if (response.rtn == 0) {
                            // SetPwdActivity gets type "forgot", the org id, the applied canteen
                            // as JSON and the phone.
                            ForgotPasswordActivity.this.startActivity(new Intent(ForgotPasswordActivity.this, SetPwdActivity.class)
                                    .putExtra("type", "forgot")
                                    .putExtra("orgID", orgId)
                                    .putExtra("selectUrl", new Gson().toJson(selectedBean))
                                    .putExtra("phone", phone));
                        } else {
                            ToastUtils.showLong(response.msg);
                            // A wrong code clears the field; the session is kept, so the user can
                            // try again without a new send.
                            contentBinding.codeEdit.setText("");
                        }
                    }
                });
    }

    /**
     * Sends the code through smsRequestUrl with the session, the phone, two fixed values and the
     * app name; on success it starts the resend countdown.
     */
    private void sendVerifyCode(String phone, String sessionId) {
        RetrofitClient.getService().sendSms(AppConfig.smsRequestUrl, sessionId, phone, "2", "4", StringUtils.getString(R.string.app_name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {


                    @Override
                    public void onNext(Object o) {
                        handleSendResult((BaseBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ForgotPasswordActivity.this.addDisposable(d);
                    }

                    public void handleSendResult(BaseBean response) {
                        if (response.rtn == 0) {
                            contentBinding.phoneEdit.clearFocus();
                            contentBinding.codeEdit.requestFocus();
                            contentBinding.codeEdit.setText("");
                            // The button stays disabled until the countdown completes.
                            contentBinding.codeButton.setEnabled(false);
                            // 60 second countdown before the code can be sent again
                            Disposable disposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(this::onTick)
                                    .doOnComplete(this::onFinish)
                                    .subscribe();
                            // Tracked like the request subscriptions, so the countdown is held by
                            // the activity too.
                            ForgotPasswordActivity.this.addDisposable(disposable);
                        } else {
                            ToastUtils.showLong(response.msg);
                            contentBinding.codeEdit.setText("");
                        }
                    }

                    // intervalRange emits ticks 0 to 59, the first at once, so the label runs
                    // "60s重新发送" at tick 0 down to "1s重新发送" at tick 59.
                    private void onTick(Long tick) throws Exception {
                        contentBinding.codeButton.setText((60L - tick) + "s重新发送");
                    }

                    // Runs after the 60th tick, about 59 seconds after the send succeeds, and
                    // restores the button.
                    private void onFinish() throws Exception {
                        contentBinding.codeButton.setEnabled(true);
                        contentBinding.codeButton.setText("发送验证码");
                    }
                });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles two events on the main thread: code 12 carries a BDLocation, and code 11 with tag
     * "1" carries a ContentBean to apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMess(Message messageBus) {
        if (messageBus.code == 12) {
            BDLocation location = (BDLocation) messageBus.data;
            // A location that arrives before the list loads is ignored, and nearestDns stays null,
            // so a later location can still be used.
            if (dnsList.size() == 0) return;
            // Only the first location per loaded list is used; the phone watcher clears
            // nearestDns, which allows a new pick after a new lookup.
            if (nearestDns == null) {
                nearestDns = dnsList.get(0);
            } else {
                return;
            }
            double shortDis = Double.MAX_VALUE;
            // Entries without both coordinates are skipped, so if none has them the first entry
            // stays as nearestDns. With A lacking coordinates, B at 800 m and C at 300 m, B sets
            // the minimum and C replaces it.
            for (int i = 0; i < dnsList.size(); i++) {
                QryDiningDnsBean.ContentBean dns = dnsList.get(i);
                if (StringUtils.isEmpty(dns.latitude) || StringUtils.isEmpty(dns.longitude)) {
                    continue;
                }
                LatLng sourceLatLng = new LatLng(Double.parseDouble(dns.latitude), Double.parseDouble(dns.longitude));
                double distance = DistanceUtil.getDistance(sourceLatLng, new LatLng(location.getLatitude(), location.getLongitude()));
                // The running minimum starts above any distance, so the first entry with
                // coordinates sets it. A later entry replaces nearestDns only if it is strictly
                // closer.
                if (distance < shortDis) {
                    nearestDns = dnsList.get(i);
                    shortDis = distance;
                }
            }
            // A nearby canteen is applied only when neither a code-11 choice nor a saved choice
            // exists.
            if (selectedDns == null && savedDns == null) {
                applyDns(nearestDns);
            }
        } else if (messageBus.code == 11 && messageBus.tag.equals("1")) {
            // A code-11 choice overrides earlier choices, and selectedDns then stops later
            // location results from applying a canteen.
            selectedDns = (QryDiningDnsBean.ContentBean) messageBus.data;
            applyDns(selectedDns);
        }
    }
}
