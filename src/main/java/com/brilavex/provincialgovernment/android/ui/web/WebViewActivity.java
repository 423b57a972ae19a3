/*
 * Hosts the app's main screen, a web page that loads a server home page while serving CSS, JS and
 * image files from a locally unpacked zip bundle. onCreate first checks for stored login data,
 * then configures the WebView and its clients, and asks the server for the current bundle version.
 * Both that check and the download that may follow fall back to loadCachedPage, which sets the
 * cache directory and match rule used by request interception and loads the home page with the
 * session cookie. Push messages, an RxBus subscription and the back key are mostly passed into the
 * page through named DWebView handlers. The session cookie, homeUrl, pageTitle and the webView
 * reference are shared by all these paths.
 */
package com.brilavex.provincialgovernment.android.ui.web;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.ShareBean;
import com.brilavex.provincialgovernment.android.bean.UMMessBean;
import com.brilavex.provincialgovernment.android.bean.WebCacheBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityWebBinding;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.ui.UiHelper;
import com.brilavex.provincialgovernment.android.ui.WelcomeActivity;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.nutrition.UserAgreementActivity;
import com.brilavex.provincialgovernment.android.ui.set.SetActivity;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.util.BitmapUtil;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.StoragePathUtil;
import com.brilavex.provincialgovernment.android.util.step.StepService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * baseBinding, contentBinding, showContent, showError, addDisposable, isPad and onRetry are not
 * declared here, so they come from BaseActivity.
 */
public class WebViewActivity extends BaseActivity<ActivityWebBinding> {

    /**
     * Null when onCreate sends the user to login, and again after onDestroy; loadCachedPage and
     * openPageFromMessage check for null before using it.
     */
    private DWebView webView;
    //退出APP确认
    private AlertDialog exitDialog;
    /**
     * A request URL must contain this substring to be served from cacheDir. loadCachedPage reads
     * it from the stored cacheFlagKey value, which updateWebCache writes from the server's pad or
     * phone entry.
     */
    private String matchRule;
    /**
     * Folder of unpacked bundle files, chosen by device type in loadCachedPage;
     * shouldInterceptRequest reads files from it by bare file name.
     */
    private String cacheDir;
    /**
     * Cookie text built from the stored id. It is set on the home URL before each home load and on
     * same-host URLs before each navigation, and is also handed to WebJsInterface.
     */
    private String sessionCookie;
    /**
     * URL carried in by a push-triggered launch; loadCachedPage delivers it once through
     * jumpPageUrl and then clears it.
     */
    private String pendingPushUrl;
    /**
     * Last title the WebView reported. onPageStarted uses it to keep the error view up, and
     * onBackPressed uses it to decide whether the page is asked about the back key.
     */
    private String pageTitle = "";
    /**
     * Title shown by a page that failed to load; matching it in any client callback switches to
     * the error view.
     */
    private String errorTitle = "网页无法打开";
    /**
     * Folder the bundle zip is downloaded into; updateWebCache later checks and re-reads the zip
     * there.
     */
    private String downloadDir = StoragePathUtil.cacheSubDir("download");
    private String cacheFileName = "web_cache.zip";
    /**
     * Server home page for this device type, built in onCreate from the base URL and the pad or
     * phone index path.
     */
    private String homeUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        PushAgent.getInstance(this).onAppStart();

        // Both the stored id and the stored phone must be present. Otherwise the user goes to
        // login, and onCreate returns before the WebView, push handler and bus are set up, so
        // webView stays null.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString(AppConfig.idKey))
                || StringUtils.isEmpty(SPUtils.getInstance().getString(AppConfig.phoneKey))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        //友盟推送打开APP时传入的页面地址
        pendingPushUrl = getIntent().getStringExtra("UMessage");
        // Built once and reused by onBackPressed, which checks isShowing first so repeated back
        // presses do not show it again.
        exitDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出应用")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (di, i) -> {
                    finish();
                })
                .create();
        // Tapping the toolbar view opens the settings screen.
        baseBinding.toolBarView.setVisibility(View.VISIBLE);
        baseBinding.toolBarView.setOnClickListener(v -> {
            startActivity(new Intent(WebViewActivity.this, SetActivity.class));
        });
        //进度
        contentBinding.progress.setMax(100);
        webView = contentBinding.webView;
        //禁用下拉刷新
        contentBinding.refresh.setEnabled(false);
        // Pull-to-refresh is disabled, but the spinner is switched on so it acts as a loading
        // indicator. onPageFinished or full progress turns it off.
        contentBinding.refresh.setRefreshing(true);
        contentBinding.refresh.setOnRefreshListener(() -> {
            webView.reload();
        });

        //解决软件盘覆盖输入框的问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // The same cookie string is set on the home URL before every home load.
        sessionCookie = "sessionID=" + SPUtils.getInstance().getString(AppConfig.idKey);
        if (isPad(this)) {
            homeUrl = AppConfig.currentBaseUrl + AppConfig.padIndexPath;
        } else {
            homeUrl = AppConfig.currentBaseUrl + AppConfig.vegeIndexPath;
        }
        PgLog.debug("cookie set");
        PgLog.debug("BASE_URL set = " + AppConfig.currentBaseUrl);
        setTitle("正在加载");
        // Starts the async bundle check. Its result is delivered through the main-thread scheduler
        // after onCreate returns, so the settings and clients configured below are in place before
        // loadCachedPage loads the first page.
        updateWebCache(isPad(this));
        //webview设置
        WebSettings webSettings = webView.getSettings();
        //缩放适配手机屏幕
        webSettings.setUseWideViewPort(true);
        //允许JS
        webSettings.setJavaScriptEnabled(true);
        //缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //开启H5(APPCache)缓存功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        DWebView.setWebContentsDebuggingEnabled(false);
        // This client tracks titles, routes special schemes to other apps and serves cached static
        // files.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Titles beginning with http are skipped, so a URL shown as a title never reaches
                // the toolbar or pageTitle here.
                if (null != webView.getTitle() && !webView.getTitle().startsWith("http") && !webView.getTitle().isEmpty()) {
                    setTitle(webView.getTitle());
                    pageTitle = webView.getTitle();
                    PgLog.info("onPageFinished = " + pageTitle);

                }

                if (webView.getTitle() != null && webView.getTitle().equals(errorTitle)) {
                    showError("请连接网络后，点击空白刷新");
                }
                // A title containing Apache Tomcat marks a server error page; the app shows a
                // toast and loads its home page instead.
                if (webView.getTitle() != null && webView.getTitle().contains("Apache Tomcat")) {
                    ToastUtils.showShort("页面未找到");
                    //防止页面404时跳转至APP首页时，循环调用该方法
                    if (!url.equals(homeUrl)) {
                        // The cookie is set before loadUrl so that the home request carries the
                        // session.
                        CookieManager.getInstance().setCookie(homeUrl, sessionCookie);
                        WebViewActivity.this.webView.loadUrl(homeUrl);
                    }
                }
                PgLog.debug("cookie get = " + (CookieManager.getInstance().getCookie(url) != null));
                // Ends the loading spinner that onCreate and onPageStarted turn on.
                contentBinding.refresh.setRefreshing(false);
            }

            // Always returns true, so the WebView never navigates on its own. App schemes go to an
            // external app through an intent. Every other URL is loaded again by hand with the
            // base URL as Referer.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                PgLog.info("url = " + url);
                // If no installed app handles the scheme, startActivity throws and the exception
                // becomes a toast.
                if (url.startsWith("weixin:")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showLong("未安装微信");
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                    try {
                        // These URLs are parsed as intent URIs. Adding the browsable category and
                        // clearing any component limits the launch to activities that accept
                        // browsable intents, rather than a class named inside the URL.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLong("未安装支付宝");
                    }
                } else if (url.startsWith("upwrp:")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLong("未安装云闪付");
                    }
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", AppConfig.currentBaseUrl);
                    // The session cookie is attached only when the URL's host equals the base
                    // URL's host; see isAppHost.
                    if (isAppHost(url)) {
                        CookieManager.getInstance().setCookie(url, sessionCookie);
                    }
                    webView.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

                // After an error title, the error view stays visible while the next load starts;
                // showContent runs again when progress reaches 100.
                if (!pageTitle.equals(errorTitle)) {
                    showContent();
                }
                contentBinding.progress.setVisibility(View.GONE);
                contentBinding.refresh.setRefreshing(true);
            }

            // Serves .css, .js and .png/.jpg/.gif requests whose URL contains matchRule from
            // cacheDir, using the last path segment as the file name. For example, a URL ending in
            // /static/app.js is answered with cacheDir/app.js as JavaScript. A URL with a query
            // such as app.js?v=2 does not end in .js, so it goes to the network. Any exception,
            // such as a missing local file, falls back to the default load.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                PgLog.info("s = " + url);
                String[] strings = null;
                String fileName;
                try {
                    if (StringUtils.isEmpty(url)) {
                        return super.shouldInterceptRequest(webView, url);
                    } else {
                        if (url.contains(matchRule)) {
                            if (url.endsWith(".css")) {
                                strings = url.split("/");
                                fileName = strings[strings.length - 1];
                                PgLog.info("css = " + fileName);
                                return new WebResourceResponse(
                                        "text/css", "UTF-8",
                                        new FileInputStream(new File(cacheDir, fileName)));
                            } else if (url.endsWith(".js")) {
                                strings = url.split("/");
                                fileName = strings[strings.length - 1];
                                PgLog.info("js = " + fileName);

                                return new WebResourceResponse(
                                        "application/x-javascript", "UTF-8",
                                        new FileInputStream(new File(cacheDir, fileName)));
                            } else if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif")) {
                                strings = url.split("/");
                                fileName = strings[strings.length - 1];
                                PgLog.info("png = " + fileName);
                                return new WebResourceResponse(
                                        "image/png", "UTF-8",
                                        new FileInputStream(new File(cacheDir, fileName)));
                            }
                        }

                        return super.shouldInterceptRequest(webView, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PgLog.info("未找到本地资源");
                    return super.shouldInterceptRequest(webView, url);
                }
            }
        });
        // This chrome client mirrors titles and load progress into the toolbar, the progress bar
        // and the error view.
        webView.setWebChromeClient(new WebChromeClient() {
            /*
             * 在这里来判断标题 并且设置到 ActionBar 上面
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The toolbar only gets titles that do not start with http, but pageTitle is
                // updated with every title, URL-like ones included.
                if (!title.startsWith("http")) {
                    setTitle(title);
                    PgLog.info("onReceivedTitle = " + title);
                }
                pageTitle = title;
                if (title.equals(errorTitle)) {
                    showError("请连接网络后，点击空白刷新");
                }
                PgLog.debug("WebView url = " + view.getUrl());
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                contentBinding.progress.setProgress(newProgress);
                //加载完毕进度条消失
                if (newProgress == 100) {
                    showContent();
                    contentBinding.refresh.setRefreshing(false);
                    contentBinding.progress.setVisibility(View.GONE);
                }

                // The error title is checked again on each progress step, as well as in
                // onReceivedTitle and onPageFinished.
                if (null != webView.getTitle() && webView.getTitle().equals(errorTitle)) {
                    showError("请连接网络后，点击空白刷新");
                }

            }

        });
        // Exposes WebJsInterface to page scripts with a null namespace, giving it this activity,
        // the WebView and the session cookie.
        webView.addJavascriptObject(new WebJsInterface(this, webView, sessionCookie), null);

        PushAgent pushAgent = PushAgent.getInstance(this);
        // Replaces the push SDK's handler for custom messages while this screen is set up;
        // onDestroy puts back a plain handler.
        pushAgent.setMessageHandler(new UmengMessageHandler() {

            /**
             * 透传消息的回调方法
             * @param context 上下文对象
             * @param uMessage 自定义消息
             */
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
                PgLog.debug("UMessage handleMessage = " + uMessage.getRaw().toString());
                PgLog.info("UMessage uMessage.after_open = " + uMessage.after_open);
                // Each message's raw JSON is passed to the page's refreshPageData handler before a
                // click handler is chosen.
                webView.callHandler("refreshPageData", new Object[]{uMessage.getRaw().toString()});
                // The after_open value of the latest message decides which notification click
                // handler is installed, so a later message replaces the earlier choice. go_app
                // opens the page from the message extras. Any other value is handled as a custom
                // action.
                if (uMessage.after_open.equals("go_app")) {
                    pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                        @Override
                        public void handleMessage(Context context, UMessage uMessage) {
                            openPageFromMessage(uMessage);
                            PgLog.debug("UMessage handleMessage = " + uMessage.getRaw().toString());
                        }
                    });
                } else {
                    pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                        @Override
                        public void dealWithCustomAction(Context context, UMessage msg) {
                            PgLog.debug("UMessage dealWithCustomAction = " + msg.getRaw().toString());
                            //当前界面已销毁时，通过启动页打开推送的页面
                            if (!ActivityUtils.isActivityAlive(WebViewActivity.this)) {
                                PgLog.debug("UMessage no isActivityAlive ");
                                // Only the first url entry is used. It is handed to
                                // WelcomeActivity under the UMessage key, the same extra onCreate
                                // reads into pendingPushUrl.
                                for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    if (key.equals("url")) {
                                        Intent intent = new Intent(WebViewActivity.this, WelcomeActivity.class);
                                        intent.putExtra("UMessage", value);
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            } else {
                                openPageFromMessage(msg);

                            }
                        }

                    });
                }
            }
        });

        // Listens for bus events from other screens, and the subscription is handed to
        // addDisposable. Code 1 is a push payload, 2 posts page data, 4 reloads home, 7 reloads
        // home and opens the user agreement, 9 shares an image and 10 opens an activity by class
        // name. Other codes are ignored.
        RxBus.getInstance().toObservable(Message.class)
                .subscribe(new Observer<Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Message event) {
                        //友盟推送
                        if (event.code == 1) {
                            try {
                                Gson gson = new Gson();
                                // Malformed JSON is caught and dropped; a payload without a
                                // non-empty extra.url is ignored.
                                UMMessBean uMMessBean = gson.fromJson(event.message, UMMessBean.class);
                                if (uMMessBean != null && uMMessBean.extra != null && !StringUtils.isEmpty(uMMessBean.extra.url)) {
                                    webView.callHandler("jumpPageUrl", new Object[]{uMMessBean.extra.url});
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            //提交页面数据
                        } else if (event.code == 2) {
                            postPageData(event.message);
                            //重新加载首页
                        } else if (event.code == 4) {
                            CookieManager.getInstance().setCookie(homeUrl, sessionCookie);
                            webView.loadUrl(homeUrl);
                            //刷新首页并打开用户协议
                        } else if (event.code == 7) {
                            CookieManager.getInstance().setCookie(homeUrl, sessionCookie);
                            webView.loadUrl(homeUrl);
                            startActivity(new Intent(WebViewActivity.this, UserAgreementActivity.class));
                        } else if (event.code == 9) {
                            PgLog.info("event.object  = " + event.data);
                            shareToWeChat(event.data);
                        } else if (event.code == 10) {
                            // event.data serves as both the intent action and a class name within
                            // this package. If no activity of that name exists, startActivity
                            // throws and a toast is shown.
                            Intent intent = new Intent(String.valueOf(event.data));
                            intent.setComponent(new ComponentName(WebViewActivity.this, String.valueOf(event.data)));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLong("界面不存在");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        //记录步数
        if (SPUtils.getInstance().getInt(AppConfig.supportStepsKey, 0) == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("是否允许" + getString(R.string.app_name) + "获取您的步数信息？")
                    .setPositiveButton("允许", (di, i) -> {
                        startStepCounting();
                    })
                    .setNegativeButton("禁止", (di, i) -> {
                        SPUtils.getInstance().put(AppConfig.supportStepsKey, -1);
                    }).show();
        } else if (SPUtils.getInstance().getInt(AppConfig.supportStepsKey, 0) == 1) {
            startStepCounting();
        }
    }

    /**
     * Records consent first, so the next launch starts counting without asking. When
     * RomUtils.isHuawei is false, StepService is started, through startForegroundService from API
     * 26 on. Otherwise UiHelper's settings, today's step reading and health authorization calls
     * are used instead.
     */
    public void startStepCounting() {
        SPUtils.getInstance().put(AppConfig.supportStepsKey, 1);
        if (!RomUtils.isHuawei()) {
            Intent intent = new Intent(WebViewActivity.this, StepService.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else {
            UiHelper.initSettingController(WebViewActivity.this);
            UiHelper.readTodaySteps(WebViewActivity.this);
            UiHelper.checkOrAuthorizeHealth(WebViewActivity.this);
        }
    }

    /**
     * The string form of o must be ShareBean JSON carrying an app id, a title and a base64 image.
     * The app id is copied to AppConfig.wechatAppId. The image is decoded, written as a PNG to a
     * new cache path, and sent with a 150x150 thumbnail as an image message to the WeChat timeline
     * scene. If WeChat is not installed, a dialog is shown instead.
     */
    private void shareToWeChat(Object o) {
        Gson gson = new Gson();
        ShareBean shareBean = gson.fromJson(o.toString(), ShareBean.class);
        AppConfig.wechatAppId = shareBean.appid;
        IWXAPI api = WXAPIFactory.createWXAPI(this, shareBean.appid);
        if (api.isWXAppInstalled()) {
            byte[] decode = Base64.decode(shareBean.base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            String newCachePictureName = StoragePathUtil.newCachePictureName();
            try {
                // A write failure ends the share before any request is built.
                bitmapToFile(newCachePictureName, bmp, 100);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            WXImageObject imageObject = new WXImageObject();

            imageObject.setImagePath(newCachePictureName);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // The thumbnail is scaled from the original first, because bmp.recycle() must come
            // after the last use of bmp.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = BitmapUtil.bitmapToPngBytes(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = shareBean.title;
            req.message = msg;

            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // The transaction field carries the share title, and userOpenId carries the same app
            // id used to create the API.
            req.userOpenId = shareBean.appid;
            api.sendReq(req);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("微信未安装")
                    .setMessage("请安装微信后再进行微信分享")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        }

    }

    /**
     * 将图片转换成文件保存到指定目录
     *
     * @param filePath 保存的文件路径
     * @param bitmap   需要转换的bitmap
     * @param quality  图片压缩比 0 - 100
     */
    public void bitmapToFile(String filePath, Bitmap bitmap, int quality) throws IOException {
        if (bitmap != null) {

            // 图片文件路径
            File file = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
            //通过压缩质量将bitmap的拷贝写入到一个流中
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
            // 将缓冲区的数据保存到目标媒介当中
            bos.flush();
            // 关闭相关流
            bos.close();
        }
    }

    /**
     * Compares hosts only, ignoring case. A URL without a host, such as a bare path, yields null
     * and never matches.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(AppConfig.currentBaseUrl).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }

    /**
     * Sends every url entry in the message extras to the page through jumpPageUrl, then brings the
     * app forward if it is in the background. Null extras are treated as empty.
     */
    private void openPageFromMessage(UMessage uMessage) {
        Map<String, String> extra = uMessage.extra == null ? new HashMap<>() : uMessage.extra;
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            //加载对应推送的页面（页面已关闭时不加载）
            if (key.equals("url") && webView != null) {
                webView.callHandler("jumpPageUrl", new Object[]{value});
            }
        }
        //APP不在前台时，将其切换到前台
        if (!AppUtils.isAppForeground()) {
            ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task
            List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo rti : taskList) {
                //找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台
                if (rti.topActivity.getPackageName().equals(getPackageName())) {
                    mAm.moveTaskToFront(rti.id, 0);
                    return;
                }
            }
            //若没有找到运行的task，用户结束了task或被系统释放，则重新启动WelcomeActivity
            Intent resultIntent = new Intent(WebViewActivity.this, WelcomeActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(resultIntent);
        }
    }

    /**
     * msg must be a JSON object with a url member, which is a path appended to the base URL, and a
     * data member whose JSON text becomes the body. For example, {"url":"api/save","data":{"a":1}}
     * posts {"a":1} to the base URL plus api/save. The response object is passed to the page's
     * getDataAssemPage handler.
     */
    private void postPageData(String msg) {
        JsonParser parser = new JsonParser();
        JsonObject obj = (JsonObject) parser.parse(msg);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), obj.get("data").toString());
        RetrofitClient.getService().postToUrl(AppConfig.currentBaseUrl + obj.get("url").getAsString(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<Object>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object data) {
                        webView.callHandler("getDataAssemPage", new Object[]{data});
                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        // The push service outlives this page: later messages get its own handling.
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler());
        // An empty page is loaded, history and cache are cleared, and the view is removed from its
        // parent before destroy(). Nulling the field makes later push or download callbacks skip
        // the WebView.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // The page is asked about the back key unless the title marks an error, server error,
        // not-found or one of two fixed payment page titles. The page's callback answers 0 to show
        // the exit dialog and 1 when it has handled the press itself. Any other value means
        // browser back, or the exit dialog when there is no history.
        if (!StringUtils.isEmpty(pageTitle) && !pageTitle.equals(errorTitle) && !pageTitle.contains("Apache Tomcat")
                && !pageTitle.equals("404 Not Found") && !pageTitle.equals("支付宝") && !pageTitle.equals("中国银联")) {
            webView.callHandler("callback", (Integer result) -> {
                PgLog.debug("callback = " + result);
                switch (result) {
                    case 0:
                        if (!exitDialog.isShowing()) {
                            exitDialog.show();
                        }
                        break;
                    case 1:
                        break;
                    default:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            if (!exitDialog.isShowing()) {
                                exitDialog.show();
                            }
                        }
                        break;
                }
            });
        } else {
            // For excluded titles the page is not asked: back steps through history, and the exit
            // dialog appears only when no history is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        }
    }

    /**
     * Fetches the bundle manifest and uses its pad or phone entry. The local zip is unpacked again
     * into the cache folder only when three things hold: the zip in downloadDir exists, the stored
     * version equals the entry's trimmed version, and the zip's MD5 equals the entry's (both in
     * upper case). Otherwise the entry's address is downloaded. The entry's version and match rule
     * are stored for the next check and for loadCachedPage.
     */
    private void updateWebCache(boolean isforPad) {
        RetrofitClient.getService().getAppDownloadUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkErrorObserver() {
                    // Root cache folder. Each unzip path clears it first, so no files from an
                    // earlier bundle remain.
                    private final File cacheFolder = new File(StoragePathUtil.cacheSubDir("cache"));

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        onCacheLoaded((WebCacheBean) value);
                    }

                    public void onCacheLoaded(WebCacheBean value) {
                        try {
                            File zipFile = new File(downloadDir, cacheFileName);
                            PgLog.debug("md5 = " + EncryptUtils.encryptMD5File2String(zipFile).toUpperCase());
                            PgLog.debug("md5 = " + value.phone.md5.toUpperCase().trim());
                            PgLog.debug("version = " + SPUtils.getInstance().getString(AppConfig.cacheVersionKey));
                            PgLog.debug("file = " + zipFile.exists());
                            if (isforPad) {
                                if (zipFile.exists() && SPUtils.getInstance().getString(AppConfig.cacheVersionKey).equals(value.pad.version.trim())
                                        && EncryptUtils.encryptMD5File2String(zipFile).toUpperCase().equals(value.pad.md5.trim().toUpperCase())) {
                                    FileUtils.deleteAllInDir(cacheFolder);
                                    ZipUtils.unzipFile(new File(StoragePathUtil.cacheSubDir("download"), cacheFileName), cacheFolder);
                                    loadCachedPage();
                                } else {
                                    downloadWebCache(value.pad.address);
                                    SPUtils.getInstance().put(AppConfig.cacheVersionKey, value.pad.version.trim());
                                }
                                SPUtils.getInstance().put(AppConfig.cacheFlagKey, value.pad.matchRule);
                            } else {
                                if (zipFile.exists() && SPUtils.getInstance().getString(AppConfig.cacheVersionKey).equals(value.phone.version.trim())
                                        && EncryptUtils.encryptMD5File2String(zipFile).toUpperCase().equals(value.phone.md5.trim().toUpperCase())) {
                                    PgLog.info("files = " + FileUtils.listFilesInDir(cacheFolder).size());
                                    FileUtils.deleteAllInDir(cacheFolder);
                                    PgLog.info("files = " + FileUtils.listFilesInDir(cacheFolder).size());
                                    ZipUtils.unzipFile(new File(StoragePathUtil.cacheSubDir("download"), cacheFileName), cacheFolder);
                                    loadCachedPage();
                                } else {
                                    downloadWebCache(value.phone.address);
                                    SPUtils.getInstance().put(AppConfig.cacheVersionKey, value.phone.version.trim());
                                }
                                SPUtils.getInstance().put(AppConfig.cacheFlagKey, value.phone.matchRule);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On an I/O failure the home page still loads with whatever files are
                            // already unpacked.
                            loadCachedPage();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // A failed manifest request also loads the home page with the existing
                        // cache.
                        loadCachedPage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The cache paths above all end here. It reads the device type and the stored match rule into
     * the fields that shouldInterceptRequest uses; a literal default is used when no rule was
     * stored. It then loads the home page with the session cookie and hands any push URL from the
     * launch to the page once.
     */
    private void loadCachedPage() {
        setTitle("");
        if (webView != null) {
            cacheDir = StoragePathUtil.cacheSubDir("cache") + (isPad(this) ? "pad" : "phone");
            matchRule = SPUtils.getInstance().getString(AppConfig.cacheFlagKey, "null");
            CookieManager.getInstance().setCookie(homeUrl, sessionCookie);
            webView.loadUrl(homeUrl);

            if (!StringUtils.isEmpty(pendingPushUrl)) {
                webView.callHandler("jumpPageUrl", new Object[]{pendingPushUrl});
                pendingPushUrl = "";
            }
        }
        PgLog.info("webview = " + homeUrl);
    }


    /**
     * Downloads the zip into downloadDir as cacheFileName with OkGo, then clears the cache folder
     * and unzips the file into it. A successful download, an unzip failure and a download error
     * each end in loadCachedPage.
     */
    private void downloadWebCache(String address) {
        PgLog.debug("address = " + address);
        OkGo.<File>get(address.trim())
                .execute(new FileCallback(downloadDir, cacheFileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        try {
                            FileUtils.deleteAllInDir(new File(StoragePathUtil.cacheSubDir("cache")));
                            ZipUtils.unzipFile(response.body(), new File(StoragePathUtil.cacheSubDir("cache")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally, so an unzip failure still loads the page.
                            loadCachedPage();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        loadCachedPage();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UiHelper.onActivityResult(requestCode, resultCode, data);
    }


}
