/*
 * Shows the web page named by the "URL" intent extra in a web view and keeps the spinner, the
 * activity title and the error view in step with the page's loading state. The view client and the
 * chrome client both watch the page title. A title equal to errorTitle switches to the error view.
 * A title containing "Apache Tomcat" shows a toast and reloads currentUrl. Other titles that do
 * not begin with "http" become the activity title. The agree button stores the agreement flag and
 * closes this screen, and the cancel button closes every activity.
 */
package com.brilavex.provincialgovernment.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.databinding.ActivityCompactBinding;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CompactActivity extends BaseActivity<ActivityCompactBinding> {

	private DWebView webView;
	/**
	 * URL the web view reports right after the first loadUrl call; onPageFinished falls back to it
	 * when a server error page appears.
	 */
	private String currentUrl;
	/**
	 * Last title seen; onPageStarted reads it to keep the error view up while a failed page
	 * reloads.
	 */
	private String pageTitle = "";
	/**
	 * Title that marks a page that failed to open; matching it in any callback shows the error
	 * view.
	 */
	private String errorTitle = "网页无法打开";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compact);
		showContent();
		webView = contentBinding.webView;
		// Pull-to-refresh is disabled, but the spinner is switched on so it acts as a load
		// indicator until the page finishes or progress reaches 100.
		contentBinding.refreshLayout.setEnabled(false);
		contentBinding.refreshLayout.setRefreshing(true);
		String url = getIntent().getStringExtra("URL");
		contentBinding.bottomLayout.setVisibility(View.GONE);
		webView.loadUrl(url);
		currentUrl = webView.getUrl();
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Titles that begin with "http", such as a bare address, and empty titles are not
				// shown as the activity title.
				if (view.getTitle() != null && !view.getTitle().startsWith("http") && !view.getTitle().isEmpty()) {
					setTitle(view.getTitle());
					pageTitle = view.getTitle();
				}
				if (view.getTitle() != null && view.getTitle().equals(errorTitle)) {
					showError("请连接网络后，点击空白刷新");
				}
				if (view.getTitle() != null && view.getTitle().contains("Apache Tomcat")) {
					ToastUtils.showShort("页面未找到");
					// Reloads only when the failing page is not currentUrl itself, so a failing
					// start page does not reload in a loop.
					if (!url.equals(currentUrl)) {
						webView.loadUrl(currentUrl);
					}
				}
				contentBinding.refreshLayout.setRefreshing(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens in this same view; returning true stops the system from
				// handling the URL elsewhere.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
				super.onPageStarted(webView, url, bitmap);

				// While the last title is the error title, the error view stays up; the content
				// view returns once progress reaches 100.
				if (!pageTitle.equals(errorTitle)) {
					showContent();
				}
				contentBinding.refreshLayout.setRefreshing(true);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!title.startsWith("http")) {
					setTitle(title);
					PgLog.info("onReceivedTitle = " + title);
				}
				// Stored even when the title begins with "http", unlike in onPageFinished.
				pageTitle = title;
				if (title.equals(errorTitle)) {
					showError("请连接网络后，点击空白刷新");
				}
			}

			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				super.onProgressChanged(webView, newProgress);
				// At 100 the content view is shown first, and the check below can still replace it
				// with the error view.
				if (newProgress == 100) {
					showContent();
					contentBinding.refreshLayout.setRefreshing(false);
				}
				if (webView.getTitle() != null && webView.getTitle().equals(errorTitle)) {
					showError("请连接网络后，点击空白刷新");
				}
			}

		});
		contentBinding.btnOk.setOnClickListener(this::onAgreeClick);
		contentBinding.btnCancel.setOnClickListener(CompactActivity::onDisagreeClick);

	}

	private void onAgreeClick(View view) {
		SPUtils.getInstance().put(AppConfig.agreeCompactKey, true);
		finish();
	}

	private static void onDisagreeClick(View view) {
		ActivityUtils.finishAllActivities(true);
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Blanks the page and clears its history and cache, then detaches the view from its
			// parent before destroying it.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			webView.clearCache(true);
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}


}
