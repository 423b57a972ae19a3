/*
 * Runs the login screen: it finds which organisation server a phone number belongs to, points all
 * later network calls at that server, and then logs the user in and stores the session. Typing an
 * 11-digit number starting with "1" sends a hashed-phone query to the central host, and fills
 * dnsList from the reply. The current organisation comes from three sources: a saved pick for that
 * phone, an entry picked by the user, or the entry nearest to the device. The pick arrives as an
 * EventBus message 11, and the nearest entry is computed from location fixes posted as message 12.
 * Login then checks the form, asks the org server for the account status, sends the hashed
 * credentials, and persists the session values before it leaves for the next screen.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.QryDiningDnsBean;
import com.brilavex.provincialgovernment.android.bean.SaveAppLoginRecord;
import com.brilavex.provincialgovernment.android.databinding.ActivityLoginBinding;
import com.brilavex.provincialgovernment.android.net.ApiService;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.ui.set.BindCardActivity;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;
import com.brilavex.provincialgovernment.android.util.ParamSigner;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.view.CaptchaView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * orgId and dnsId are copied from whichever entry applyDnsSource applied last, and both are
     * sent with the status query and the login request.
     */
    private String orgId;
    private String dnsId;
    /**
     * The fields hold the entry nearest the device, the one the user picked, the one restored from
     * the saved pick, and the one applied last. The first three are reset whenever the phone field
     * changes, and currentDns is the one login uses.
     */
    private QryDiningDnsBean.ContentBean nearestDns, selectedDns, historyDns, currentDns;
    /**
     * Holds the organisations returned for the current phone number. When it is empty, location
     * fixes are ignored, so no nearest entry can be picked before a query has filled it.
     */
    private ArrayList<QryDiningDnsBean.ContentBean> dnsList;

    /**
     * Stays null if the location SDK setup throws, which is why onDestroy checks it before
     * stopping.
     */
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        fullScreen(this);
        showContent();
        // Stores AppConfig.loginState under versionCodeKey each time this screen is created.
        SPUtils.getInstance().put(AppConfig.versionCodeKey, AppConfig.loginState);

        dnsList = new ArrayList<>();


        baseBinding.toolBar.setVisibility(View.GONE);
        //清空本地云端账号
        SPUtils.getInstance().remove(AppConfig.accountKey);
        // Both keys are removed on every visit, so any earlier session record is gone until a new
        // login succeeds and writes them again.
        SPUtils.getInstance().remove(AppConfig.saveLoginRecordKey);
        // Leaves this activity as the only one on the stack.
        ActivityUtils.finishAllActivitiesExceptNewest();

        // Registers the RxBus subscriber that starts and stops the location client. This runs
        // before the permission check further down posts message 13, so the subscriber is already
        // in place when that message goes out.
        initLocationService();

        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("要允许" + StringUtils.getString(R.string.app_name) + "推送通知消息,以确保及时接受到新消息通知。")
                .setPositiveButton("设置", (dialog, which) -> openAppSettings(dialog, which)).create();

        // One captcha instance is shared by every handler below. Each createBitmap call draws a
        // new image, and the code is checked against getCode.
        CaptchaView captchaView = CaptchaView.getInstance();
        contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
        contentBinding.ivCaptcha.setOnClickListener(v -> refreshCaptcha(captchaView, v));
        contentBinding.tvRegister.setOnClickListener(v -> openRegister(v));
        contentBinding.tvForgotPassword.setOnClickListener(v -> openForgotPassword(v));
        contentBinding.btnLogin.setOnClickListener(v -> onLoginClick(captchaView, v));
        contentBinding.etCaptcha.setOnEditorActionListener((v, actionId, event) -> onLoginEditorAction(captchaView, v, actionId, event));
        contentBinding.tvOrg.setOnClickListener(v -> onOrgClick(v));
        contentBinding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mobile = s.toString();
                // Every change clears the org label and all DNS choices, so an org found for an
                // earlier number is not reused, even when a whole new number is set at once. The
                // query runs as soon as the field holds 11 characters starting with "1".
                contentBinding.tvOrg.setText("");
                dnsList.clear();
                selectedDns = null;
                historyDns = null;
                nearestDns = null;
                if (mobile.startsWith("1") && mobile.length() == 11) {
                    queryDnsByPhone(mobile, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //初始化登录信息
        String loginPhone = SPUtils.getInstance().getString(AppConfig.phoneKey);

        // Setting the saved phone fires the TextWatcher above, so a stored number starts its
        // organisation query at once.
        if (!StringUtils.isEmpty(loginPhone)) {
            contentBinding.etPhone.setText(loginPhone);
        }

        // A permission granted earlier starts the location client at once.
        if (PermissionUtils.isGranted(new String[]{permission.ACCESS_FINE_LOCATION})) {
            RxBus.getInstance().post(new Message(13, true));
        }
        // The prompt appears only while askLocationKey is unset or true and the permission is
        // missing. Cancelling or denying stores false, so the prompt is not shown again.
        if (SPUtils.getInstance().getBoolean(AppConfig.askLocationKey, true) && !PermissionUtils.isGranted(new String[]{permission.ACCESS_FINE_LOCATION})) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("请允许" + this.getApplicationContext().getString(R.string.app_name) + "使用位置权限")
                    .setMessage("为了提供更贴近您兴趣的本地餐厅服务。我们需要获得您设备的所在地区信息。您还可以通过“设置-隐私设置”查看更多的权限说明和进行相应设置。不授权该权限不影响您使用App。")
                    .setPositiveButton("确定", (dialog, which) -> requestLocationPermission(dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> disableLocationRequest(dialog, which)).show();
        }
        try {
            // Label: version name plus the fixed suffix "52501". A failure here is only logged
            // so the screen still opens.
            contentBinding.tvVersion.setText(String.format("V %s-%s",
                    AppUtils.getAppVersionName(), "52501"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system details page for this app's package, where the user can change its
     * notification and permission settings.
     */
    private void openAppSettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", AppUtils.getAppPackageName(), null));
        startActivity(intent);
    }

    /**
     * A tap draws a fresh captcha and clears the typed code, because the old input no longer
     * matches.
     */
    private void refreshCaptcha(CaptchaView captchaView, View v) {
        contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
        contentBinding.etCaptcha.setText("");
    }

    private void openRegister(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    private void openForgotPassword(View v) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    private void onLoginClick(CaptchaView captchaView, View v) {
        validateAndLogin(captchaView);
    }

    /**
     * Only the keyboard's Done action starts a login. Returning false leaves the event unconsumed,
     * so the default editor handling still runs.
     */
    private boolean onLoginEditorAction(CaptchaView captchaView, TextView v,
                                        int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAndLogin(captchaView);
        }
        return false;
    }

    /**
     * Unlike the TextWatcher query, this one is sent with showLoc true. Its reply opens the
     * selection screen instead of changing dnsList or the current organisation.
     */
    private void onOrgClick(View v) {
        String phone = contentBinding.etPhone.getText().toString().trim();
        if (!StringUtils.isEmpty(phone) && phone.length() == 11
                && phone.startsWith("1")) {
            queryDnsByPhone(phone, true);
        } else {
            ToastUtils.showLong("请先输入正确的手机号");
        }
    }

    /**
     * The subscription is added to the activity's disposables, so it is released together with the
     * others.
     */
    private void requestLocationPermission(DialogInterface dialogInterface, int i) {
        addDisposable(new RxPermissions(this)
                .request(permission.ACCESS_FINE_LOCATION)
                .subscribe(LoginActivity::handleLocationSwitch));
    }

    /**
     * On a grant it posts the same message 13 as onCreate does, which starts the client. On a
     * denial it stores false under askLocationKey, the same as the Cancel button.
     */
    private static void handleLocationSwitch(Boolean granted) throws Exception {
        if (granted) {
            RxBus.getInstance().post(new Message(13, true));
        } else {
            SPUtils.getInstance().put(AppConfig.askLocationKey, false);
        }
    }

    /**
     * Static because it touches only shared preferences and needs no activity state.
     */
    private static void disableLocationRequest(DialogInterface dialogInterface, int i) {
        SPUtils.getInstance().put(AppConfig.askLocationKey, false);
    }


    /**
     * setIntent makes later getIntent calls see the new extras. A non-empty "phone" extra replaces
     * the field text, and that fires the TextWatcher's reset and query.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String extraPhone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(extraPhone)) {
            contentBinding.etPhone.setText(extraPhone);
        }
    }

    /**
     * The privacy consent calls come before SDKInitializer.initialize and the creation of the
     * LocationClient. Any exception is only logged, which leaves mLocationClient null and no
     * message 13 subscriber registered.
     */
    private void initLocationService() {
        try {
            //百度定位授权
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            LocationClient.setAgreePrivacy(true);
            //在使用 SDK各组件之前初始化 context 信息
            SDKInitializer.initialize(getApplicationContext());
            mLocationClient = new LocationClient(getApplicationContext());
            //注册监听函数
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {

                    PgLog.debug(" bdLocation = " + bdLocation.toString());
                    // Fixes are forwarded as EventBus message 12, so getEventMess handles them on
                    // the main thread, where views and dnsList are changed.
                    EventBus.getDefault().post(new Message(12, bdLocation));

                }
            });
            //声明定位参数配置类
            LocationClientOption option = new LocationClientOption();
            // 设置定位模式为高精度
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 设置返回经纬度坐标类型
            option.setCoorType(CoordType.GCJ02.name());
            // 设置发起定位请求的间隔，单位ms
            option.setScanSpan(1000);
            // 设置使用gps
            option.setOpenGps(true);
            // setScanSpan(1000) requests a fix about every second while the client runs.
            // getEventMess still uses only the first fix after dnsList is filled.
            option.setIgnoreKillProcess(false);
            mLocationClient.setLocOption(option);

            // Subscribes to every Message on RxBus, and the Disposable is handed to addDisposable.
            // Only code 13 is acted on, with a Boolean payload that starts or stops the client.
            RxBus.getInstance().toObservable(Message.class)
                    .subscribe(new NetworkErrorObserver() {
                        @Override
                        public void onNext(Object o) {
                            handleMessage((Message) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }


                        public void handleMessage(Message message) {
                            // 定位开关
                            if (message.code == 13) {
                                PgLog.debug("LOCATIONSERVICE = " + message.data);
                                // The isStarted checks keep repeated true or false messages from
                                // starting or stopping the client twice.
                                if ((Boolean) message.data) {
                                    if (!mLocationClient.isStarted())
                                        mLocationClient.start();
                                } else {
                                    if (mLocationClient.isStarted())
                                        mLocationClient.stop();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
        } catch (Exception e) {
            LogUtils.e("baidu", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate. cancelTag drops OkGo
        // requests tagged with this activity. The client is stopped both through message 13 and
        // directly, and the direct call is guarded by the null check.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
        RxBus.getInstance().post(new Message(13, false));
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * The single place where an organisation becomes current. It sets the label, the IDs, the base
     * URL and the phone-encryption flag, persists that flag, and points RetrofitUrlManager's
     * global domain at the organisation's dnsUrl.
     */
    private void applyDnsSource(QryDiningDnsBean.ContentBean dns) {
        contentBinding.tvOrg.setText(dns.orgName);
        currentDns = dns;
        AppConfig.currentBaseUrl = dns.dnsUrl;
        orgId = dns.orgID;
        dnsId = dns.dnsId;
        // encryptPhone is true only when encryptType is exactly "1"; null or empty gives false. It
        // decides below whether loginUser sends the phone as a hash or as plain text.
        AppConfig.encryptPhone = !StringUtils.isEmpty(dns.encryptType) && dns.encryptType.equals("1");
        SPUtils.getInstance().put(AppConfig.phoneEncryptKey, AppConfig.encryptPhone);
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);
    }

    /**
     * For code 11 it is the tag "0" that makes the payload an entry to apply. For code 12 the
     * nearest entry is computed once per phone number, because the early return on nearestDns
     * holds until the TextWatcher clears it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMess(Message message) {
        // 11：选择的机构；12：定位结果
        if (message.code == 11 && message.tag.equals("0")) {
            selectedDns = (QryDiningDnsBean.ContentBean) message.data;
            applyDnsSource(selectedDns);
        } else if (message.code == 12) {
            BDLocation location = (BDLocation) message.data;
            if (dnsList.size() == 0) {
                return;
            }
            if (nearestDns != null) {
                return;
            }
            // Starts from index 0, so if no entry has both coordinates the first entry is still
            // chosen. Example: three entries with no latitude give nearestDns = dnsList.get(0).
            nearestDns = dnsList.get(0);
            double shortDis = Double.MAX_VALUE;
            for (int i = 0; i < dnsList.size(); i++) {
                QryDiningDnsBean.ContentBean dns = dnsList.get(i);
                if (StringUtils.isEmpty(dns.latitude) || StringUtils.isEmpty(dns.longitude)) {
                    continue;
                }
                LatLng sourceLatLng = new LatLng(Double.parseDouble(dns.latitude), Double.parseDouble(dns.longitude));
                LatLng targetLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                double distance = DistanceUtil.getDistance(sourceLatLng, targetLatLng);
                // shortDis starts above any distance, so the first entry with coordinates sets it,
                // and the strict "<" keeps the earlier entry on a tie. Example: distances 800,
                // 300, 500 give shortDis 300 and pick entry 1.
                if (distance < shortDis) {
                    shortDis = distance;
                    nearestDns = dnsList.get(i);
                }
            }
            // The saved and the user-picked organisations take priority, so the nearest one is
            // applied only when neither is set.
            if (selectedDns == null && historyDns == null)
                applyDnsSource(nearestDns);
        }
    }

    private void queryDnsByPhone(String phone, boolean showLoc) {
        // Each query goes to serverHost, not to an organisation's dnsUrl. A query that ends
        // without applying an entry leaves the base URL there until applyDnsSource or
        // validateAndLogin resets it.
        AppConfig.currentBaseUrl = AppConfig.serverHost;
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);

        JsonObject postObj = new JsonObject();
        postObj.addProperty("method", "qryDnsOrgByPhone");

        JsonObject js = new JsonObject();
        // The phone is sent as its MD5 hex digest in upper case, never as plain digits.
        js.addProperty("phoneHash", EncryptUtils.encryptMD5ToString(phone).toUpperCase());
        js.addProperty("eventType", "1");
        postObj.add("content", js);
        // The signature is computed from the inner content object only, after every content
        // property has been added.
        postObj.addProperty("sign", ParamSigner.buildSignFromJsonElement(js));

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                postObj.toString()
        );

        RetrofitClient.getService().queryDiningDns(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(LoginActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        handleDnsResponse((QryDiningDnsBean) o);
                    }

                    public void handleDnsResponse(QryDiningDnsBean bean) {
                        if (bean.rtn == 0) {
                            // showLoc is true only from onOrgClick. That path opens the selection
                            // screen with the full reply list, the phone, type "0" and the current
                            // nearestDns, which may be null. It leaves dnsList and the chosen
                            // organisation unchanged.
                            if (showLoc) {
                                startActivity(new Intent(LoginActivity.this, SelectLocationActivity.class)
                                        .putExtra("list", bean.content)
                                        .putExtra("phone", phone).putExtra("type", "0")
                                        .putExtra("location", nearestDns));
                                return;
                            }
                            dnsList.clear();
                            dnsList.addAll(bean.content);
                            // The key is per phone, so a saved pick is restored only for the same
                            // number. It holds the single entry written by saveDnsHistory after
                            // the last successful login.
                            String historyUrl = SPUtils.getInstance().getString(AppConfig.selectUrlKey + phone);
                            PgLog.info("historyUrl = " + historyUrl);
                            if (!StringUtils.isEmpty(historyUrl)) {
                                QryDiningDnsBean.ContentBean dns = new Gson().fromJson(historyUrl, QryDiningDnsBean.ContentBean.class);

                                List<QryDiningDnsBean.ContentBean> list = bean.content;
                                for (QryDiningDnsBean.ContentBean content : list) {
                                    // A saved entry matches a reply entry when the concatenated
                                    // orgID and dnsId strings are equal. The reply's own object is
                                    // kept, so current fields such as dnsUrl come from the server.
                                    if ((dns.orgID + dns.dnsId).equals(content.orgID + content.dnsId)) {
                                        historyDns = content;
                                        break;
                                    }
                                }
                                // A saved pick missing from the new reply is deleted, so it is not
                                // looked up again for this phone.
                                if (historyDns == null) {
                                    SPUtils.getInstance().remove(AppConfig.selectUrlKey + phone);
                                } else {
                                    applyDnsSource(historyDns);
                                }

                            }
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
     * Checks run in a fixed order: phone, organisation, password length, captcha. The first
     * failure shows a toast, moves focus to the field at fault and stops. On a tablet any
     * non-empty account passes the phone check.
     */
    private void validateAndLogin(CaptchaView captchaView) {
        String phone = contentBinding.etPhone.getText().toString();
        String pwd = contentBinding.etPassword.getText().toString();
        String captcha = contentBinding.etCaptcha.getText().toString();
        if (!isPad(this)) {
            if (StringUtils.isEmpty(phone) || phone.length() != 11
                    || !phone.startsWith("1")) {
                ToastUtils.showLong("请输入正确的手机号");
                contentBinding.etPassword.clearFocus();
                contentBinding.etCaptcha.clearFocus();
                contentBinding.etPhone.requestFocus();
                KeyboardUtils.hideSoftInput(this);
                return;
            }
        } else {
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showLong("请输入正确的账号");
                contentBinding.etPassword.clearFocus();
                contentBinding.etCaptcha.clearFocus();
                contentBinding.etPhone.requestFocus();
                KeyboardUtils.hideSoftInput(this);
                return;
            }
        }

        // Having no organisation blocks login. The field's hint text is shown as the toast
        // message.
        if (StringUtils.isEmpty(contentBinding.tvOrg.getText().toString().trim())) {
            ToastUtils.showLong(contentBinding.tvOrg.getHint().toString());
            return;
        }

        // A password shorter than 6 characters is rejected and the field is cleared. Example:
        // "12345" fails and "123456" passes.
        if (StringUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtils.showLong("请输入正确的密码");
            contentBinding.etPassword.setText("");
            contentBinding.etPassword.requestFocus();
            contentBinding.etCaptcha.clearFocus();
            contentBinding.etPhone.clearFocus();
            KeyboardUtils.hideSoftInput(this);
            return;
        }

        // The captcha is compared with String.equals, so the case must match getCode exactly. A
        // wrong code draws a new image, so each attempt needs a fresh code.
        if (StringUtils.isEmpty(captcha) || !captcha.equals(captchaView.getCode())) {
            ToastUtils.showLong("请输入正确的验证码");
            contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
            contentBinding.etCaptcha.setText("");
            contentBinding.etPassword.clearFocus();
            contentBinding.etCaptcha.requestFocus();
            contentBinding.etPhone.clearFocus();
            KeyboardUtils.hideSoftInput(this);
            return;
        }

        PgLog.debug("Constants.BASE_URL 0 = " + AppConfig.currentBaseUrl);
        // Reset from currentDns because a query via onOrgClick may have left currentBaseUrl on
        // serverHost. currentDns is non-null here because tvOrg text, checked above, is only
        // filled by applyDnsSource.
        AppConfig.currentBaseUrl = currentDns.dnsUrl;
        PgLog.debug("Constants.BASE_URL 1 = " + AppConfig.currentBaseUrl);

        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.currentBaseUrl);

        verifyCaptchaAndLogin(captchaView, phone, pwd,dnsId,orgId);
    }

    private void verifyCaptchaAndLogin(CaptchaView captchaView, String phone, String pwd,
                                       String dnsId, String orgId) {
        // The phone's upper-case MD5 goes to the account-status call along with the dnsId and
        // orgId of the chosen organisation. An rtn of zero or above, or exactly -3, moves on to
        // loginUser. Any other value shows the server message and renews the captcha.
        addOkHttpTag(ApiService.queryCloudAccountStatus(EncryptUtils.encryptMD5ToString(phone).toUpperCase(),
                dnsId, orgId, new ProgressCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (baseBean.rtn >= 0 || baseBean.rtn == -3) {
                            loginUser(captchaView, phone, pwd);
                        } else {
                            ToastUtils.showLong(baseBean.msg);
                            contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
                            contentBinding.etCaptcha.setText("");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
                        contentBinding.etCaptcha.setText("");
                    }
                }));
    }

    /**
     * Sent to the organisation's base URL set in validateAndLogin. The request uses currentDns,
     * orgId and AppConfig.encryptPhone as applyDnsSource left them.
     */
    private void loginUser(CaptchaView captchaView, String phone, String pwd) {
        JsonObject postObj = new JsonObject();
        postObj.addProperty("method", "loginUser");
        JsonObject js = new JsonObject();
        // The phone is sent as the upper-cased MD5 only when the org uses encryption.
        // The password always goes through SHA-256 and is lower-cased.
        js.addProperty("phone", AppConfig.encryptPhone ? EncryptUtils.encryptMD5ToString(phone).toUpperCase() : phone);
        js.addProperty("password", EncryptUtils.encryptSHA256ToString(pwd).toLowerCase());
        js.addProperty("type", "1");
        js.addProperty("orgId", orgId);
        // devType is "1" on a tablet and "2" otherwise.
        js.addProperty("devType", isPad(this) ? "1" : "2");
        // devToken carries the push registration id, or the string "0" when that id is empty.
        js.addProperty("devToken", StringUtils.isEmpty(PushAgent.getInstance(this).getRegistrationId()) ? "0" : PushAgent.getInstance(this).getRegistrationId());
        postObj.add("content", js);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                postObj.toString()
        );

        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(LoginActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        handleLoginResult((BaseBean) o);
                    }

                    public void handleLoginResult(BaseBean baseBean) {
                        if (baseBean.rtn == 0) {
                            // On success the chosen organisation is saved first, so the next query
                            // for this phone restores it as historyDns.
                            saveDnsHistory(phone);

                            // The regex masks the middle four of eleven digits: 13812345678
                            // becomes 138****5678. A value that doesn't match the pattern, such as
                            // a tablet account of other characters, is stored unchanged.
                            SaveAppLoginRecord saveAppLoginRecord = new SaveAppLoginRecord(EncryptUtils.encryptMD5ToString(phone).toUpperCase(),
                                    phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"),
                                    currentDns.dnsId, currentDns.dnsUrl, currentDns.orgID, currentDns.orgName);
                            SPUtils.getInstance().put(AppConfig.saveLoginRecordKey, new Gson().toJson(saveAppLoginRecord));

                            httpSaveAppLoginRecord();

                            SPUtils.getInstance().put(AppConfig.phoneKey, phone);
                            SPUtils.getInstance().put(AppConfig.accountKey, phone);
                            SPUtils.getInstance().put(AppConfig.accnoKey, baseBean.accno);
                            SPUtils.getInstance().put(AppConfig.idKey, baseBean.id);
                            SPUtils.getInstance().put(AppConfig.allowCardKey, baseBean.allow);
                            SPUtils.getInstance().put(AppConfig.bindCardKey, baseBean.bindCard);
                            SPUtils.getInstance().put(AppConfig.entryInfoKey, baseBean.entryInfo);
                            SPUtils.getInstance().put(AppConfig.orgIdKey, orgId);
                            SPUtils.getInstance().put(AppConfig.phoneEncryptKey, AppConfig.encryptPhone);
                            SPUtils.getInstance().put(AppConfig.baseUrlKey, AppConfig.currentBaseUrl);
                            // The three display flags default to true when the server leaves them
                            // empty, and otherwise are true only for "1".
                            SPUtils.getInstance().put(AppConfig.showBindKey, StringUtils.isEmpty(baseBean.showBind) || baseBean.showBind.equals("1"));
                            SPUtils.getInstance().put(AppConfig.showPayKey, StringUtils.isEmpty(baseBean.showPay) || baseBean.showPay.equals("1"));
                            SPUtils.getInstance().put(AppConfig.showRegFaceKey, StringUtils.isEmpty(baseBean.showRegFace) || baseBean.showRegFace.equals("1"));

                            // When allow or bindCard is true the web screen opens. Otherwise the
                            // card-binding screen opens with type "login" and the orgId.
                            if (baseBean.allow) {
                                startActivity(new Intent(LoginActivity.this,
                                        WebViewActivity.class));
                            } else if (baseBean.bindCard) {
                                startActivity(new Intent(LoginActivity.this,
                                        WebViewActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this,
                                        BindCardActivity.class).putExtra("type", "login").putExtra("orgId",orgId));
                            }
                            // Leaves the login screen after starting the next one, and the server
                            // message is still shown below.
                            onBackPressed();
                        } else {
                            contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
                            contentBinding.etCaptcha.setText("");
                            contentBinding.etPassword.setText("");
                            contentBinding.etPhone.clearFocus();
                            contentBinding.etCaptcha.clearFocus();
                            contentBinding.etPassword.requestFocus();
                            // A rejected login deletes this phone's saved organisation, so the
                            // next query won't restore it automatically.
                            SPUtils.getInstance().remove(AppConfig.selectUrlKey + phone);
                        }
                        ToastUtils.showLong(baseBean.msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network failure also drops the saved pick and renews the captcha.
                        SPUtils.getInstance().remove(AppConfig.selectUrlKey + phone);
                        contentBinding.ivCaptcha.setImageBitmap(captchaView.createBitmap());
                        contentBinding.etCaptcha.setText("");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Keeps a per-phone list of recent organisations with the current one first. Any earlier copy
     * is removed by matching orgID plus dnsId, and the list is capped at four.
     */
    private void saveDnsHistory(String phone) {
        String historyList = SPUtils.getInstance().getString(AppConfig.historyUrlKey + phone, "");
        ArrayList<QryDiningDnsBean.ContentBean> list = new ArrayList<>();
        list.clear();
        if (!StringUtils.isEmpty(historyList)) {
            list.addAll(new Gson().fromJson(historyList, new TypeToken<ArrayList<QryDiningDnsBean.ContentBean>>() {
            }.getType()));
        }
        Iterator<QryDiningDnsBean.ContentBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            QryDiningDnsBean.ContentBean item = iterator.next();
            if ((item.orgID + item.dnsId).equals(currentDns.orgID + currentDns.dnsId)) {
                iterator.remove();
            }
        }
        // 当前机构放在首位，最多保留4条
        list.add(0, currentDns);
        // A list stored with at most four entries grows to at most five after the insert, so
        // dropping index 4 is enough. Example: [A,B,C,D] with current E becomes [E,A,B,C], while
        // current C gives [C,A,B,D].
        if (list.size() == 5) {
            list.remove(4);
        }
        // Besides the history list, the current entry alone is stored under selectUrlKey, and that
        // is the key queryDnsByPhone reads.
        SPUtils.getInstance().put(AppConfig.selectUrlKey + phone, new Gson().toJson(currentDns));
        SPUtils.getInstance().put(AppConfig.historyUrlKey + phone, new Gson().toJson(list));
    }
}
