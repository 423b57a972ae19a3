/*
 * Robolectric tests of the launch screen covering the consent dialog, the version check and the
 * choice of next screen. Each test starts from a reset server and cleared preferences, may store a
 * login, then builds WelcomeActivity and follows the dialogs and started intents it leaves behind.
 */
package com.brilavex.provincialgovernment.android.ui;

import static com.brilavex.provincialgovernment.android.TestSupport.message;
import static com.brilavex.provincialgovernment.android.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private StandInServer server;
    private ActivityController<WelcomeActivity> welcome;

    @Before
    public void launch() {
        server = TestSupport.server();
        // Initialised after the preferences are cleared, as storeLogin also re-runs it after
        // writing them.
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    /** The update offer leaves this set (as the app does until the next screen): later tests start without it. */
    @After
    public void forgetTheOffer() {
        AppConfig.hasNewVersion = false;
    }

    private void start() {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    private String next() {
        // getNextStartedActivity consumes the intent, so each call returns the next one or null.
        Intent intent = shadowOf(welcome.get()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A login stored as LoginActivity leaves it (phone, canteen server, bound card, login state), then a restart. */
    private void storeLogin() {
        SPUtils.getInstance().put(AppConfig.agreeCompactKey, true);
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000001");
        SPUtils.getInstance().put(AppConfig.bindCardKey, true);
        // versionCodeKey holds AppConfig.loginState, marking the stored login.
        SPUtils.getInstance().put(AppConfig.versionCodeKey, AppConfig.loginState);
        // Points requests at the test server's base URL.
        SPUtils.getInstance().put(AppConfig.baseUrlKey, StandInServer.BASE);
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void consentLinksOpenTheAgreementPages() {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView text = privacy.findViewById(R.id.text);
        Spanned spanned = (Spanned) text.getText();
        // The three links are expected in this order in the dialog text.
        String[] urls = {AppConfig.agreementUrl, AppConfig.privacyUrl, AppConfig.thirdSdkRoleUrl};
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            // Each click must start CompactActivity with the matching URL extra, and the page
            // built from that intent must load the same URL into its web view.
            links[i].onClick(text);
            Intent intent = started(welcome.get(), CompactActivity.class);
            assertEquals(urls[i], intent.getStringExtra("URL"));
            CompactActivity page = Robolectric.buildActivity(CompactActivity.class, intent).setup().get();
            assertEquals(urls[i], ((DWebView) page.findViewById(R.id.web_view)).getUrl());
        }
    }

    @Test
    public void agreeingOpensLogin() {
        start();
        // Agreeing stores the consent flag, starts login and finishes the welcome screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(SPUtils.getInstance().getBoolean(AppConfig.agreeCompactKey));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() {
        storeLogin();
        server.setVersion("1.0.1");
        start();
        // The version reply arrives asynchronously, so the looper runs until the offer dialog
        // shows.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The last request to the device endpoint must use the upgrade method.
        assertEquals("upGradeApp2", server.last("/WisDining/Device.do").get("method").getAsString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the download, a second AlertDialog replaces the offer.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The install intent carries the APK MIME type and a file named after the new version.
        Intent install = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("_1.0.1.apk"));
        assertEquals("新版本1.0.1已经下载完成", message(ShadowDialog.getLatestDialog()));
        // The negative button closes the install dialog, and the app goes on to WebViewActivity.
        TestSupport.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(WebViewActivity.class.getName(), next());
    }

    @Test
    public void aDownloadNotMatchingItsMd5IsReportedAndTheAppGoesOn() {
        storeLogin();
        server.setVersion("1.0.1");
        // The served APK then fails its MD5 check.
        server.spoilApkMd5();
        start();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Accepting the offer leads to this toast, and the screen still finishes and opens the web
        // screen.
        TestSupport.expectToast(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE),
                "更新下载失败，请检查网络连接");
        assertTrue(welcome.get().isFinishing());
        assertEquals(WebViewActivity.class.getName(), next());
    }

    @Test
    public void theSameOrAnOlderVersionGoesOn() {
        // compared part by part against 1.0.0
        for (String version : new String[]{"1.0.0", "0.9.99", "1.0.0-rc"}) {
            // Each round stores the login again and builds a new activity; 1.0.0-rc counts as not
            // newer.
            storeLogin();
            server.setVersion(version);
            start();
            TestSupport.await(() -> welcome.get().isFinishing());
            assertEquals(WebViewActivity.class.getName(), next());
        }
    }

    @Test
    public void theNextScreenIsLoginUnlessALoginIsStored() {
        // Removing either the login-state key or the bound-card flag on its own sends the app to
        // login.
        for (String spoiled : new String[]{AppConfig.versionCodeKey, AppConfig.bindCardKey}) {
            storeLogin();
            SPUtils.getInstance().remove(spoiled);
            start();
            TestSupport.await(() -> welcome.get().isFinishing());
            assertEquals(LoginActivity.class.getName(), next());
        }
    }
}
