/*
 * Runs the registration screen, which takes the user from choosing a canteen to the password page.
 * A canteen is chosen either by the first location event (nearest canteen) or by a code 11 message
 * from SelectLocationActivity, and applyDns then points the global request domain at that
 * canteen's server. Sending a code runs a chain: queryCloudAccountStatus, then chkRegUser when
 * that returns rtn 0, then an SMS-service login that yields a sessionId, then sendRegisterCode
 * with a 60 second countdown. "Next" verifies the code with that stored sessionId and opens
 * SetPwdActivity. loadDnsList switches the global domain back to the main server, so the canteen
 * URL has to be set again before each canteen request.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.brilavex.provincialgovernment.android.net.ApiService;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.QryDiningDnsBean;
import com.brilavex.provincialgovernment.android.bean.SmsLoginBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityRegisterBinding;
import com.brilavex.provincialgovernment.android.util.ParamSigner;
import com.brilavex.provincialgovernment.android.util.PgLog;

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
 * 用户注册：选择食堂后检测手机号是否已注册，未注册则发送短信验证码，验证通过后进入设置密码页面
 */

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> {

    /**
     * The canteen last passed to applyDns, whether nearest or picked by hand; it is sent to
     * SetPwdActivity as JSON under "selectUrl".
     */
    private QryDiningDnsBean.ContentBean selectedLocation;//当前选中的食堂信息
    /**
     * Non-null once the user picked a canteen from the list, which stops the location handler from
     * auto-applying the nearest canteen.
     */
    private QryDiningDnsBean.ContentBean selectedDns;//在食堂列表中手动选择的食堂信息
    /**
     * Null until the first location event arrives with a loaded list; once set, later location
     * events are ignored. It is also handed to the selector as its "location" extra.
     */
    private QryDiningDnsBean.ContentBean nearestDns;//离当前定位最近的食堂信息
    /**
     * Emptied and refilled by every successful loadDnsList, and read by the location handler; it
     * stays empty until the first response arrives.
     */
    private ArrayList<QryDiningDnsBean.ContentBean> dnsList;//请求到的食堂列表

    /**
     * dnsId, orgID and dnsUrl are written only by applyDns; an empty dnsId blocks sending a code.
     */
    private String dnsId;//食堂DNS标识
    private String orgID;//食堂ID
    private String dnsUrl;//食堂服务地址
    /**
     * Set only after the SMS-service login succeeds and reused for verification, so the code must
     * be sent from this same screen instance before "next" works.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the list request starts, so location and selection events can be
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_register);

        // Created before loadDnsList so the response callback and the location handler never see a
        // null list.
        dnsList = new ArrayList<>();

        setTitle("用户注册");
        showContent();

        //发送验证码
        contentBinding.codeButton.setOnClickListener(this::onSendCodeClick);

        //下一步
        contentBinding.nextButton.setOnClickListener(this::onNextClick);

        //加载食堂列表
        loadDnsList(false);

        //选择食堂
        contentBinding.orgEdit.setOnClickListener(this::onOrgClick);
    }

    /**
     * 发送短信验证码
     */
    private void onSendCodeClick(View view) {
        String phone = contentBinding.phoneEdit.getText().toString();

        // The canteen must come first because the registration check needs its dnsId, orgID and
        // server URL.
        if (StringUtils.isEmpty(dnsId)) {
            ToastUtils.showLong("请选择食堂");
            return;
        }

        // Accepts exactly 11 characters starting with "1"; for example "13800000000" passes and
        // "23800000000" is rejected.
        if (StringUtils.isEmpty(phone) ||
                phone.length() != 11 ||
                !phone.startsWith("1")) {
            ToastUtils.showLong("请输入正确手机号");
            return;
        }
        // Clears any previously typed code before a new one is requested.
        contentBinding.codeEdit.setText("");
        // Re-applies the canteen URL because opening the selector runs loadDnsList, which points
        // the global domain back at the main server host.
        AppConfig.currentBaseUrl = dnsUrl;
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);

        //检测该手机号是否已经注册
        checkPhoneRegistered(phone, dnsId, orgID);
    }

    /**
     * 注册的下一步，验证验证码
     */
    private void onNextClick(View view) {
        String phone = contentBinding.phoneEdit.getText().toString();
        String code = contentBinding.codeEdit.getText().toString();

        // Only the length is checked here, not the leading "1".
        if (StringUtils.isEmpty(phone) ||
                phone.length() != 11) {
            ToastUtils.showLong("请输入正确手机号");
            return;
        }
        // Any code of at least 4 characters is passed on to the server for verification.
        if (StringUtils.isEmpty(code) ||
                code.length() < 4) {
            ToastUtils.showLong("请输入正确验证码");
            return;
        }
        if (StringUtils.isEmpty(sessionId)) {
            ToastUtils.showLong("请重新获取验证码");
            return;
        }
        //验证短信验证码
        verifySmsCode(phone, code, sessionId);
    }

    /**
     * 打开食堂列表，每次点击都重新请求一次列表
     */
    private void onOrgClick(View view) {
        // Each click refetches the list, and openSelector=true opens SelectLocationActivity once
        // the response arrives.
        loadDnsList(true);
    }

    /**
     * 选中食堂后相关的信息显示
     */
    private void applyDns(QryDiningDnsBean.ContentBean dns) {
        // Reached from both event cases and the only place that sets the canteen fields and
        // phone-encryption flag; for example, an encryptType of null or "0" makes encryptPhone
        // false.
        selectedLocation = dns;
        //显示选择的食堂名称
        contentBinding.orgEdit.setText(dns.orgName);
        //保存食堂的DNS标识
        dnsId = dns.dnsId;
        //保存食堂ID
        orgID = dns.orgID;
        //保存食堂的URL，用于请求服务器
        dnsUrl = dns.dnsUrl;
        //保存URL，用于请求服务器
        AppConfig.currentBaseUrl = dnsUrl;
        //手机号是否需要加密，以食堂信息中的encryptType为准
        AppConfig.encryptPhone = !StringUtils.isEmpty(dns.encryptType) && dns.encryptType.equals("1");
        //保存是否加密
        SPUtils.getInstance().put(AppConfig.phoneEncryptKey, AppConfig.encryptPhone);
        //更新URL
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);
    }

    /**
     * 请求食堂DNS列表
     */
    private void loadDnsList(boolean openSelector) {
        // The canteen list lives on the main server, so the global domain is reset to serverHost
        // here and stays there until applyDns or onSendCodeClick changes it.
        AppConfig.currentBaseUrl = AppConfig.serverHost;
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);

        //请求参数
        JsonObject request = new JsonObject();
        request.addProperty("method", "qryDnsOrgByPhone");

        JsonObject content = new JsonObject();
        // Sends an empty phoneHash with eventType "2".
        content.addProperty("phoneHash", "");
        content.addProperty("eventType", "2");
        request.add("content", content);
        //签名
        request.addProperty("sign", ParamSigner.buildSignFromJsonElement(content));

        //请求后台
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
        // The request runs on the io scheduler and the result is handled on the main thread.
        RetrofitClient.getService().queryDiningDns(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressObserver<QryDiningDnsBean>(this) {
            @Override
            public void onNext(QryDiningDnsBean bean) {
                // rtn 0 is success; the local list is replaced rather than appended, and any other
                // rtn just shows the server message.
                if (bean.rtn == 0) {
                    dnsList.clear();
                    dnsList.addAll(bean.content);
                    if (openSelector) {
                        // type "1" is echoed back as the selection message tag, which case 11
                        // requires. nearestDns may still be null here, in which case the selector
                        // shows its placeholder location row.
                        startActivity(new Intent(RegisterActivity.this, SelectLocationActivity.class)
                                .putExtra("list", bean.content)
                                .putExtra("type", "1")
                                .putExtra("location", nearestDns));
                    }
                } else {
                    ToastUtils.showLong(bean.msg);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Each subscription is handed to the base activity through addDisposable.
                addDisposable(d);
            }
        });
    }

    /**
     * 检测当前手机号在服务器是否已经注册，如果没有注册那么才发送短信验证码
     *
     * @param phone 手机号
     */
    private void checkPhoneRegistered(String phone, String dnsId, String orgID) {
        // The phone goes out as an uppercase MD5 hex string together with dnsId and orgID. rtn 0
        // leads to the second check (chkRegUser), and any other rtn goes straight to the SMS
        // session.
        addOkHttpTag(ApiService.queryCloudAccountStatus(EncryptUtils.encryptMD5ToString(phone).toUpperCase(), dnsId, orgID, new ProgressCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                // Only rtn is read from the parsed body.
                BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                if (baseBean.rtn == 0) {
                    checkUserRegistered(phone);
                } else {
                    requestSmsSession(phone);
                }
            }
        }));
    }

    /**
     * 检测用户是否已注册，检测通过后获取短信验证码
     *
     * @param phone 手机号
     */
    private void checkUserRegistered(String phone) {
        //请求参数
        JsonObject request = new JsonObject();
        request.addProperty("method", "chkRegUser");

        JsonObject content = new JsonObject();
        // Sends the phone in plain text or as uppercase MD5, depending on the encryptPhone flag
        // set by applyDns.
        content.addProperty("phone", AppConfig.encryptPhone ? EncryptUtils.encryptMD5ToString(phone).toUpperCase() : phone);
        content.addProperty("type", "1");
        content.addProperty("orgId", orgID);
        request.add("content", content);

        //请求后台
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
        // The chkRegUser method is sent through the updateUserInfo endpoint.
        RetrofitClient.getService().updateUserInfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressObserver<BaseBean>(this) {
            @Override
            public void onNext(BaseBean bean) {
                // Only rtn 0 goes on to request a code; the server message is shown in both cases.
                if (bean.rtn == 0) {
                    requestSmsSession(phone);
                }
                ToastUtils.showLong(bean.msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }


    /**
     * 获取短信验证码的session
     */
    private void requestSmsSession(String phone) {
        //登录账户
        String userName = "YOUR_SMS_USER";
        //生成密码
        String password = EncryptUtils.encryptSHA256ToString("YOUR_SMS_PASSWORD").toLowerCase();

        // Logs into the SMS service with a fixed account and a lowercase SHA-256 hex password to
        // obtain the sessionId used for both sending and verifying.
        RetrofitClient.getService().smsLogin(AppConfig.loginUrl, userName, password)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressObserver<SmsLoginBean>(this) {
            @Override
            public void onNext(SmsLoginBean bean) {
                if (bean.rtn == 0) {
                    // Stored before sending so that onNextClick can later verify against the same
                    // session.
                    sessionId = bean.sessionId;
                    sendRegisterCode(phone, sessionId);
                } else {
                    ToastUtils.showLong(bean.msg);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * 验证短信验证码
     *
     * @param phone      手机号
     * @param smscode    短信验证码
     * @param sessionKey sessionId
     */
    private void verifySmsCode(String phone, String smscode, String sessionKey) {
        // Verification sends the session key, the plain phone and the typed code to smsCheckUrl.
        RetrofitClient.getService().verifyPhoneCode(AppConfig.smsCheckUrl, sessionKey, phone, smscode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressObserver<BaseBean>(this) {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.rtn == 0) {
                    // SetPwdActivity receives the canteen identifiers, the phone and the
                    // serialized selectedLocation.
                    startActivity(new Intent(RegisterActivity.this, SetPwdActivity.class)
                            .putExtra("type", "register")
                            .putExtra("dnsId", dnsId)
                            .putExtra("orgID", orgID)
                            .putExtra("selectUrl", new Gson().toJson(selectedLocation))
                            .putExtra("phone", phone));
                } else {
                    ToastUtils.showLong(bean.msg);
                    // On a failed verification the code field is cleared so the user must type it
                    // again.
                    contentBinding.codeEdit.setText("");
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * 发送注册的短信验证码
     *
     * @param phone      手机号
     * @param sessionKey sessionId
     */
    private void sendRegisterCode(String phone, String sessionKey) {
        // Sends the code request to smsRequestUrl with the session, phone, the fixed values "1"
        // and "4", and the app name.
        RetrofitClient.getService()
                .sendSms(AppConfig.smsRequestUrl, sessionKey, phone, "1", "4", StringUtils.getString(R.string.app_name))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressObserver<BaseBean>(RegisterActivity.this) {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.rtn == 0) {
                    contentBinding.phoneEdit.clearFocus();
                    contentBinding.codeEdit.requestFocus();
                    contentBinding.codeEdit.setText("");
                    // The button stays disabled while the countdown runs, so no second code can be
                    // requested during it.
                    contentBinding.codeButton.setEnabled(false);
                    //60秒倒计时后才能重新发送
                    Disposable d = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(this::onTick).doOnComplete(this::onCountdownFinish).subscribe();
                    // intervalRange(0, 60, 0, 1s) emits ticks 0 to 59, the first one at once and
                    // then one per second, and completes after the last tick.
                    addDisposable(d);
                } else {
                    ToastUtils.showLong(bean.msg);
                    contentBinding.codeEdit.setText("");
                }
            }

            private void onTick(Long tick) throws Exception {
                // For example, tick 0 shows "60s重新发送" and tick 59 shows "1s重新发送".
                contentBinding.codeButton.setText((60 - tick) + "s重新发送");
            }

            private void onCountdownFinish() throws Exception {
                // Runs on completion, about 60 seconds later, and restores the button so a new
                // code can be sent.
                contentBinding.codeButton.setEnabled(true);
                contentBinding.codeButton.setText("发送验证码");
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMess(Message msg) {
        switch (msg.code) {
            /*
             * 定位结果：只在第一次定位时找出离当前位置最近的食堂，如果没有手动选择过食堂，那么选中最近的食堂
             * */
            case 12:
                //根据经纬度计算距离，使用百度API
                BDLocation location = (BDLocation) msg.data;

                // Events that arrive before the list loads are dropped; nearestDns stays null, so
                // a later event can still run the search.
                if (dnsList.size() == 0) {
                    break;
                }
                //处理只在第一次定位
                if (nearestDns == null) {
                    // The first entry is the fallback when no entry has coordinates, and a
                    // non-null value makes every later event break out of this case.
                    nearestDns = dnsList.get(0);
                } else {
                    break;
                }

                //获取距离最短的食堂
                double distance = Double.MAX_VALUE;
                // Entries with an empty latitude or longitude are skipped. Starting from
                // Double.MAX_VALUE, the first entry with coordinates always wins and only strictly
                // closer ones replace it; for example, distances 1200 and 800 select the second.
                for (int i = 0; i < dnsList.size(); i++) {
                    QryDiningDnsBean.ContentBean contentBean = dnsList.get(i);

                    if (StringUtils.isEmpty(contentBean.latitude) || StringUtils.isEmpty(contentBean.longitude)) {
                        continue;
                    }
                    LatLng dns = new LatLng(Double.parseDouble(contentBean.latitude), Double.parseDouble(contentBean.longitude));
                    LatLng my = new LatLng(location.getLatitude(), location.getLongitude());
                    // The distance is the straight-line distance in metres between the canteen and
                    // the device.
                    double meter = DistanceUtil.getDistance(dns, my);
                    PgLog.debug(i + " = " + meter);
                    if (meter < distance) {
                        nearestDns = dnsList.get(i);
                        distance = meter;
                    }
                }
                //选择UI中显示食堂为定位最近的食堂
                if (selectedDns == null) {
                    // The nearest canteen is applied only if the user has not already picked one
                    // by hand.
                    applyDns(nearestDns);
                }
                break;
            /*
             * 食堂列表中选择的食堂，tag为1表示由注册页面打开
             * */
            case 11:
                // Only selections tagged "1", which this screen passes as the selector's type, are
                // accepted.
                if (msg.tag.equals("1")) {
                    selectedDns = (QryDiningDnsBean.ContentBean) msg.data;
                    // selectedDns is set before applying, so the nearest-canteen logic will not
                    // override the manual choice.
                    applyDns(selectedDns);
                }
                break;
        }
    }
}
