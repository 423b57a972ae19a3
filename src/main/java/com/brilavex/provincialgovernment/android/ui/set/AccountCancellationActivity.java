/*
 * Shows the account-cancellation screen, where the confirm button stays disabled during a
 * ten-second countdown before it can be pressed. The timer subscription is registered with
 * addDisposable, and each tick rewrites the button label through updateCountdown until
 * resetConfirmButton re-enables it. A tap sends the cancel request through
 * ApiService.cancelAccount with a progress callback. A successful reply clears a per-phone stored
 * entry, opens the login screen and leaves this one.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ApiService;
import com.brilavex.provincialgovernment.android.net.ProgressCallback;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityCancellationBinding;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.util.DebouncedClickListener;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * @ClassName AccountCancellationActivity
 * @Description 注销账号
 */
public class AccountCancellationActivity extends BaseActivity<ActivityCancellationBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        setTitle("账号注销");
        showContent();
        // intervalRange(0, 10, 0, 1, SECONDS) emits 0 through 9, the first at once and then one
        // per second, and completes after the tenth value; ticks are moved to the main thread
        // because they touch views.
        addDisposable(Flowable.intervalRange(0, 10, 0, 1, TimeUnit.SECONDS)//计时
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::updateCountdown)
                .doOnComplete(this::resetConfirmButton).subscribe());

        contentBinding.btnOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                addOkHttpTag(ApiService.cancelAccount(new ProgressCallback(AccountCancellationActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Only rtn == 0 counts as success: the preference key is selectUrlKey
                        // followed by the phone stored under phoneKey, so only that phone's entry
                        // is removed.
                        if (bean.rtn == 0) {
                            SPUtils.getInstance().remove(AppConfig.selectUrlKey + SPUtils.getInstance().getString(AppConfig.phoneKey));
                            com.blankj.utilcode.util.ActivityUtils.startActivity(LoginActivity.class);
                            onBackPressed();
                        }
                        // The server message is shown on success and failure alike.
                        ToastUtils.showLong(bean.msg);
                    }
                }));
            }
        });
    }


    private void updateCountdown(Long l) throws Exception {
        contentBinding.btnOk.setEnabled(false);
        // The label counts down from the remaining seconds: tick 0 shows "10s确定", and tick 9 shows
        // "1s确定".
        contentBinding.btnOk.setText(10 - l + "s确定");
    }

    private void resetConfirmButton() throws Exception {
        contentBinding.btnOk.setEnabled(true);
        contentBinding.btnOk.setText("确定");
    }

}
