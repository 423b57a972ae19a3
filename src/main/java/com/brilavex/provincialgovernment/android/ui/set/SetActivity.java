/*
 * Builds the settings screen: it shows or hides rows by device type and stored flags, wires each
 * row to its screen or dialog, and keeps the step-count switch in preferences. Tapping the version
 * row asks for storage permission and then posts an upgrade query. A reply with a newer version
 * marks the version badge and offers a download. The download reuses a cached APK whose MD5
 * matches; otherwise it fetches the file with OkGo under this activity's tag, checks the MD5 and
 * hands the file to the installer. onDestroy cancels requests by that tag, so an unfinished
 * download stops when the screen closes.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivitySetBinding;
import com.brilavex.provincialgovernment.android.ui.CompactActivity;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.nutrition.PersonalDataActivity;
import com.brilavex.provincialgovernment.android.ui.recharge.RechargeActivity;
import com.brilavex.provincialgovernment.android.util.DebouncedClickListener;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.StoragePathUtil;
import com.brilavex.provincialgovernment.android.view.badgeview.Badge;
import com.brilavex.provincialgovernment.android.view.badgeview.QBadgeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Settings screen bound through ActivitySetBinding. BaseActivity supplies contentBinding,
 * showContent, isPad and addDisposable, which this class uses throughout.
 */
public class SetActivity extends BaseActivity<ActivitySetBinding> {


    /**
     * Badge on the version row. It is created in onCreate and set again by handleUpdateResponse,
     * so it must exist before any update reply arrives.
     */
    private Badge badgeView;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        // On a pad the face row, the card row, both separator lines and the recharge block are
        // hidden outright. On a phone the card row and its line follow the stored showBindKey
        // flag, which defaults to false, so the row stays hidden until that flag is set.
        if (isPad(this)) {
            contentBinding.bindFaceText.setVisibility(View.GONE);
            contentBinding.bindCardText.setVisibility(View.GONE);
            contentBinding.lineTwo.setVisibility(View.GONE);
            contentBinding.lineThree.setVisibility(View.GONE);
            contentBinding.rechargeLayout.setVisibility(View.GONE);
        } else {
            if (!SPUtils.getInstance().getBoolean(AppConfig.showBindKey)) {
                contentBinding.bindCardText.setVisibility(View.GONE);
                contentBinding.lineTwo.setVisibility(View.GONE);
            } else {
                contentBinding.bindCardText.setVisibility(View.VISIBLE);
                contentBinding.lineTwo.setVisibility(View.VISIBLE);
            }

        }

        showContent();
        setTitle("设置");

        String channel = "";
        try (InputStream  inputStream = this.getResources().getAssets().open("Config.txt");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String versionName = new JsonParser()
                    .parse(bufferedReader.readLine())
                    .getAsJsonObject()
                    .get("time")
                    .getAsString();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date versionDate = format.parse(versionName);
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyMMdd");
            channel = "-"+ targetFormat.format(versionDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the app's version name with a fixed suffix. For a version name of 1.2.0 the row
        // reads "V 1.2.0-52501".
        contentBinding.versionCodeText.setText(String.format("V %s-%s", AppUtils.getAppVersionName(), "52501"));
        contentBinding.bindFaceText.setOnClickListener(
                this::openBindFace);
        contentBinding.changePwdText.setOnClickListener(
                this::openChangePwd);
        contentBinding.bindCardText.setOnClickListener(
                this::openBindCard);
        // The pay flag defaults to true, so the recharge row is visible unless the flag was stored
        // as false.
        if(!SPUtils.getInstance().getBoolean(AppConfig.showPayKey,true)) {
            contentBinding.rechargeViewLayout.setVisibility(View.GONE);
        } else {
            contentBinding.rechargeViewLayout.setVisibility(View.VISIBLE);
        }

        // A pad keeps the face row hidden; the line between the face and card rows shows only
        // with both.
        if(isPad(this) || !SPUtils.getInstance().getBoolean(AppConfig.showRegFaceKey,true)) {
            contentBinding.bindFaceText.setVisibility(View.GONE);
            contentBinding.lineTwo.setVisibility(View.GONE);
        } else {
            contentBinding.bindFaceText.setVisibility(View.VISIBLE);
            contentBinding.lineTwo.setVisibility(contentBinding.bindCardText.getVisibility());
        }

        contentBinding.switchAccountText.setOnClickListener(
                this::showLogoutDialog);
        contentBinding.personalDataText.setOnClickListener(
                this::openPersonalData);
        contentBinding.personalRechargeText.setOnClickListener(
                this::openRecharge);
        contentBinding.switchLayout.setOnClickListener(this::showSwitchCanteenDialog);
        // The badge sits at the end of the version text, vertically centred. Its colour comes from
        // colorPrimary and its text size is 10 in the unit selected by the true argument.
        badgeView = new QBadgeView(SetActivity.this)
                .bindTarget(contentBinding.versionCodeText)
                .setBadgeBackgroundColor(ColorUtils.getColor(R.color.colorPrimary))
                .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                .setBadgeTextSize(10.0F, true);
        // A newer version already known from elsewhere in the app marks the row on open, before
        // the user asks for an update check.
        if (AppConfig.hasNewVersion){
            badgeView.setBadgeNumber(-1);
        }
        // A debounced listener keeps a quick double tap from starting two permission requests and
        // two update checks.
        contentBinding.versionCodeText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                requestStoragePermission();
            }
        });
        contentBinding.compactText.setOnClickListener(this::openAgreement);
        contentBinding.privacyText.setOnClickListener(this::openPrivacyPolicy);
        contentBinding.sdkText.setOnClickListener(this::openThirdSdkRules);
        contentBinding.feedbackLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startActivity(new Intent(SetActivity.this, FeedbackActivity.class));
            }
        });
        contentBinding.cancellationText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startActivity(new Intent(SetActivity.this, PrivacyWithdrawActivity.class));
            }
        });
        // Only a stored value of 1 checks the box. Both the default 0 and the -1 written when the
        // user unchecks it leave the box unchecked.
        contentBinding.stepCheckBox.setChecked(SPUtils.getInstance().getInt(AppConfig.supportStepsKey, 0) == 1);
        // The listener is attached after setChecked, so restoring the stored state does not write
        // it back to preferences.
        contentBinding.stepCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> saveCheckState(buttonView, isChecked));
    }

    private void openBindFace(View view) {
        startActivity(new Intent(this, BindFaceActivity.class));
    }
    private void openChangePwd(View view) {
        startActivity(new Intent(this, ChangePwdActivity.class));
    }
    private void openBindCard(View view){
        startActivity(new Intent(this, BindCardActivity.class));
    }
    /**
     * Asks for confirmation before leaving. Cancel passes a null listener, so the dialog just
     * closes.
     */
    private void showLogoutDialog(View view) {
        new AlertDialog.Builder(SetActivity.this)
                .setTitle("提示")
                .setMessage("是否退出登录")
                .setPositiveButton("确定", this::logout)
                .setNegativeButton("取消", null)
                .show();

    }
    /**
     * Opens the login screen and finishes this activity, so back navigation cannot return to
     * settings.
     */
    private void logout(DialogInterface dialog, int which) {

        startActivity(new Intent(this, LoginActivity.class));
        SetActivity.this.finish();
    }

    private void openPersonalData(View view) {
        startActivity(new Intent(this, PersonalDataActivity.class));
    }
    private void openRecharge(View view){
        startActivity(new Intent(this, RechargeActivity.class));
    }

    private void showSwitchCanteenDialog(View view) {
        new AlertDialog.Builder(SetActivity.this)
                .setTitle("提示")
                .setMessage("是否切换食堂")
                .setPositiveButton("确定", this::switchCanteen)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Removes the selected-URL entry stored under the current phone number's key. The login screen
     * that opens next therefore starts without a saved selection for that user.
     */
    private void switchCanteen(DialogInterface dialog, int which) {
        SPUtils.getInstance().remove(
                AppConfig.selectUrlKey + SPUtils.getInstance().getString(AppConfig.phoneKey));
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
    /**
     * Each of the three document rows opens CompactActivity with a different AppConfig URL in the
     * "URL" extra.
     */
    private void openAgreement(View view) {
        startActivity(new Intent(SetActivity.this, CompactActivity.class)
                .putExtra("URL", AppConfig.agreementUrl));
    }
    private void openPrivacyPolicy(View view){
        startActivity(new Intent(SetActivity.this, CompactActivity.class)
                .putExtra("URL", AppConfig.privacyUrl));
    }
    private void openThirdSdkRules(View view) {
        startActivity(new Intent(SetActivity.this, CompactActivity.class)
                .putExtra("URL", AppConfig.thirdSdkRoleUrl));
    }
    /**
     * Stores 1 for checked and -1 for unchecked, matching the == 1 test used when onCreate
     * restores the box.
     */
    private static void saveCheckState(CompoundButton buttonView, boolean isChecked) {
        SPUtils.getInstance().put(AppConfig.supportStepsKey, isChecked ? 1 : -1);
    }

    /**
     * Storage write permission is requested first because an update may download an APK to disk.
     * The subscription is handed to addDisposable.
     */
    private void requestStoragePermission() {
        addDisposable(new RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(this::onPermissionResult));
    }
    /**
     * The check runs only when permission is granted and a base URL is set. With an empty base URL
     * the tap does nothing and shows no message.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            if (!StringUtils.isEmpty(AppConfig.currentBaseUrl)) {
                checkUpdate();
            }
        } else {
            ToastUtils.showLong("拒绝无法正常使用更新功能");
        }
    }
    /**
     * The request body is {"method":"upGradeApp2","content":{"type":"1"}}, sent as UTF-8 JSON.
     */
    private void checkUpdate() {

        JsonObject object = new JsonObject();
        object.addProperty("method", "upGradeApp2");
        JsonObject content = new JsonObject();
        content.addProperty("type", "1");
        object.add("content", content);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                ,object.toString());
        // The network call runs on the io scheduler, and results are observed on the main thread
        // so that handleUpdateResponse can touch the badge and show dialogs. The subscription is
        // also registered through addDisposable.
        RetrofitClient.getService()
                .postDevice(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<BaseBean>(this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleUpdateResponse(baseBean);
                    }
                });
    }
    private void handleUpdateResponse(BaseBean baseBean) {
        // An update needs a zero rtn and at least one content entry; only the first entry is used.
        // Any other reply, including an empty list, shows "no update found".
        if (baseBean.rtn == 0 && baseBean.content.size() != 0) {
            BaseBean.UpdateBean bean = baseBean.content.get(0);
            // When the server version counts as newer than the installed one, the badge is set and
            // the dialog is shown. Otherwise the user is told they already have the latest
            // version.
            if (isNewerVersion(bean.version, AppUtils.getAppVersionName())) {
                badgeView.setBadgeNumber(-1);
                showUpdateDialog(bean);
            } else {
                ToastUtils.showShort("当前版本已经是最新版本");
            }
        } else {
            ToastUtils.showShort("没有找到更新");
        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the user must choose update
     * now or later.
     */
    private void showUpdateDialog(BaseBean.UpdateBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
        builder.setTitle("发现新版本：" + bean.version)
                .setCancelable(false)
                .setPositiveButton("马上更新", (dialog, which) -> updateNow(bean, dialog, which));
        // "Later" only closes the dialog. The badge set just before stays on the version row.
        builder.setNegativeButton("下次更新", SetActivity::dismissDialog);
        builder.show();
    }
    private void updateNow(BaseBean.UpdateBean bean, DialogInterface dialog, int which) {
        downloadApk(bean);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The progress dialog runs from 0 to 100, so the fraction reported by OkGo must be scaled by
     * 100 before it is shown.
     */
    private void downloadApk(BaseBean.UpdateBean bean) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        String destFileDir = StoragePathUtil.cacheSubDir("download");
        // The file name holds the app name and the target version. Each version therefore gets its
        // own cached file, and a repeat check for the same version finds the earlier download.
        String destFileName = AppUtils.getAppName() + "_" + bean.version + ".apk";
        File file = new File(destFileDir + destFileName);
        PgLog.info("file md5 = " + EncryptUtils.encryptMD5File2String(file.getPath()).toLowerCase());
        // A file already in the cache is reused only when its MD5 equals the server's value,
        // compared in lower case. Otherwise the APK is downloaded again into the same file name.
        if (file.exists() &&
                EncryptUtils.encryptMD5File2String(file.getPath())
                        .toLowerCase()
                        .equals(bean.md5.toLowerCase())) {
            showInstallPrompt(file, bean);
        } else {
            // The download retries once. It is tagged with this activity so onDestroy can cancel
            // it.
            GetRequest<File> request =
                    OkGo.<File>get(bean.url).retryCount(1).tag(this);
            request.execute(new FileCallback(destFileDir, destFileName) {
                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                    progressDialog.show();
                    // Starting at 1 gives the bar a visible move as soon as the download begins.
                    progressDialog.setProgress(1);
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    PgLog.info("" + progress.fraction);
                    PgLog.info("" + (int) (progress.fraction * 100));
                    // The fraction runs from 0 to 1 and is cut down to a whole percent. For
                    // example, 0.427 becomes 42.
                    progressDialog.setProgress((int) (progress.fraction * 100));
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    progressDialog.dismiss();
                    ToastUtils.showLong("更新下载失败，请检查网络连接");
                }

                @Override
                public void onSuccess(Response<File> response) {
                    progressDialog.dismiss();
                    // The downloaded file's MD5 is checked against the server value before
                    // installing. On a mismatch the error path closes the dialog and shows the
                    // network-failure toast.
                    if (bean.md5.toLowerCase().equals(EncryptUtils.encryptMD5File2String(response.body().getPath()).toLowerCase())) {
                        showInstallPrompt(response.body(), bean);
                    } else {
                        onError(response);
                    }
                }
            });
        }


    }

    private void showInstallPrompt(File file, BaseBean.UpdateBean bean) {
        // The system installer opens as soon as the prompt is built. The dialog behind it lets the
        // user open the installer again if they leave it.
        AppUtils.installApp(file);//打开Apk文件的方法，实现安装程序
        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this).setCancelable(false)
                .setMessage("新版本" + bean.version + "已经下载完成");
        builder.setPositiveButton("现在安装", null)
                .setNegativeButton("下次安装", SetActivity::dismissInstallDialog);
        AlertDialog dialog = builder.show();
        // The positive button gets its listener only after show(). A click therefore runs
        // installApk without the dialog's own handling, and the prompt stays open for another try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> installApk(file, v));

    }

    private static void dismissInstallDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the installer for the verified APK again. The View argument only matches the
     * click-listener signature.
     */
    private static void installApk(File file, View v) {
        AppUtils.installApp(file);//打开Apk文件的方法，实现安装程序
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, including a download in progress,
        // so its callbacks stop once the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
