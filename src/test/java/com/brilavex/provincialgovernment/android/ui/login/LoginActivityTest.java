/*
 * Robolectric tests that drive LoginActivity against the server from TestSupport.server(). Typing
 * a phone sends a canteen lookup. A canteen is then applied from the one remembered for that
 * phone, from the nearest located one, or from a pick in SelectLocationActivity. Login requests
 * are checked for their hashed fields and for the preferences they leave behind. Each test starts
 * from a freshly set-up screen whose opening location prompt is kept in ask. tearDown destroys
 * whichever controller is current and clears the coordinate properties, so no location carries
 * into the next test.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.expectToast;
import static com.brilavex.provincialgovernment.android.TestSupport.idle;
import static com.brilavex.provincialgovernment.android.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.QryDiningDnsBean;
import com.brilavex.provincialgovernment.android.ui.set.BindCardActivity;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;
import com.brilavex.provincialgovernment.android.view.CaptchaView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The phone used by most tests; its lookup offers canteens 1001 and 1002, which is why either
     * can be remembered and applied for it.
     */
    private static final String P1 = "13800000001";
    private StandInServer server;
    /**
     * Kept as a field so a test that rebuilds the screen can replace it, and tearDown then
     * destroys the rebuilt one rather than the first.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;
    /** The location prompt the screen opens with. */
    private AlertDialog ask;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // setup() runs create, start and resume, so the prompt shown while the screen opens
        // already exists when the next lines read it.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        // The cast assumes the newest dialog is that prompt; tests hand it to locateAt to answer
        // it.
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Leaves EventBus and RxBus as the screen leaves them, so no later test reaches this screen. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Clearing both coordinate properties means a test that never calls locateAt sees no
        // location, whatever ran before it.
        System.clearProperty("baidu.latitude");
        System.clearProperty("baidu.longitude");
    }

    private TextView v(int id) {
        return login.findViewById(id);
    }

    /** Types the phone into the emptied field and waits for the lookup's reply. */
    private void type(String phone) {
        // Setting empty text first makes the next setText a real change from "" to the number,
        // even when the field already held it.
        v(R.id.et_phone).setText("");
        v(R.id.et_phone).setText(phone);
        // Polls until the newest dialog, the one shown while the lookup runs, is closed;
        // assertions after type() see the reply already applied.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String org() {
        return v(R.id.et_org).getText().toString();
    }

    /**
     * Upper-case hex MD5, the form the tests expect both for phoneHash and for the sign over the
     * request content.
     */
    private static String md5(String s) {
        return EncryptUtils.encryptMD5ToString(s).toUpperCase();
    }

    /** A canteen entry as the app stores it (only orgID and dnsId are compared). */
    private static String remembered(String orgId) {
        // Every entry shares dnsId D01 and the name x, so only orgID tells two entries apart.
        return "{\"orgID\":\"" + orgId + "\",\"dnsId\":\"D01\",\"orgName\":\"x\"}";
    }

    /** Grants the location permission with the fix here, then answers the prompt (if given) with yes. */
    private void locateAt(AlertDialog prompt, String lat, String lng) {
        // Both values are cleared in tearDown, so the coordinates last only for the test that sets
        // them.
        System.setProperty("baidu.latitude", lat);
        System.setProperty("baidu.longitude", lng);
        // Granting through the application shadow makes permission checks succeed without any
        // system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A null prompt means there is nothing to answer: the permission was granted before the
        // screen was built, or inside the picker.
        if (prompt != null) {
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the main-looper work queued by the click, so its effects are in place before
            // the caller asserts.
            idle();
        }
    }

    private static android.view.View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the tests
        // only ask for rows on screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void fillAndLogin(String pwd) {
        v(R.id.et_pwd).setText(pwd);
        // Reads the code the captcha currently shows, so the captcha check always passes here.
        v(R.id.et_code).setText(CaptchaView.getInstance().getCode());
        v(R.id.btn_login).performClick();
    }

    @Test
    public void lookupAppliesTheRememberedCanteenOrDropsIt() {
        SPUtils.getInstance().put(AppConfig.selectUrlKey + P1, remembered("1002"));
        type(P1);
        // The lookup request must carry phoneHash = MD5(phone), and sign = MD5 of the content
        // object's JSON text.
        JsonObject sent = server.last("qryDnsOrgByPhone");
        assertEquals(md5(P1), sent.getAsJsonObject("content").get("phoneHash").getAsString());
        assertEquals(md5(sent.get("content").toString()), sent.get("sign").getAsString());
        assertEquals("省直机关第二食堂", org());
        // Applying canteen 1002 also switches the app's current base URL to that canteen's server.
        assertEquals("http://127.0.0.1:18731", AppConfig.currentBaseUrl);
        // 1001 is not among 13800000002's canteens: the remembered one is dropped
        SPUtils.getInstance().put(AppConfig.selectUrlKey + "13800000002", remembered("1001"));
        type("13800000002");
        assertEquals("", org());
        // Dropping means both an empty field and the removed preference key, so the next lookup
        // for that number starts with nothing remembered.
        assertFalse(SPUtils.getInstance().contains(AppConfig.selectUrlKey + "13800000002"));
    }

    @Test
    public void theNearestCanteenIsAppliedWhenNothingElseIs() {
        // Located before the phone is typed: the fix of the next scan span finds the list.
        locateAt(ask, "36.65", "117.12");
        type(P1);
        // Right after the lookup reply the field is still empty; the nearest canteen appears only
        // after a further second of looper time.
        assertEquals("", org());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("省直机关第二食堂", org());
    }

    @Test
    public void aPermissionGrantedBeforeFindsTheNearestCanteenWithCoordinates() {
        // The first screen is torn down, so that canteen 1001 loses its latitude and the
        // permission is granted before a new screen exists.
        controller.pause().stop().destroy();
        // With 1001 lacking a latitude, 1002 is the only canteen with coordinates, and it must be
        // the one chosen.
        server.org("1001").addProperty("latitude", "");
        locateAt(null, "36.65", "117.12");
        // Reassigning both fields lets the helpers and tearDown work on the rebuilt screen.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        type(P1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("省直机关第二食堂", org());
    }

    @Test
    public void aRememberedCanteenWinsOverTheNearest() {
        SPUtils.getInstance().put(AppConfig.selectUrlKey + P1, remembered("1001"));
        type(P1);
        // The location arrives after the remembered 1001 was applied, and the field must keep
        // 1001.
        locateAt(ask, "36.65", "117.12");
        assertEquals("省直机关第一食堂", org());
        // the fix came: the picker's location row shows the nearest canteen
        v(R.id.et_org).performClick();
        // The picker is started with the nearest canteen as the "location" extra, so its location
        // row can show 1002.
        assertEquals("1002", ((QryDiningDnsBean.ContentBean) nextStarted(login).getSerializableExtra("location")).orgID);
    }

    @Test
    public void aCanteenPickedByHandIsApplied() {
        // History holds 1002, which the lookup offers, and 9999, which it does not.
        SPUtils.getInstance().put(AppConfig.historyUrlKey + P1,
                "[" + remembered("1002") + "," + remembered("9999") + "]");
        type(P1);
        v(R.id.et_org).performClick();
        Intent intent = nextStarted(login);
        assertEquals(P1, intent.getStringExtra("phone"));
        // Type "0" is the value the login screen passes to the picker; the register tests open it
        // without checking this extra.
        assertEquals("0", intent.getStringExtra("type"));
        ActivityController<SelectLocationActivity> picker = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup();
        SelectLocationActivity sel = picker.get();
        android.view.ViewGroup box = sel.findViewById(R.id.container);
        // The canteen list is taken as the last child of the picker's container.
        RecyclerView rv = (RecyclerView) box.getChildAt(box.getChildCount() - 1);
        // Row 0 is the location row, before any permission. Row 1 is the history heading and row 2
        // the one history entry that survives. Row 3 is the all-canteens heading, and rows 4 and 5
        // are the lookup's 1001 and 1002.
        String[] rows = {"定位失败", "历史访问食堂", "省直机关第二食堂", "全部食堂", "省直机关第一食堂", "省直机关第二食堂"};
        // Six rows, not seven: 9999 gets no history row because the lookup did not return it.
        assertEquals(rows.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) row(rv, i).findViewById(R.id.text)).getText().toString());
        }
        // the canteen gone from the list is dropped from the history
        assertFalse(SPUtils.getInstance().getString(AppConfig.historyUrlKey + P1).contains("9999"));
        // the location row asks for the permission while it is off
        row(rv, 0).performClick();
        assertTrue(java.util.Arrays.asList(shadowOf(sel).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // granted, it turns location on and the row shows the nearest canteen
        locateAt(null, "36.65", "117.12");
        // The first tap only requested the permission; this second tap, with the permission
        // granted, turns location on.
        row(rv, 0).performClick();
        idle();
        assertEquals("省直机关第二食堂", ((TextView) row(rv, 0).findViewById(R.id.text)).getText().toString());
        // Row 4 is canteen 1001; tapping it must finish the picker and hand the choice back to the
        // login screen.
        row(rv, 4).performClick();
        assertTrue(sel.isFinishing());
        picker.pause().stop().destroy();
        assertEquals("省直机关第一食堂", org());
        // Picking 1001 turns phone hashing on; loginStoresTheSession shows 1001's encryptType "1"
        // sending a hashed phone.
        assertTrue(AppConfig.encryptPhone);
    }

    @Test
    public void tappingTheCaptchaDrawsANewCode() {
        String code = CaptchaView.getInstance().getCode();
        v(R.id.et_code).setText(code);
        login.findViewById(R.id.random_view).performClick();
        // The old code is typed first, so the test also shows the typed code is cleared once a new
        // code is drawn.
        assertNotEquals(code, CaptchaView.getInstance().getCode());
        assertEquals("", v(R.id.et_code).getText().toString());
    }

    @Test
    public void eachCheckToastsAndStops() {
        // With the phone empty, the phone check is the first to fail.
        expectToast(v(R.id.btn_login), "请输入正确的手机号");
        // 13900000009 gets no canteen from its lookup, so the next failure is the missing canteen.
        type("13900000009");
        expectToast(v(R.id.btn_login), "请选择食堂");
        SPUtils.getInstance().put(AppConfig.selectUrlKey + P1, remembered("1001"));
        type(P1);
        v(R.id.et_pwd).setText("12345");
        expectToast(v(R.id.btn_login), "请输入正确的密码");
        // A five-character password is refused and the field is wiped; six characters pass this
        // check.
        assertEquals("", v(R.id.et_pwd).getText().toString());
        v(R.id.et_pwd).setText("123456");
        v(R.id.et_code).setText("????");
        expectToast(v(R.id.btn_login), "请输入正确的验证码");
        // None of the failed attempts reached qryCloudAccStat, so each check stops the login
        // before any network call.
        assertNull(server.last("qryCloudAccStat"));
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainPage() {
        SPUtils.getInstance().put(AppConfig.selectUrlKey + P1, remembered("1001"));
        // Four entries, A to D, are already in history, so adding 1001 must push one out.
        SPUtils.getInstance().put(AppConfig.historyUrlKey + P1, "[" + remembered("A") + "," + remembered("B")
                + "," + remembered("C") + "," + remembered("D") + "]");
        type(P1);
        fillAndLogin("123456");
        assertEquals(WebViewActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        JsonObject status = server.last("qryCloudAccStat");
        assertEquals(md5(P1), status.getAsJsonObject("content").get("phoneHash").getAsString());
        assertEquals(md5(status.get("content").toString()), status.get("sign").getAsString());
        // 1001's encryptType "1": the phone goes hashed
        JsonObject sent = server.last("loginUser").getAsJsonObject("content");
        assertEquals(md5(P1), sent.get("phone").getAsString());
        // The password goes as lower-case hex SHA-256, never as typed.
        assertEquals(EncryptUtils.encryptSHA256ToString("123456").toLowerCase(), sent.get("password").getAsString());
        SPUtils sp = SPUtils.getInstance();
        assertEquals(P1, sp.getString(AppConfig.phoneKey));
        assertEquals(P1, sp.getString(AppConfig.accountKey));
        assertEquals("S10001", sp.getString(AppConfig.idKey));
        assertEquals("A10001", sp.getString(AppConfig.accnoKey));
        assertEquals("1001", sp.getString(AppConfig.orgIdKey));
        assertEquals(StandInServer.BASE, sp.getString(AppConfig.baseUrlKey));
        assertTrue(sp.getBoolean(AppConfig.allowCardKey) && sp.getBoolean(AppConfig.bindCardKey)
                && sp.getBoolean(AppConfig.phoneEncryptKey) && sp.getBoolean(AppConfig.showPayKey));
        // The stored version code equals AppConfig.loginState.
        assertEquals(AppConfig.loginState, sp.getInt(AppConfig.versionCodeKey));
        // history: newest first, at most 4
        JsonArray history = JsonParser.parseString(sp.getString(AppConfig.historyUrlKey + P1)).getAsJsonArray();
        // Worked example: [1001, A, B, C]. 1001 is prepended and D, the oldest, is dropped to keep
        // four.
        assertEquals(4, history.size());
        assertEquals("1001", history.get(0).getAsJsonObject().get("orgID").getAsString());
        assertEquals("C", history.get(3).getAsJsonObject().get("orgID").getAsString());
        // The login record is sent after the main page opens, so the test waits for it to arrive.
        await(() -> server.last("saveAppLoginRecord") != null);
        assertEquals("1001", server.last("saveAppLoginRecord").getAsJsonObject("content").get("orgId").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPlainPhoneCanteenWithoutACardOpensCardBinding() {
        // 13800000002 with canteen 1002: that canteen sends the phone in plain text, and this
        // account has no card bound.
        SPUtils.getInstance().put(AppConfig.selectUrlKey + "13800000002", remembered("1002"));
        type("13800000002");
        fillAndLogin("123456");
        Intent next = nextStarted(login);
        assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("orgId"));
        assertEquals("13800000002", server.last("loginUser").getAsJsonObject("content").get("phone").getAsString());
    }

    @Test
    public void aRefusalClearsTheFormAndForgetsTheCanteen() {
        SPUtils.getInstance().put(AppConfig.selectUrlKey + P1, remembered("1001"));
        type(P1);
        // The server refuses 654321 for this account.
        v(R.id.et_pwd).setText("654321");
        v(R.id.et_code).setText(CaptchaView.getInstance().getCode());
        expectToast(v(R.id.btn_login), "账号或密码错误");
        assertEquals("", v(R.id.et_pwd).getText().toString());
        assertEquals("", v(R.id.et_code).getText().toString());
        // A refusal also forgets the canteen remembered for the phone, so the next attempt must
        // choose again.
        assertFalse(SPUtils.getInstance().contains(AppConfig.selectUrlKey + P1));
    }

    @Test
    public void linksOpenTheirScreensAndAPhoneHandedBackIsLookedUp() {
        SPUtils.getInstance().put(AppConfig.selectUrlKey + P1, remembered("1001"));
        type(P1);
        login.findViewById(R.id.iv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.iv_forget_pwd).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A new intent carrying "phone" is how another screen hands a number back;
        // SetPwdActivityTest does this after a password is set.
        controller.newIntent(new Intent(login, LoginActivity.class).putExtra("phone", "13800000002"));
        assertEquals("13800000002", v(R.id.et_phone).getText().toString());
        // The handed-back number starts its own lookup, so the test waits for that dialog as
        // type() does.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(md5("13800000002"), server.last("qryDnsOrgByPhone").getAsJsonObject("content").get("phoneHash").getAsString());
        // the canteen remembered for the number before is not applied to this one
        assertEquals("", org());
    }
}
