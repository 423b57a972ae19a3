/*
 * Runs the launch flow. A privacy consent dialog appears until agreement is stored. Consent then
 * starts push and, when a phone and base URL are set, an update check. A newer version leads to an
 * update dialog, an MD5-checked APK download and the installer. Every other outcome goes to
 * enterNextPage, which chooses login or the web view and finishes. AppConfig.hasNewVersion is set
 * while an update is offered and reset when the flow moves on.
 */
package com.brilavex.provincialgovernment.android.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.base.MyApp;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityBaseBinding;
import com.brilavex.provincialgovernment.android.databinding.ViewCompactBinding;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.StoragePathUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WelcomeActivity extends BaseActivity<ActivityBaseBinding> {

	/**
	 * Set true when the user is sent to system settings, and false when the flow starts or a
	 * permission is denied.
	 */
	private boolean isInBackground = true;
	/**
	 * Storage permission explanation dialog, built once in onCreate and shown again each time the
	 * permission is denied.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When other activities already sit below this one in the task, it closes at once so the
		// launch flow runs only as the task root.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_welcome);
		showContent();
		baseBinding.toolBar.setVisibility(View.GONE);


		// Not cancellable: the settings button opens this app's details page, and the retry button
		// dismisses the dialog and asks for the permission again.
		dialog = new AlertDialog.Builder(WelcomeActivity.this)
				.setTitle("提示")
				.setCancelable(false)
				.setMessage("请在设置-应用-" + getApplicationContext().getString(R.string.app_name) + "-权限管理中开启以下权限:\n- " +
						"存储空间" + "\n否则无法正常使用缓存功能。")
				.setPositiveButton("应用设置", this::openAppSettings)
				.setNegativeButton("重新请求", this::retryPermission)
				.setOnDismissListener(dialog -> {
					PgLog.info("onDismiss");
				})
				.create();

		showPrivacyDialog();

	}


	private void openAppSettings(DialogInterface dialog, int which) {
		isInBackground = true;
		Intent intent = new Intent();
		// NEW_TASK starts the system settings screen, with a "package" URI pointing at this app,
		// in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	private void retryPermission(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		requestStoragePermission();
	}

	private void showPrivacyDialog() {
		View customView = View.inflate(this, R.layout.view_compact, null);
		ViewCompactBinding viewCompactBinding = DataBindingUtil.bind(customView);
		AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialog_transparent).setView(customView).setCancelable(false).create();
		// The movement method is needed so taps reach the ClickableSpans set below.
		viewCompactBinding.text.setMovementMethod(LinkMovementMethod.getInstance());
		// Three colored links each open CompactActivity with a different document URL from
		// AppConfig.
		viewCompactBinding.text.setText(new SpanUtils().appendLine("请你务必审慎阅读、充分理解“用户使用协议”和“隐私政策”各条款。")
				.append("你可阅读").append("《用户使用协议》").setForegroundColor(ColorUtils.getColor(R.color.colorPadBtn)).setClickSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						startActivity(new Intent(WelcomeActivity.this, CompactActivity.class).putExtra("URL",
								AppConfig.agreementUrl));
					}
				}).append("，").append("《隐私政策》").setForegroundColor(ColorUtils.getColor(R.color.colorPadBtn)).setClickSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						startActivity(new Intent(WelcomeActivity.this, CompactActivity.class).putExtra("URL",
								AppConfig.privacyUrl));
					}
				}).append("和").append("《权限使用规则》").setForegroundColor(ColorUtils.getColor(R.color.colorPadBtn)).setClickSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						startActivity(new Intent(WelcomeActivity.this, CompactActivity.class).putExtra("URL",
								AppConfig.thirdSdkRoleUrl));
					}
				}).append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。").create());

		// Declining closes every activity.
		viewCompactBinding.cancel.setOnClickListener(v -> {
			alertDialog.dismiss();
			ActivityUtils.finishAllActivities(true);
		});
		viewCompactBinding.ok.setOnClickListener(v -> {
			// The flag is stored before the flow continues, so later launches skip this dialog.
			SPUtils.getInstance().put(AppConfig.agreeCompactKey, true);
			alertDialog.dismiss();
			initAndStart();
		});
		// getBoolean gives false for a missing key, so a first launch shows the dialog.
		if (!SPUtils.getInstance().getBoolean(AppConfig.agreeCompactKey)) {
			alertDialog.show();
		} else {
			initAndStart();
		}
	}

	private void initAndStart() {
		// Push starts only after consent has been given.
		MyApp.initPush();
		isInBackground = false;
		// Without a stored phone or a base URL, the update check is skipped; enterNextPage then
		// sends the user to login for the same reasons.
		if (StringUtils.isEmpty(SPUtils.getInstance().getString(AppConfig.phoneKey))
				|| StringUtils.isEmpty(AppConfig.currentBaseUrl)) {
			enterNextPage();
		} else {
			checkUpdate();
		}
	}

	private void checkUpdate() {

		// Builds the request body {"method":"upGradeApp2","content":{"type":"1"}}.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("method", "upGradeApp2");
		JsonObject contentObj = new JsonObject();
		contentObj.addProperty("type", "1");
		jsonObject.add("content", contentObj);

		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
				jsonObject.toString());

		// The request runs on the IO scheduler and results arrive on the main thread; the
		// subscription is registered through addDisposable.
		RetrofitClient.getService().postDevice(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new NetworkErrorObserver() {
					@Override
					public void onNext(Object response) {
						handleResponse((BaseBean) response);
					}

					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					public void handleResponse(BaseBean data) {
						// Only rtn 0 with at least one entry is treated as an update record, and
						// the first entry is used; any other reply, and any network error,
						// continues to the next page.
						if (data.rtn == 0 && data.content.size() != 0) {
							BaseBean.UpdateBean temp = data.content.get(0);
							if (isNewerVersion(temp.version, AppUtils.getAppVersionName())) {
								showUpdateDialog(temp);
								// enterNextPage resets this flag to false.
								AppConfig.hasNewVersion = true;
							} else {
								enterNextPage();
							}
						} else {
							enterNextPage();
						}
					}

					@Override
					public void onError(Throwable e) {
						enterNextPage();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Not cancellable, so the user must pick update now or later.
	 */
	private void showUpdateDialog(BaseBean.UpdateBean temp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本：" + temp.version)
				.setCancelable(false)
				.setPositiveButton("马上更新", (dialog, which) -> onUpdateClick(temp, dialog, which));
		builder.setNegativeButton("下次更新", (dialog, which) -> onLaterUpdateClick(dialog, which));
		builder.show();
	}

	private void onUpdateClick(BaseBean.UpdateBean temp, DialogInterface dialog, int which) {
		downloadApk(temp);
		dialog.dismiss();
	}

	private void onLaterUpdateClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		enterNextPage();
	}

	private void downloadApk(BaseBean.UpdateBean temp) {
		ProgressDialog progressDialog = new ProgressDialog(WelcomeActivity.this);
		progressDialog.setMessage("正在更新");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);

		// Path and name are joined with no separator between them; for app name "Foo" and version
		// "2.1" the name is "Foo_2.1.apk".
		String path = StoragePathUtil.cacheSubDir("download");
		String name = AppUtils.getAppName() + "_" + temp.version + ".apk";
		File file = new File(path + name);
		// A file left from an earlier download is reused only when its MD5 matches the server
		// value, ignoring case.
		if (file.exists() && EncryptUtils.encryptMD5File2String(file.getPath()).toLowerCase().equals(temp.md5.toLowerCase())) {
			showInstallDialog(file, temp);
		} else {
			// One retry; the activity tag lets onDestroy cancel the download.
			GetRequest<File> getRequest = OkGo.<File>get(temp.url).retryCount(1);
			getRequest.tag(this);
			getRequest.execute(new FileCallback(path, name) {
				@Override
				public void onSuccess(Response<File> response) {
					progressDialog.dismiss();
					// A checksum mismatch goes through onError: the dialog closes, a toast appears
					// and the flow continues.
					if (temp.md5.toLowerCase().equals(EncryptUtils.encryptMD5File2String(response.body().getPath()).toLowerCase())) {
						showInstallDialog(response.body(), temp);
					} else {
						onError(response);
					}
				}

				@Override
				public void downloadProgress(Progress progress) {
					super.downloadProgress(progress);
					PgLog.info(progress.fraction + "");
					PgLog.info((int) (progress.fraction * 100) + "");
					// fraction runs from 0 to 1, so 0.375 sets the bar to 37.
					progressDialog.setProgress((int) (progress.fraction * 100));
				}

				@Override
				public void onError(Response<File> response) {
					super.onError(response);
					progressDialog.dismiss();
					ToastUtils.showLong("更新下载失败，请检查网络连接");
					enterNextPage();
				}

				@Override
				public void onStart(Request<File, ? extends Request> request) {
					super.onStart(request);
					progressDialog.show();
					// Starts the bar at 1 so it does not look idle before the first progress
					// event.
					progressDialog.setProgress(1);
				}
			});
		}
	}

	private void showInstallDialog(File file, BaseBean.UpdateBean temp) {
		// The installer opens at once, and the dialog stays behind it.
		AppUtils.installApp(file);
		AlertDialog.Builder installDialog = new AlertDialog.Builder(WelcomeActivity.this)
				.setCancelable(false)
				.setMessage("新版本" + temp.version + "已经下载完成");
		installDialog.setPositiveButton("现在安装", null).setNegativeButton("下次安装", (dialog, which) -> {
			dialog.dismiss();
			enterNextPage();
		});
		AlertDialog homeInstall = installDialog.show();
		// The click listener is replaced after show(), so pressing the button launches the
		// installer again without closing the dialog.
		homeInstall.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
			AppUtils.installApp(file);
		});
	}

	private void enterNextPage() {
		// Downloaded .apk files are deleted on the IO scheduler on every path; errors are only
		// printed.
		AppConfig.hasNewVersion = false;
		// Remove downloaded installers in the background
		Observable.create(emitter -> {
			try {
				List<File> list = FileUtils.listFilesInDir(StoragePathUtil.cacheSubDir("download"));
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getName().endsWith(".apk")) {
						FileUtils.delete(list.get(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).subscribeOn(Schedulers.io()).subscribe();
		// Login is required when the card is not bound on a non-pad device, or the phone or base
		// URL is missing, or the stored version code (-1 when absent) differs from
		// AppConfig.loginState.
		if ((!SPUtils.getInstance().getBoolean(AppConfig.bindCardKey) && !isPad(this))
				|| StringUtils.isEmpty(SPUtils.getInstance().getString(AppConfig.phoneKey))
				|| StringUtils.isEmpty(AppConfig.currentBaseUrl)
				|| SPUtils.getInstance().getInt(AppConfig.versionCodeKey, -1) != AppConfig.loginState) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			httpSaveAppLoginRecord();
			// Forwards the push URL that PushActivity may have passed in.
			startActivity(new Intent(this, WebViewActivity.class).putExtra("UMessage", getIntent().getStringExtra("UMessage")));
		}
		// Finishes in both branches, so this screen leaves the back stack.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void requestStoragePermission() {
		// A granted permission restarts the flow; a denied one reshows the explanation dialog,
		// closing it first if it is already showing.
		addDisposable(new RxPermissions(WelcomeActivity.this)
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(granted -> {
					if (granted) {// 授权通过
						initAndStart();
					} else {// 拒绝授权
						if (dialog.isShowing())
							dialog.dismiss();
						isInBackground = false;
						dialog.show();
					}
				}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any APK download tagged with this activity.
		OkGo.getInstance().cancelTag(this);
	}


}
