/*
 * Lets the user set a password for a phone number. For type "register" it also lets the user pick
 * an organization. onCreate reads type, phone and orgID from the intent and wires the submit
 * button; for registration it loads the organization list once with select 0 and again with select
 * 1 on each tap of the organization row. submitPassword checks the two fields and sends them
 * through addCloudUser (an OkGo callback) or registerUser (Retrofit with RxJava). On rtn 0 both
 * store the selectUrl extra under a per-phone key and open LoginActivity. The orgId field is
 * shared state: queryRegOrgs and the dialog rewrite it, and it is read when the request is sent.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ApiService;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivitySetPwdBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetPwdActivity extends BaseActivity<ActivitySetPwdBinding> {
    /**
     * Holds whatever value the last query or dialog pick left, since nothing copies it until a
     * request is built.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        setTitle("设置密码");
        showContent();

        // type and phone are captured by the submit lambda; type is compared with "register" in
        // several places, so the intent has to carry it.
        String type = getIntent().getStringExtra("type");
        String phone = getIntent().getStringExtra("phone");
        // The caller's organization, until a register query presets or the user picks another.
        orgId = getIntent().getStringExtra("orgID");

        // Only registration runs queryRegOrgs, so for other types the row stays hidden for the
        // whole screen.
        if (type.equals("register")) {
            contentBinding.tvOrg.setVisibility(View.VISIBLE);
        } else {
            contentBinding.tvOrg.setVisibility(View.GONE);
        }

        //提交
        contentBinding.btnSubmit.setOnClickListener(view -> submitPassword(type, phone, view));

        // select 0 presets an organization quietly instead of opening the chooser.
        if (type.equals("register"))
            queryRegOrgs(0);

        //更换机构
        contentBinding.tvOrg.setOnClickListener(this::onOrgClick);
    }

    //提交密码设置
    private void submitPassword(String type, String phone, View view) {
        String password = contentBinding.etPwd.getText().toString().trim();
        String confirm = contentBinding.etPwdConfirm.getText().toString().trim();

        // Both fields are trimmed first, so spaces do not count toward the six characters, e.g. "
        // abc12 " trims to five and is rejected.
        if (password.isEmpty() || password.length() < 6) {
            ToastUtils.showLong("请输入不少于6位的密码");
        } else if (!password.equals(confirm)) {
            ToastUtils.showLong("两次密码输入不一致");
        } else {
            // Type "register" sends the dnsId from the intent extras and the organization chosen
            // here through addCloudUser. Every other type goes through registerUser. Both send
            // the orgId field.
            if (type.equals("register")) {
                addCloudUser(phone, password, getIntent().getStringExtra("dnsId"), orgId);
            } else {
                registerUser(type, phone, password);
            }
        }
    }

    //更换机构
    private void onOrgClick(View view) {
        // Every tap repeats the network query and, because select is 1, opens the chooser with the
        // fresh list.
        queryRegOrgs(1);
    }

    private void addCloudUser(String phone, String password, String dnsId, String orgId) {
        // The password is hashed with SHA-256 and its hex string lower-cased before it is sent;
        // the callback is built with this activity.
        ApiService.addCloudUser(phone, EncryptUtils.encryptSHA256ToString(password).toLowerCase(), dnsId, orgId, new ProgressCallback(SetPwdActivity.this) {

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                // rtn 0 means success, and only then is the URL saved and this screen replaced by
                // LoginActivity with the phone as an extra.
                if (bean.rtn == 0) {
                    //保存数据接口链接
                    String selectUrl = getIntent().getStringExtra("selectUrl");
                    // The key is selectUrlKey plus the phone number, so each phone keeps its own
                    // URL entry.
                    SPUtils.getInstance().put(AppConfig.selectUrlKey + phone, selectUrl);
                    startActivity(new Intent(SetPwdActivity.this, LoginActivity.class).putExtra("phone", phone));
                    finish();
                }
                // The server message is shown after success and failure alike.
                ToastUtils.showLong(bean.msg);
            }
        });
    }

    private void registerUser(String type, String phone, String password) {
        // The request is an envelope: "method" names the server action and "content" carries its
        // fields.
        JsonObject jMain = new JsonObject();
        jMain.addProperty("method", "regUser");
        JsonObject jContent = new JsonObject();
        // The phone goes through MD5 and is upper-cased only when AppConfig.encryptPhone is set.
        // The password is always sent lower-cased.
        jContent.addProperty("phone", AppConfig.encryptPhone ? EncryptUtils.encryptMD5ToString(phone).toUpperCase() : phone);
        jContent.addProperty("password", EncryptUtils.encryptSHA256ToString(password).toLowerCase());
        jContent.addProperty("orgId", orgId);
        // Keeps the first three and last four digits of an 11-digit run, e.g. 13800001111 becomes
        // 138****1111; a phone with no such run is sent unchanged.
        jContent.addProperty("phoneMask", phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // submitPassword calls this only for types other than "register", so from there the field
        // goes out as "2".
        jContent.addProperty("type", type.equals("register") ? "1" : "2");

        jMain.add("content", jContent);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jMain.toString());

        // The call runs on the io scheduler and delivers on the main thread, so onNext can touch
        // views; the disposable is handed to addDisposable.
        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<BaseBean>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean value) {
                        // Same handling as addCloudUser: rtn 0 saves the URL and opens
                        // LoginActivity, and the message toast follows in every case.
                        if (value.rtn == 0) {
                            //保存数据接口链接
                            String selectUrl = getIntent().getStringExtra("selectUrl");
                            SPUtils.getInstance().put(AppConfig.selectUrlKey + phone, selectUrl);
                            startActivity(new Intent(SetPwdActivity.this, LoginActivity.class).putExtra("phone", phone));
                            finish();
                        }
                        ToastUtils.showLong(value.msg);
                    }
                });
    }

    //查询注册机构
    private void queryRegOrgs(final int select) {
        JsonObject jMain = new JsonObject();
        // qryRegOrg takes an empty content object and goes through the same updateUserInfo
        // endpoint as regUser.
        jMain.addProperty("method", "qryRegOrg");
        jMain.add("content", new JsonObject());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jMain.toString());

        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<BaseBean>(this) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean value) {
                        if (value.rtn == 0) {
                            List<String> items = new ArrayList<>();
                            final List<BaseBean.DetailBean> orgs = value.detail;
                            // select 0 is the first load: the caller's organization is picked
                            // silently when the list holds it, else the first one. Any other
                            // select value opens a chooser dialog. With select 0 and an empty
                            // list, orgId keeps its previous value.
                            if (value.detail.size() >= 1 && select == 0) {
                                //默认选中传入的机构，列表中没有时选中第一个机构
                                BaseBean.DetailBean preset = orgs.get(0);
                                // The loop does not stop at a match, so the last matching entry
                                // wins; with orgs A, B, C and orgId "B" the preset is B, and with
                                // orgId "Z" it stays A.
                                for (BaseBean.DetailBean org : orgs) {
                                    if (org.orgID.equals(orgId)) {
                                        preset = org;
                                    }
                                }
                                contentBinding.tvOrg.setText(preset.orgName);
                                orgId = preset.orgID;
                            } else if (select != 0) {
                                for (BaseBean.DetailBean org : orgs) {
                                    items.add(org.orgName);
                                }
                                // setItems takes an array; its order matches orgs, so the index
                                // which picks the same organization below.
                                String[] data = new String[items.size()];
                                items.toArray(data);
                                //选择机构
                                new AlertDialog.Builder(SetPwdActivity.this)
                                        .setTitle("请选择机构")
                                        .setItems(data, (dialog, which) -> {
                                            contentBinding.tvOrg.setText(orgs.get(which).orgName);
                                            // The chosen organization replaces orgId, which
                                            // the submit sends as "orgId".
                                            orgId = orgs.get(which).orgID;
                                        })
                                        .show();
                            }
                            // The organization row shows after every successful query, so it
                            // can be tapped to change the organization.
                            contentBinding.tvOrg.setVisibility(View.VISIBLE);
                        } else {
                            // A failed query leaves orgId and the row text unchanged.
                            ToastUtils.showLong(value.msg);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空请求列表
        OkGo.getInstance().cancelTag(this);
    }


}
