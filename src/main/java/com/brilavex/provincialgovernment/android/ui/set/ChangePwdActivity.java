/*
 * Changes the signed-in user's password. The three fields are checked on the device, then the old
 * and new passwords are sent as lowercase SHA-256 hex, together with the phone from AppConfig,
 * under method modUserPWD. Codes 0 and -2 send the user to LoginActivity and close this screen,
 * and the server message is shown for every reply.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.JsonObject;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityChangePwdBinding;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity<ActivityChangePwdBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setTitle("修改密码");
        showContent();
        contentBinding.btnNext.setOnClickListener(this::changePassword);

    }

    private void changePassword(View view) {
        String pwdOld, pwd1, pwd2;
        pwdOld = contentBinding.etPwdOld.getText().toString().trim();
        pwd1 = contentBinding.etPwd1.getText().toString().trim();
        pwd2 = contentBinding.etPwd2.getText().toString().trim();
       // Each field is trimmed first, and the checks run in order, stopping at the first failure.
       // The old password needs at least 6 characters ("12345" fails), the new one also needs at
       // least 6, the confirmation must equal the new one, and the new one must differ from the
       // old.
       if(pwdOld.isEmpty() || pwdOld.length() < 6){
           ToastUtils.showLong("请输入正确的原密码");
           return;
       }
       if(pwd1.isEmpty() || pwd1.length() < 6){
           ToastUtils.showLong("请输入不少于6位的密码");
           return;
       }
       if(pwd2.isEmpty() || !pwd2.equals(pwd1)){
           ToastUtils.showLong("两次密码输入不一致");
           return;
       }
       if(pwdOld.equals(pwd1)){
           ToastUtils.showLong("新旧密码不能一致");
           return;
       }
       JsonObject param = new JsonObject();
        param.addProperty("method", "modUserPWD");

        JsonObject content = new JsonObject();
        content.addProperty("phone", AppConfig.getPhone());
        // Passwords leave the device only as SHA-256 hex digests, and lowercasing keeps the hex
        // form the same whatever case the utility returns.
        content.addProperty("currentPwd", EncryptUtils.encryptSHA256ToString(pwdOld).toLowerCase());
        content.addProperty("password", EncryptUtils.encryptSHA256ToString(pwd1).toLowerCase());
        param.add("content", content);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        RetrofitClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleResponse(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ChangePwdActivity.this.addDisposable(d);
                    }

                    private void handleResponse(BaseBean bean){
                        // Both 0 and -2 open LoginActivity and finish this screen; any other code
                        // keeps the form open with the server message.
                        if(bean.rtn == 0 || bean.rtn == -2){
                            startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                            finish();
                        }
                        ToastUtils.showLong(bean.msg);
                    }
                });

    }

}
