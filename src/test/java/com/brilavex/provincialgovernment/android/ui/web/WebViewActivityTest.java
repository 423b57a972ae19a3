/*
 * Tests WebViewActivity, the main page that hosts the canteen web app, without a real browser
 * engine. js() calls the bridge object registered as _dsbridge by reflection, the way the page
 * script would, and called() reads the last script the app evaluated to see which page handler it
 * invoked and with what arguments. Tests cover the login gate, the home URL and session cookie,
 * the offline cache zip and request interception, link and app-scheme handling, bridge methods,
 * payment and sharing, queued native calls, back handling, push messages and step counting. Each
 * open() builds a new page and records its controller, and tearDown destroys whatever a test left
 * alive.
 */
package com.brilavex.provincialgovernment.android.ui.web;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.idle;
import static com.brilavex.provincialgovernment.android.TestSupport.message;
import static com.brilavex.provincialgovernment.android.TestSupport.nextStarted;
import static com.brilavex.provincialgovernment.android.TestSupport.press;
import static com.brilavex.provincialgovernment.android.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.ui.PushActivity;
import com.brilavex.provincialgovernment.android.ui.UiHelper;
import com.brilavex.provincialgovernment.android.ui.WelcomeActivity;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.nutrition.UserAgreementActivity;
import com.brilavex.provincialgovernment.android.ui.set.SetActivity;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.util.step.StepPreferences;
import com.brilavex.provincialgovernment.android.util.step.StepService;
import com.tencent.smtt.sdk.CookieManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The server's base URL; setUp also makes it the app's current base URL.
     */
    private static final String BASE = StandInServer.BASE;
    /**
     * A page that is not home, used as a push target and as a link on the app's own host.
     */
    private static final String NOTICE = "/WisDining/pages/app/notice.html";
    private StandInServer server;
    /**
     * These four fields always refer to the page from the most recent open() call.
     */
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity page;
    private android.webkit.WebView web;
    private ShadowWebView shadow;
    /** Destroyed after each test (unless the test did), so no earlier page still listens on the RxBus. */
    private final List<ActivityController<WebViewActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        AppConfig.currentBaseUrl = BASE;
        // Cleared so a test can see the bridge set the WeChat app id from an order or share.
        AppConfig.wechatAppId = "";
        // -1 is what declining the step question stores, so the page opens without asking about
        // steps.
        SPUtils.getInstance().put(AppConfig.supportStepsKey, -1);
    }

    @After
    public void tearDown() {
        // Skips pages a test already destroyed itself.
        opened.stream().filter(c -> !c.get().isDestroyed()).forEach(ActivityController::destroy);
    }

    /** Opens the main page logged in as 13800000001 and waits until it loads home. */
    private void open(Intent intent) {
        // The session id and phone are written before the activity is built, because a page
        // without them goes to login instead.
        SPUtils.getInstance().put(AppConfig.idKey, "S10001");
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000001");
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        opened.add(controller);
        page = controller.get();
        // The android.webkit.WebView shown by DWebView, whose shadow records loads, scripts and
        // navigation calls.
        web = (android.webkit.WebView) page.<DWebView>findViewById(R.id.web_view).getView();
        shadow = shadowOf(web);
        // Waits for the first load, which may follow asynchronous start-up work.
        await(() -> shadow.getLastLoadedUrl() != null);
    }

    /** Calls a bridge method the way dsbridge.js does and returns its answer. */
    private Object js(String method, Object data) throws Exception {
        // The Java object the page script reaches as _dsbridge.
        Object bridge = shadow.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Wraps the argument as {"data": data}, the payload shape that call expects.
        String ret = (String) call.invoke(bridge, method, new JSONObject().put("data", data).toString());
        // Runs main-thread work the call posted before its effects are checked.
        idle();
        // opt returns null when the answer has no data, so void bridge methods give null.
        return new JSONObject(ret).opt("data");
    }

    /** The page handler called last, as {"method", "callbackId", "data": JSON array of the arguments}. */
    private JSONObject called() {
        String s = shadow.getLastEvaluatedJavascript();
        try {
            // Keeps the text from the first '{' up to the last ')', so a script shaped f({...})
            // yields {...}. When nothing has been evaluated it falls back to {}, so optString then
            // gives "" instead of throwing.
            return new JSONObject(s == null ? "{}" : s.substring(s.indexOf('{'), s.lastIndexOf(')')));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private String calledArg() throws Exception {
        // The arguments arrive as a JSON array encoded in a string; this takes the first one.
        return new JSONArray(called().getString("data")).getString(0);
    }

    private String started() {
        Intent next = shadowOf(page).getNextStartedActivity();
        // Gives the class name for an explicit intent and the data URI otherwise (such as an
        // app-scheme URL), or null if nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void withoutSessionItGoesToLogin() {
        // No session keys are stored, so the page starts login and finishes without asking the
        // server for an update.
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(server.last("/WisDining/pages/app/downloadFile/appDownloadUpdate.json"));
    }

    @Test
    public void homeLoadsFromTheCanteenWithTheSessionCookie() {
        open(new Intent());
        assertEquals(BASE + AppConfig.vegeIndexPath, shadow.getLastLoadedUrl());
        // The session id is set as a cookie on the base URL before home loads.
        assertEquals("sessionID=S10001", CookieManager.getInstance().getCookie(BASE));
        // The toolbar opens settings.
        page.findViewById(R.id.tool_bar_view).performClick();
        assertEquals(SetActivity.class.getName(), started());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void padLoadsThePadHome() {
        open(new Intent());
        assertEquals(BASE + AppConfig.padIndexPath, shadow.getLastLoadedUrl());
    }

    @Test
    public void cacheZipIsFetchedWhenMissingOrStaleAndUnzippedAgainWhenCurrent() {
        // The first open downloads the zip, unzips it, and stores cache version 1 and the static
        // path the cache serves.
        open(new Intent());
        File zip = new File(page.getCacheDir(), "download/web_cache.zip");
        File css = new File(page.getCacheDir(), "cache/phone/app.css");
        assertTrue(css.exists());
        assertEquals("1", SPUtils.getInstance().getString(AppConfig.cacheVersionKey));
        assertEquals("/pages/static/", SPUtils.getInstance().getString(AppConfig.cacheFlagKey));
        // Marks the zip with time 1000 and deletes an unzipped file, so the next open shows
        // whether it downloads again or only unzips.
        zip.setLastModified(1000);
        css.delete();
        open(new Intent());
        assertTrue(css.exists());
        // The version is current, so the zip kept its time 1000 and was only unzipped again.
        assertEquals(1000, zip.lastModified());
        // A stored version of 0 is older than the server's, so the next open downloads a new zip.
        SPUtils.getInstance().put(AppConfig.cacheVersionKey, "0");
        open(new Intent());
        assertNotEquals(1000, zip.lastModified());
    }

    @Test
    public void cacheAnswersOnlyMatchingAssetsItHolds() throws Exception {
        open(new Intent());
        WebViewClient client = shadow.getWebViewClient();
        // Only URLs under this static path, the stored cache flag, are candidates for serving from
        // the cache.
        String dir = BASE + "/WisDining/pages/static/";
        WebResourceResponse css = client.shouldInterceptRequest(web, dir + "app.css");
        assertEquals("text/css", css.getMimeType());
        assertEquals("body{margin:0;font-family:sans-serif}", new String(css.getData().readAllBytes(), "UTF-8"));
        // The MIME type follows the extension: .css gives text/css and .js gives
        // application/x-javascript.
        assertEquals("application/x-javascript", client.shouldInterceptRequest(web, dir + "app.js").getMimeType());
        for (String name : new String[]{"logo.gif", "page.html"}) {
            // Writes two small extra files into the unzipped phone cache.
            Files.write(new File(page.getCacheDir(), "cache/phone/" + name).toPath(), new byte[]{71, 73, 70});
        }
        // A .gif is served with the image/png type.
        assertEquals("image/png", client.shouldInterceptRequest(web, dir + "logo.gif").getMimeType());
        // An .html file is never served from the cache even when it exists, a missing file gives
        // null, and paths outside the static path give null.
        assertNull(client.shouldInterceptRequest(web, dir + "page.html"));
        assertNull(client.shouldInterceptRequest(web, dir + "logo.png"));
        assertNull(client.shouldInterceptRequest(web, BASE + "/WisDining/other/app.css"));
    }

    @Test
    public void appSchemesGoToTheirAppsOrSayItIsMissing() {
        open(new Intent());
        WebViewClient client = shadow.getWebViewClient();
        String[] urls = {"weixin://wap/pay?id=1", "alipays://platformapi/startapp?appId=2", "upwrp://pay?tn=3"};
        for (String url : urls) {
            // Returning true keeps the page in place and starts a view intent whose data is the
            // URL.
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            assertEquals(url, started());
        }
        // Makes startActivity fail when nothing resolves the intent, which is how a missing
        // payment app shows up here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] missing = {"未安装微信", "未安装支付宝", "未安装云闪付"};
        for (int i = 0; i < urls.length; i++) {
            client.shouldOverrideUrlLoading(web, urls[i]);
            idle();
            assertEquals(missing[i], toast());
        }
    }

    @Test
    public void otherLinksLoadWithRefererAndTheCookieOnlyOnTheAppHost() {
        open(new Intent());
        // Cookies are cleared so the test sees which loads set the cookie again.
        CookieManager.getInstance().removeAllCookie();
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/a.html");
        assertEquals("http://example.com/a.html", shadow.getLastLoadedUrl());
        // Foreign links are loaded with the base URL as Referer but get no session cookie.
        assertEquals(BASE, shadow.getLastAdditionalHttpHeaders().get("Referer"));
        assertNull(CookieManager.getInstance().getCookie("http://example.com/a.html"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, BASE + NOTICE);
        assertEquals(BASE + NOTICE, shadow.getLastLoadedUrl());
        // A link on the app's own host gets the session cookie back.
        assertEquals("sessionID=S10001", CookieManager.getInstance().getCookie(BASE + NOTICE));
    }

    @Test
    public void bridgeAnswersTheAppInfo() throws Exception {
        open(new Intent());
        assertEquals("1.0.0", js("getAppVersionName", null));
        assertEquals(BASE, js("getBaseUrl", null));
        assertEquals("sessionID=S10001", js("sendSessionID", null));
        js("setWindowBrightness", 3);
        // An argument of 3 leaves the window brightness at 1.0, the top of its range.
        assertEquals(1f, page.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void bridgeNavigates() throws Exception {
        open(new Intent());
        // With resolution checked, jumpView to a class that does not exist produces a toast
        // instead of a start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        js("reload", null);
        assertEquals(1, shadow.getReloadInvocations());
        js("jumpView", UserAgreementActivity.class.getName());
        assertEquals(UserAgreementActivity.class.getName(), started());
        js("jumpView", "com.example.NoSuchActivity");
        assertEquals("界面不存在", toast());
        // LoginOut shows its argument as a toast and then opens login.
        js("LoginOut", "登录已失效");
        assertEquals("登录已失效", toast());
        assertEquals(LoginActivity.class.getName(), started());
        // isCollectInfo with "1" opens the user agreement, while the page stays on home.
        js("isCollectInfo", "1");
        assertEquals(UserAgreementActivity.class.getName(), started());
        assertEquals(BASE + AppConfig.vegeIndexPath, shadow.getLastLoadedUrl());
    }

    @Test
    public void receiveMessagePostsThePageDataAndHandsTheReplyBack() throws Exception {
        open(new Intent());
        // Tells the app the page bridge is ready; until then native handler calls are held back.
        js("_dsb.dsinit", null);
        // The data is posted to the given URL, and the server's reply is handed to the page's
        // getDataAssemPage handler.
        js("receiveMessage", new JSONObject().put("url", "/WisDining/pageData.do").put("data", new JSONObject().put("dish", "12")));
        await(() -> called().optString("method").equals("getDataAssemPage"));
        assertEquals("12", server.last("/WisDining/pageData.do").get("dish").getAsString());
        assertEquals("12", new JSONObject(calledArg()).getJSONObject("data").getString("dish"));
    }

    @Test
    public void keepRunningGetsAnAuthCodeAndOpensTheApp() throws Exception {
        open(new Intent());
        js("keeprunningAndroid", null);
        // The keep-running app is opened with the session id as userId and a six-digit code from
        // the server.
        Intent next = nextStarted(page);
        assertEquals("com.baiing.keeprunning", next.getPackage());
        assertEquals("S10001", next.getStringExtra("userId"));
        assertTrue(next.getStringExtra("code").matches("\\d{6}"));
        // From here the keep-running app counts as not installed, so a second call ends in a
        // dialog asking to install it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        js("keeprunningAndroid", null);
        await(() -> ShadowDialog.getLatestDialog() != null && message(ShadowDialog.getLatestDialog()).startsWith("您还没有安装会跑APP"));
    }

    /**
     * The H5Pay payload; payType picks the channel, with 0 as WeChat and 7 as CCB in the test
     * below.
     */
    private JSONObject pay(String payType, String orderNo) throws Exception {
        return new JSONObject().put("rechargetype", "01").put("fee", "100").put("applyID", "A1").put("termId", "T")
                .put("selectedDr", "1").put("termOrderID", orderNo).put("payType", payType);
    }

    @Test
    public void h5PayCreatesTheOrderThenPaysByWechatOrCcb() throws Exception {
        open(new Intent());
        js("_dsb.dsinit", null);
        // Type 0 first creates the order at orderpreapp.do, then takes the WeChat app id from it
        // and shows the install-WeChat dialog.
        js("H5Pay", pay("0", "H0001"));
        await(() -> ShadowDialog.getLatestDialog() != null && message(ShadowDialog.getLatestDialog()).equals("请安装微信后再进行微信支付"));
        assertEquals("wx5f0000000000c0de", AppConfig.wechatAppId);
        assertEquals("A1", server.last("/WisDining/trade/orderpreapp.do").get("applyID").getAsString());
        // A WeChat answer of 0 is passed to the page's payResult handler as success.
        TestSupport.weChatAnswers(0);
        assertEquals("payResult", called().getString("method"));
        assertEquals("success", new JSONObject(calledArg()).getString("result"));
        // The served SDK answers a status other than 9000 here (see RechargePayActivityTest).
        js("H5Pay", pay("1", "H0004"));
        await(() -> called().optString("data").contains("error"));
        // Type 7 ends with a toast that CCB payment was not found.
        js("H5Pay", pay("7", "H0002"));
        await(() -> toast().startsWith("未检测到建行支付"));
    }

    @Test
    public void h5PayRefusedTellsThePage() throws Exception {
        open(new Intent());
        js("_dsb.dsinit", null);
        // The server does not allow this payment type for phone 13800000002, so the page gets
        // error and the user gets a toast.
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000002");
        js("H5Pay", pay("1", "H0003"));
        await(() -> called().optString("method").equals("payResult"));
        assertEquals("error", new JSONObject(calledArg()).getString("result"));
        assertEquals("您没有该支付方式的权限", toast());
    }

    @Test
    public void nativeCallsWaitForThePageBridge() throws Exception {
        open(new Intent());
        DWebView dWebView = page.findViewById(R.id.web_view);
        // Both calls come before dsinit, so they are queued and nothing is evaluated yet.
        dWebView.callHandler("refreshPageData", new Object[]{"a"});
        dWebView.callHandler("jumpPageUrl", new Object[]{"/b"});
        idle();
        assertNull(shadow.getLastEvaluatedJavascript());
        // dsinit delivers the queue in order, so the last script evaluated is the jumpPageUrl
        // call.
        js("_dsb.dsinit", null);
        assertEquals("jumpPageUrl", called().getString("method"));
        assertEquals("/b", calledArg());
        // Loading a new URL makes the bridge not ready again, so the refresh with "c" waits for
        // the next dsinit.
        dWebView.loadUrl(BASE + NOTICE);
        dWebView.callHandler("refreshPageData", new Object[]{"c"});
        idle();
        assertEquals("/b", calledArg());
        js("_dsb.dsinit", null);
        assertEquals("c", calledArg());
    }

    /** Presses back and lets the page's callback handler answer. */
    private void back(int answer) throws Exception {
        // Back is first put to the page through a handler call that carries a callbackId.
        page.onBackPressed();
        idle();
        // Answers that call, matched by its id, as the page would through _dsb.returnValue.
        js("_dsb.returnValue", new JSONObject().put("id", called().getInt("callbackId")).put("data", answer).put("complete", true));
    }

    @Test
    public void backAsksThePageWhatToDo() throws Exception {
        open(new Intent());
        js("_dsb.dsinit", null);
        // An ordinary title, so back goes through the page; the 支付宝 title below is handled
        // natively.
        shadow.getWebChromeClient().onReceivedTitle(web, "智慧食堂");
        // Answer 1 does nothing more; answer 2 goes back when history allows and otherwise asks
        // whether to exit.
        back(1);
        assertNull(ShadowDialog.getLatestDialog());
        shadow.setCanGoBack(true);
        back(2);
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        back(2);
        assertEquals("是否退出应用", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // Cleared so getLatestDialog below can only return the dialog shown for answer 0.
        ShadowDialog.reset();
        back(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadow.getWebChromeClient().onReceivedTitle(web, "支付宝");
        shadow.setCanGoBack(true);
        // With the 支付宝 title, back calls goBack directly and evaluates nothing new on the page.
        String asked = shadow.getLastEvaluatedJavascript();
        page.onBackPressed();
        assertEquals(2, shadow.getGoBackInvocations());
        assertEquals(asked, shadow.getLastEvaluatedJavascript());
    }

    /**
     * A push notification whose extra url is NOTICE; %s fills after_open, either go_app or
     * go_custom.
     */
    private static final String PUSH = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"extra\":{\"url\":\"" + NOTICE
            + "\"},\"body\":{\"title\":\"通知\",\"text\":\"新菜单\",\"ticker\":\"通知\",\"after_open\":\"%s\"}}";

    @Test
    public void pushClickWhileClosedOpensTheUrlThroughWelcome() throws Exception {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        // a body without its extra section opens the app without a page
        push.onMessage(new Intent().putExtra("body", "{\"msg_id\":\"m2\"}"));
        // PushActivity still starts the next screen, but without a UMessage extra.
        assertNull(shadowOf(push).getNextStartedActivity().getStringExtra("UMessage"));
        push = Robolectric.buildActivity(PushActivity.class).setup().get();
        // With no page open, a go_custom push goes to WelcomeActivity and PushActivity finishes.
        push.onMessage(new Intent().putExtra("body", String.format(PUSH, "go_custom")));
        Intent welcome = shadowOf(push).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(push.isFinishing());
        // Stored so that WelcomeActivity goes straight on to the main page, whose intent is then
        // opened.
        SPUtils.getInstance().put(AppConfig.agreeCompactKey, true);
        SPUtils.getInstance().put(AppConfig.bindCardKey, true);
        SPUtils.getInstance().put(AppConfig.versionCodeKey, AppConfig.loginState);
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000001");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        open(nextStarted(w));
        js("_dsb.dsinit", null);
        assertEquals("jumpPageUrl", called().getString("method"));
        // The URL is handed on through Welcome, and after dsinit the page jumps to NOTICE.
        assertEquals(NOTICE, calledArg());
    }

    @Test
    public void pushWhileOpenGoesToThePage() throws Exception {
        open(new Intent());
        js("_dsb.dsinit", null);
        // a notice without a link, or without a body, leaves the page where it is
        String bare = "{\"msg_id\":\"p2\",\"display_type\":\"notification\",\"body\":{\"title\":\"公告\","
                + "\"text\":\"食堂周六停餐\",\"ticker\":\"公告\",\"after_open\":\"go_app\"}}";
        // Records the last script so the test can show that the bare notice and the empty intent
        // add none.
        String before = shadow.getLastEvaluatedJavascript();
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        push.onMessage(new Intent().putExtra("body", bare));
        push.onMessage(new Intent());
        idle();
        assertTrue(push.isFinishing());
        assertFalse(page.isFinishing());
        assertEquals(before, shadow.getLastEvaluatedJavascript());
        PushAgent agent = PushAgent.getInstance(page);
        // A bare notice arriving makes the page refresh its data; tapping it adds no jump, so
        // refreshPageData stays last.
        agent.getMessageHandler().handleMessage(page, new UMessage(new JSONObject(bare)));
        agent.getNotificationClickHandler().handleMessage(page, new UMessage(new JSONObject(bare)));
        idle();
        assertEquals("refreshPageData", called().getString("method"));
        push = Robolectric.buildActivity(PushActivity.class).setup().get();
        // A go_app push while the page is open starts nothing new and makes the page jump to
        // NOTICE.
        push.onMessage(new Intent().putExtra("body", String.format(PUSH, "go_app")));
        idle();
        assertNull(shadowOf(push).getNextStartedActivity());
        assertEquals(NOTICE, calledArg());
        UMessage message = new UMessage(new JSONObject(String.format(PUSH, "go_app")));
        agent.getMessageHandler().handleMessage(page, message);
        idle();
        assertEquals("refreshPageData", called().getString("method"));
        // The whole message reaches the page's refresh handler, including its msg_id.
        assertEquals("m1", new JSONObject(calledArg()).getString("msg_id"));
        // Tapping the notification makes the page jump.
        agent.getNotificationClickHandler().handleMessage(page, message);
        idle();
        assertEquals("jumpPageUrl", called().getString("method"));
        message = new UMessage(new JSONObject(String.format(PUSH, "go_custom")));
        agent.getMessageHandler().handleMessage(page, message);
        // The page is destroyed before the tap, so the go_custom click has to start the app again.
        controller.pause().stop().destroy();
        // Marks the message as clicked, and the click then opens Welcome carrying the URL as
        // UMessage.
        message.clickOrDismiss = true;
        agent.getNotificationClickHandler().handleMessage(page, message);
        Intent welcome = shadowOf(page).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(NOTICE, welcome.getStringExtra("UMessage"));
    }

    @Test
    public void pushesAfterThePageClosedLeaveItAlone() throws Exception {
        open(new Intent());
        PushAgent agent = PushAgent.getInstance(page);
        UMessage message = new UMessage(new JSONObject(String.format(PUSH, "go_app")));
        // No dsinit happens in this test, so even this refresh stays queued and nothing is
        // evaluated.
        agent.getMessageHandler().handleMessage(page, message);
        controller.pause().stop().destroy();
        // a later message is the push service's own; a tap on the earlier one finds no page to load
        agent.getMessageHandler().handleMessage(page, message);
        // Neither the later arrival nor the tap after destroy puts anything on the page.
        agent.getNotificationClickHandler().handleMessage(page, message);
        assertNull(shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void shareWithoutWechatSaysItIsMissing() throws Exception {
        open(new Intent());
        js("shareWX", new JSONObject().put("title", "菜单").put("appid", "wx1").put("base64",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        assertEquals("请安装微信后再进行微信分享", message(ShadowDialog.getLatestDialog()));
        // The share dialog about missing WeChat appears, and the appid argument is kept as the
        // current WeChat app id.
        assertEquals("wx1", AppConfig.wechatAppId);
    }

    /** Opens the page on a first visit and answers its steps question. */
    private void answerSteps(int button) {
        // 0 means the step question has not been answered, so the page asks it on open.
        SPUtils.getInstance().put(AppConfig.supportStepsKey, 0);
        open(new Intent());
        press(button);
    }

    @Test
    public void firstVisitAsksForStepsAndAllowingCountsTodaysSteps() throws Exception {
        // Today's stored count starts at 1234.
        StepPreferences.putPreference(null, "curr_step", 1234);
        answerSteps(DialogInterface.BUTTON_NEGATIVE);
        // Declining stores -1, and the bridge then reports 0 steps.
        assertEquals(-1, SPUtils.getInstance().getInt(AppConfig.supportStepsKey));
        assertEquals(0, js("getTodayStep", null));
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Adds a step-counter sensor, so allowing steps starts StepService.
        sensors.addSensor(counter);
        answerSteps(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, SPUtils.getInstance().getInt(AppConfig.supportStepsKey));
        // The service is built from the intent the page started, so it registers on this sensor.
        Robolectric.buildService(StepService.class, shadowOf(app).getNextStartedService()).create();
        // The counter reports a total since boot: only its growth counts, on top of today's 1234.
        for (float total : new float[]{5000, 5030}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        // Growth from 5000 to 5030 is 30 steps, and 1234 + 30 gives 1264.
        assertEquals(1264, js("getTodayStep", null));
        // A past day in curr_step_day makes the stored count belong to another day, so today reads
        // 0.
        app.getSharedPreferences("step", Context.MODE_PRIVATE).edit().putString("curr_step_day", "2020-01-01").apply();
        assertEquals(0, js("getTodayStep", null));
    }

    @Test
    public void onHuaweiStepsComeFromHealthKit() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // RomUtils keeps its ROM detection in the static field bean. Clearing it makes the next
        // check read the HUAWEI manufacturer, and the finally block clears it again so later tests
        // do not inherit Huawei.
        Field rom = RomUtils.class.getDeclaredField("bean");
        rom.setAccessible(true);
        rom.set(null, null);
        try {
            answerSteps(DialogInterface.BUTTON_POSITIVE);
            // On Huawei no StepService is started, and the page becomes UiHelper.currentActivity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            assertEquals(page, UiHelper.currentActivity);
        } finally {
            rom.set(null, null);
        }
    }
}
