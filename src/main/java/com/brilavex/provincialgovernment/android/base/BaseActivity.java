/*
 * Wraps every screen's layout in a shared frame holding a tool bar, a loading view and an error
 * view, and switches which of them is visible. setContentView builds the frame, nests the screen's
 * layout in its container and starts in the loading state. Subclasses then call showContent or
 * showError, and a tap on the error view goes through onRetry back to loading. Rx subscriptions
 * and OkGo request tags registered during the screen's life are released in onDestroy. Static
 * helpers compare version strings, detect large screens and make the status bar translucent.
 */
package com.brilavex.provincialgovernment.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.bean.SaveAppLoginRecord;
import com.brilavex.provincialgovernment.android.bean.SavePhoneDnsBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityBaseBinding;
import com.brilavex.provincialgovernment.android.util.ParamSigner;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Every screen's layout sits in activity_base's container, under the tool bar. The screen shows
 * the loading view until showContent, and the error view after showError.
 */
public class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {

    /**
     * The frame's binding. It is null until setContentView runs, which is why setTitle checks it.
     */
    protected ActivityBaseBinding baseBinding;
    /**
     * Binding of the screen's own layout, attached inside baseBinding.container.
     */
    protected T contentBinding;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<String> okHttpTags = new ArrayList<>();

    @Override
    public void setContentView(int layoutResID) {
        // The frame is inflated without a parent and handed to super.setContentView as the
        // window's root. The screen's layout is then inflated already attached to the frame's
        // container.
        baseBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_base, null, false);
        super.setContentView(baseBinding.getRoot());
        contentBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, baseBinding.container, true);
        baseBinding.toolBarBack.setOnClickListener(v -> onBackPressed());
        baseBinding.errorRefresh.setOnClickListener(v -> onRetry());
        // A title set before setContentView is copied into the tool bar here; later changes reach
        // it through setTitle.
        baseBinding.toolBarTitle.setText(getTitle());
        // Every screen starts behind the progress view, so a subclass that never calls showContent
        // keeps showing only the loading view.
        showLoading();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (baseBinding != null) {
            baseBinding.toolBarTitle.setText(title);
        }
    }

    /**
     * Needs setContentView to have run first; before that, both bindings are null.
     */
    private void showLoading() {
        contentBinding.getRoot().setVisibility(View.GONE);
        baseBinding.errorRefresh.setVisibility(View.GONE);
        baseBinding.progressLayout.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        contentBinding.getRoot().setVisibility(View.VISIBLE);
        baseBinding.errorRefresh.setVisibility(View.GONE);
        baseBinding.progressLayout.setVisibility(View.GONE);
    }

    protected void showError(String message) {
        contentBinding.getRoot().setVisibility(View.GONE);
        baseBinding.progressLayout.setVisibility(View.GONE);
        baseBinding.errorText.setText(message);
        // The whole errorRefresh area is the tap target, wired to onRetry in setContentView.
        baseBinding.errorRefresh.setVisibility(View.VISIBLE);
    }

    protected void showErrorRefresh() {
        showError("网络连接失败，点击空白处刷新");
    }

    /**
     * Called when the user taps the error view; screens ask again after calling this.
     */
    protected void onRetry() {
        showLoading();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addOkHttpTag(String tag) {
        okHttpTags.add(tag);
    }

    public static boolean isPad(Context context) {
        // The size bits of screenLayout at LARGE or above, which includes XLARGE, count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether version a is newer than version b, compared part by part as numbers ("1.10" is newer
     * than "1.9"); a missing part counts as 0 and a part counts only its leading digits.
     */
    public static boolean isNewerVersion(String a, String b) {
        // Example: a = "1.10" and b = "1.9" split into [1, 10] and [1, 9]. Part 0 ties at 1; part
        // 1 compares 10 with 9, so the result is true. Equal versions such as "1.0" and "1" tie on
        // every part and return false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static long versionPart(String[] parts, int i) {
        // Trims the part and cuts it at its first non-digit, so "3-beta" gives 3 and "beta" gives
        // an empty string, counted as 0. A digit run beyond the long range makes parseLong throw
        // NumberFormatException.
        String digits = i < parts.length ? parts[i].trim().replaceFirst("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Tells the central server which canteen this phone logged in to, from the stored login
     * record. The reply is only logged.
     */
    protected void httpSaveAppLoginRecord() {
        // Gson turns the empty default into null, so nothing is sent when no login record is
        // stored.
        SaveAppLoginRecord record = new Gson().fromJson(
                SPUtils.getInstance().getString(AppConfig.saveLoginRecordKey, ""), SaveAppLoginRecord.class);
        if (record == null) {
            return;
        }
        SavePhoneDnsBean bean = new SavePhoneDnsBean();
        bean.content = new SavePhoneDnsBean.Content(record.phoneHash, record.phoneMask, record.dnsId, record.orgID);
        // The signature covers only the JSON of content. The same content object is serialized
        // again inside the request body.
        bean.sign = ParamSigner.buildSignUpper(new Gson().toJson(bean.content));
        bean.method = "saveAppLoginRecord";
        OkGo.<String>post(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do")
                .upJson(new Gson().toJson(bean))
                .tag(bean.method)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d("saveAppLoginRecord", response.body());
                    }
                });
        // The method name doubles as the request tag, so onDestroy cancels the call if the screen
        // closes first.
        addOkHttpTag(bean.method);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions and cancelling each registered tag ends the work this screen
        // started before the activity is torn down.
        disposables.dispose();
        for (String tag : okHttpTags) {
            OkGo.getInstance().cancelTag(tag);
        }
        super.onDestroy();
    }
}
