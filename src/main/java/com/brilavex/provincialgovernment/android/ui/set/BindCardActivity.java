/*
 * Binds the signed-in phone to a work or student number at a chosen organisation (canteen). On
 * creation, loadData asks the server (qryAppBindQx) for the field hints, title and whether a
 * password is needed, and loadOrgs(0) fetches the organisation list to decide whether a picker is
 * shown. Tapping the org field calls loadOrgs(1) to open a picker dialog, and the next button runs
 * submitBinding, which posts bindCard. All requests go through updateInfo as JSON bodies of the
 * form {method, content}, and each subscription is registered with addDisposable. Leaving the
 * screen may be blocked when it was opened with a "type" extra and no card is bound yet.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityBindCardBinding;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @ClassName BindCardActivity
 * @Description 绑卡
 */
public class BindCardActivity extends BaseActivity<ActivityBindCardBinding> {
    /**
     * Replaced by the server's isShow flag. It decides whether a password is required and how
     * cardPwd is built in submitBinding.
     */
    private boolean isShowPwd = true;
    /**
     * Starts from the stored orgIdKey value, which may be empty. loadOrgs overwrites it when
     * exactly one org exists or when the user picks one.
     */
    private String orgId;
    /**
     * These three defaults are used until loadData succeeds and replaces them with server text.
     * userHint and pwdHint double as validation toasts, and textHint titles the leave dialog.
     */
    private String userHint = "输入工号/学号";
    private String pwdHint = "输入工号/学号密码";
    private String textHint = "请输入学号/工号信息与账号进行绑定";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        orgId = SPUtils.getInstance().getString(AppConfig.orgIdKey);
        setTitle("身份绑定");
        // loadData and loadOrgs(0) are started together, and nothing orders their replies.
        loadData();

        contentBinding.btnNext.setOnClickListener(this::submitBinding);
        loadOrgs(0);
        contentBinding.etOrg.setOnClickListener(this::onOrgClick);
    }


    private void submitBinding(View view) {
        String student_no = contentBinding.etCard.getText().toString().trim();
        String stuPwd = contentBinding.etPwd.getText().toString().trim();
        if (student_no.isEmpty()) {
            ToastUtils.showLong(userHint);
            return;
        }
        // A blank password is only rejected when the password field is in use.
        if (isShowPwd && stuPwd.isEmpty()) {
            ToastUtils.showLong(pwdHint);
            return;
        }
        if (StringUtils.isEmpty(orgId)) {
            ToastUtils.showLong("请选择食堂");
            return;
        }
        KeyboardUtils.showSoftInput(this);
        JsonObject root = new JsonObject();
        root.addProperty("method", "bindCard");
        JsonObject content = new JsonObject();
        content.addProperty("userNo", student_no);
        content.addProperty("orgId", orgId);
        content.addProperty("phone", AppConfig.getPhone());
        // With the password shown, cardPwd is encryptSHA256ToString of the user number concatenated with
        // encryptMD5ToString(password), lowercased. Otherwise it is the value stored under phoneKey.
        content.addProperty("cardPwd", isShowPwd ? EncryptUtils.encryptSHA256ToString(student_no + EncryptUtils.encryptMD5ToString(stuPwd)).toLowerCase() : SPUtils.getInstance().getString(AppConfig.phoneKey));
        root.add("content", content);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        RetrofitClient.getService().updateUserInfo(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProgressObserver(this) {
            @Override
            public void onNext(Object responseBody) {
                BaseBean bean = (BaseBean) responseBody;
                // On rtn 0 it posts bus message code 4, records bindCardKey as true and opens the
                // web view. On -2 it returns to login, and on -1 it clears the password field; the
                // server message is toasted in every case.
                if (bean.rtn == 0) {
                    RxBus.getInstance().post(new Message(4));
                    SPUtils.getInstance().put(AppConfig.bindCardKey, true);
                    startActivity(new Intent(BindCardActivity.this, WebViewActivity.class));
                    finish();
                } else if (bean.rtn == -2) {
                    startActivity(new Intent(BindCardActivity.this, LoginActivity.class));
                    finish();
                } else if (bean.rtn == -1) {
                    contentBinding.etPwd.setText("");
                }
                ToastUtils.showLong(bean.msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }


    private void onOrgClick(View view) {
        loadOrgs(1);
    }

    /**
     * type 0 is the automatic check run at creation, and type 1 is the user tapping the org field;
     * other values do nothing on success.
     */
    private void loadOrgs(int type) {
        JsonObject root = new JsonObject();
        root.addProperty("method", "qryRegOrg");
        JsonObject content = new JsonObject();
        root.add("content", content);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        RetrofitClient.getService().updateUserInfo(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProgressObserver(this) {
            @Override
            public void onNext(Object responseBody) {
                BaseBean bean = (BaseBean) responseBody;
                if (bean.rtn == 0) {
                    ArrayList<String> orgs = new ArrayList<>();
                    List<BaseBean.DetailBean> data = bean.detail;
                    if (type == 0) {
                        // A single returned org is filled in and the field hidden, so the user
                        // never chooses. With two or more, the field is shown only when no orgId
                        // was stored.
                        if (bean.detail.size() == 1) {
                            contentBinding.etOrg.setText(data.get(0).orgName);
                            orgId = data.get(0).orgID;
                            contentBinding.etOrg.setVisibility(View.GONE);
                        } else {
                            if (StringUtils.isEmpty(orgId)) {
                                contentBinding.etOrg.setVisibility(View.VISIBLE);
                            } else {
                                contentBinding.etOrg.setVisibility(View.GONE);
                            }
                        }
                    } else if (type == 1) {
                        contentBinding.etOrg.setVisibility(View.VISIBLE);
                        for (BaseBean.DetailBean info : data) {
                            orgs.add(info.orgName);
                        }
                        // The dialog items keep the order of data, so the index which in the click
                        // handler picks the matching DetailBean.
                        String[] orgArray = new String[orgs.size()];
                        orgs.toArray(orgArray);
                        new androidx.appcompat.app.AlertDialog.Builder(BindCardActivity.this)
                                .setTitle("请选择食堂")
                                .setItems(orgArray, (di, which) -> {
                                    contentBinding.etOrg.setText(data.get(which).orgName);
                                    orgId = data.get(which).orgID;
                                }).show();
                    }
                } else {
                    ToastUtils.showLong(bean.msg);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the field is made visible so the user can tap it to try the load
                // again.
                contentBinding.etOrg.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Fetches the screen's labels for this phone. On success it swaps the loading state for the
     * content; on an rtn error it shows the server message, and on a network error it shows a
     * refresh view.
     */
    private void loadData() {
        JsonObject root = new JsonObject();
        root.addProperty("method", "qryAppBindQx");
        JsonObject content = new JsonObject();
        content.addProperty("phone", AppConfig.getPhone());
        root.add("content", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        RetrofitClient.getService().updateUserInfo(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NetworkErrorObserver() {
            @Override
            public void onNext(Object responseBody) {
                BaseBean bean = (BaseBean) responseBody;
                if (bean.rtn == 0) {
                    showContent();
                    userHint = bean.userInfo;
                    pwdHint = bean.pwdInfo;
                    textHint = bean.title;
                    contentBinding.etCard.setHint(userHint);
                    contentBinding.etPwd.setHint(pwdHint);
                    contentBinding.title.setText(textHint);
                    // Only the exact string "1" turns the password on. Any other value hides the
                    // field, and submitBinding then sends the phoneKey value as cardPwd.
                    isShowPwd = bean.isShow.equals("1");
                    contentBinding.etPwd.setVisibility(isShowPwd ? View.VISIBLE : View.GONE);
                    // The password is masked unless pwdHidden is exactly "0"; an empty or missing
                    // value also masks it.
                    if (StringUtils.isEmpty(bean.pwdHidden) || !"0".equals(bean.pwdHidden)) {// 隐藏密码
                        contentBinding.etPwd.setTypeface(Typeface.DEFAULT);
                        contentBinding.etPwd.setTransformationMethod(new PasswordTransformationMethod());
                        contentBinding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                } else {
                    showError(bean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showErrorRefresh();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The refresh view's retry repeats only loadData, not loadOrgs.
        loadData();
    }

    /**
     * Without a "type" extra, back behaves normally. With one, leaving is allowed if allowCardKey
     * or bindCardKey is true. Otherwise a dialog offers to switch account, which opens login and
     * finishes; cancelling keeps the user here.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("type") == null) {
            super.onBackPressed();
        } else {
            if (SPUtils.getInstance().getBoolean(AppConfig.allowCardKey)) {
                super.onBackPressed();
            } else {
                if (SPUtils.getInstance().getBoolean(AppConfig.bindCardKey)) {  // 是否添加学号-当前绑定过学号/工号
                    super.onBackPressed();
                } else {
                    new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(textHint)
                            .setMessage("是否切换账号")
                            .setNegativeButton("取消", null).setPositiveButton("切换", (dialog, which) -> {
                        startActivity(new Intent(BindCardActivity.this, LoginActivity.class));
                        finish();
                    }).show();
                }
            }
        }
    }
}
