/*
 * Loads the agreement page from AppConfig.currentBaseUrl plus agreementPath into a DWebView and
 * lets the user continue to EditPersonalDataActivity only once the agree checkbox is ticked. The
 * WebViewClient and WebChromeClient share currentTitle: a page title equal to loadFailedTitle
 * switches to the error view, and onPageStarted leaves that view up while the last title was the
 * failure one. The refresh layout serves only as a loading spinner, with its pull gesture
 * disabled. onRetry reloads the page, and onDestroy blanks, detaches and destroys the WebView.
 */
package com.brilavex.provincialgovernment.android.ui.nutrition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.databinding.ActivityUserAgreementBinding;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.util.LogUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class UserAgreementActivity extends BaseActivity<ActivityUserAgreementBinding> {

    private DWebView webView ;

    /**
     * Whatever getUrl returns right after the first loadUrl; a Tomcat error page sends the view
     * back here.
     */
    private String originalUrl ;
    private String currentTitle = "";
    /**
     * Page title treated as a load failure; three callbacks compare against it.
     */
    private String loadFailedTitle = "网页无法打开";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        showContent();

        webView = contentBinding.webView;
        // Pulling is disabled, but the spinner is started by hand as a loading indicator.
        contentBinding.refreshLayout.setEnabled(false);
        contentBinding.refreshLayout.setRefreshing(true);
        webView.loadUrl(AppConfig.currentBaseUrl + AppConfig.agreementPath);
        originalUrl = webView.getUrl();
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Keeps the error view if the last title was the failure title; onProgressChanged
                // still calls showContent at 100, then restores the error if the title is still
                // the failure one.
                if(!currentTitle.equals(loadFailedTitle)) {
                    showContent();
                }
                contentBinding.refreshLayout.setRefreshing(true);
            }
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Null, empty and "http…" titles (a URL rather than a page title) leave the screen
                // title and currentTitle unchanged.
                if(webView.getTitle() != null && !webView.getTitle().startsWith("http") &&
                        !webView.getTitle().isEmpty()) {
                    setTitle(webView.getTitle());
                    currentTitle = webView.getTitle();
                    LogUtil.info("onPageFinished = " + currentTitle);
                }
                if(webView.getTitle()!=null && webView.getTitle().equals(loadFailedTitle)) {
                    showError("请连接网络后，点击空白刷新");
                }

                // A title containing "Apache Tomcat" is handled as page not found. The original
                // URL is reloaded only when a different URL failed, which stops an endless reload
                // if the original itself fails.
                if(webView.getTitle()!=null && webView.getTitle().contains("Apache Tomcat")) {
                    // 404
                    ToastUtils.showShort("页面未找到");
                    if(!url.equals(originalUrl)) {
                        UserAgreementActivity.this.webView.loadUrl(originalUrl);
                    }
                }

                contentBinding.refreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView; returning true tells it the app has
                // handled the URL.
                view.loadUrl(url) ;
                return true ;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if(!title.startsWith("http")) {
                    setTitle(title);
                    LogUtil.info("onReceivedTitle = " + title);
                }
                // Unlike onPageFinished, this stores the title even when it starts with "http".
                currentTitle = title;
                if(title.equals(loadFailedTitle)) {
                    showError("请连接网络后，点击空白刷新");
                }
                LogUtil.debug("WebView url = " + webView.getUrl());
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The failure check below runs after this, so a failed page ends on the error view
                // even at 100 percent.
                if(newProgress == 100){
                    showContent();
                    contentBinding.refreshLayout.setRefreshing(false);
                }
                if(webView.getTitle()!=null && webView.getTitle().equals(loadFailedTitle)) {
                    showError("请连接网络后，点击空白刷新");
                }
            }



        });

        contentBinding.nextButton.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        // Going on requires the checkbox to be ticked; otherwise only a toast is shown.
        if(contentBinding.agreeCheckBox.isChecked()) {
            startActivity(new Intent(UserAgreementActivity.this, EditPersonalDataActivity.class));
            finish();
        } else {
            ToastUtils.showLong("请先勾选协议再进行下一步");
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying from the error view reloads the current page rather than originalUrl.
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        if(webView!=null){
            // Blanks the page and clears history and cache first; destroy is called only after the
            // view is detached from its parent, and the field is nulled so the block runs once.
            webView.loadDataWithBaseURL(null, "","text/html", "utf-8",null);
            webView.clearHistory();
            webView.clearCache(true);

            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
