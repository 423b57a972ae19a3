/*
 * Robolectric tests for ChangePwdActivity and BindCardActivity, each reached from SetActivity
 * through LoggedIn.fromSettings after LoggedIn.as has stored a login. Password tests fill the
 * three fields, tap next, and then post loginUser bodies through RetrofitClient's service to check
 * which password the server accepts. Card tests read the last bindCard body the server recorded
 * and check the screen's fields, canteen picker and RxBus message for each account. The last test
 * covers when back may leave a card screen opened after login.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import static com.brilavex.provincialgovernment.android.TestSupport.*;
import static com.brilavex.provincialgovernment.android.ui.set.LoggedIn.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.StandInServer;

/** Changing the password and binding a card. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndCardTest {

    /**
     * Returns the same activity so one screen can be checked several times.
     */
    private static ChangePwdActivity submit(ChangePwdActivity a, String old, String pwd1, String pwd2) {
        type(a, R.id.et_pwd_old, old);
        type(a, R.id.et_pwd_1, pwd1);
        type(a, R.id.et_pwd_2, pwd2);
        tap(a, R.id.btn_next);
        return a;
    }

    private static ChangePwdActivity openPwd() {
        return fromSettings(R.id.change_pwd_text, ChangePwdActivity.class);
    }

    /** The login LoginActivity sends with this password, for a canteen that takes the plain phone. */
    private static int login(String pwd) {
        // The password goes as lowercase hex SHA-256; rtn is 0 when the server accepts the login
        // and -1 when it refuses.
        String body = "{\"method\":\"loginUser\",\"content\":{\"phone\":\"13800000002\",\"orgId\":\"1002\",\"password\":\""
                + EncryptUtils.encryptSHA256ToString(pwd).toLowerCase() + "\"}}";
        // blockingFirst waits on the test thread for the answer.
        return RetrofitClient.getService().updateUserInfo(RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst().rtn;
    }

    @Test
    public void theNewPasswordIsTheOneLoginAccepts() {
        LoggedIn.as("13800000002", "1002");
        ChangePwdActivity a = submit(openPwd(), "123456", "654321", "654321");
        await(a::isFinishing);
        started(a, LoginActivity.class);
        assertEquals("密码修改成功，请重新登录", toast());
        // The new password logs in and the old one is refused afterwards.
        assertEquals(0, login("654321"));
        assertEquals(-1, login("123456"));
    }

    @Test
    public void eachInputCheckStopsWithItsToast() {
        StandInServer server = LoggedIn.as("13800000002", "1002");
        ChangePwdActivity a = openPwd();
        // Each row holds the old, new and repeated password and the expected toast: a wrong old
        // one, a 5-character new one, a mismatch, then a new one equal to the old.
        String[][] cases = {{"12345", "654321", "654321", "请输入正确的原密码"}, {"123456", "65432", "65432", "请输入不少于6位的密码"},
                {"123456", "654321", "654320", "两次密码输入不一致"}, {"123456", "123456", "123456", "新旧密码不能一致"}};
        for (String[] c : cases) {
            submit(a, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // None of the four rows sent a modUserPWD request.
        assertNull(server.last("modUserPWD"));
    }

    /** Opened from the settings page; returns once both of its queries are answered. */
    private static BindCardActivity open() {
        // Stored as true before the settings page is built.
        SPUtils.getInstance().put(AppConfig.showBindKey, true);
        BindCardActivity a = fromSettings(R.id.bind_card_text, BindCardActivity.class);
        // Also waits for the loading dialog to close; ShadowDialog.getLatestDialog() must not be
        // null here.
        await(() -> a.findViewById(R.id.ll_progress_bar).getVisibility() == View.GONE && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static boolean masked(BindCardActivity a) {
        return ((EditText) a.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    private static void bind(BindCardActivity a, String card, String pwd) {
        type(a, R.id.et_card, card);
        type(a, R.id.et_pwd, pwd);
        tap(a, R.id.btn_next);
    }

    private static JsonObject sent(StandInServer server) {
        return server.last("bindCard").getAsJsonObject("content");
    }

    @Test
    public void bindingIsStoredToldToTheMainPageWhichOpens() {
        StandInServer server = LoggedIn.as("13800000002", "1002");
        // Subscribed before the screen opens so its message is caught; test() records every value.
        TestObserver<Message> told = RxBus.getInstance().toObservable(Message.class).test();
        BindCardActivity a = open();
        assertEquals("请输入学号信息与账号进行绑定", text(a, R.id.title));
        assertEquals("输入学号", ((EditText) a.findViewById(R.id.et_card)).getHint().toString());
        assertFalse(masked(a));
        assertEquals(View.GONE, a.findViewById(R.id.et_org).getVisibility());
        bind(a, "20230002", "666666");
        await(a::isFinishing);
        assertEquals("绑定成功", toast());
        assertTrue(SPUtils.getInstance().getBoolean(AppConfig.bindCardKey));
        told.assertValueCount(1);
        // The binding is posted on RxBus as a Message with code 4.
        assertEquals(4, told.values().get(0).code);
        told.dispose();
        started(a, WebViewActivity.class);
        // cardPwd is the lowercase SHA-256 of the card number followed by the MD5 hex of the
        // password.
        assertEquals(EncryptUtils.encryptSHA256ToString("20230002" + EncryptUtils.encryptMD5ToString("666666")).toLowerCase(),
                sent(server).get("cardPwd").getAsString());
    }

    @Test
    public void withoutACardPasswordThePhoneIsSentAndTheOnlyCanteenIsTaken() {
        StandInServer server = LoggedIn.as("13800000003", "", StandInServer.BASE.replace("127.0.0.1", "localhost"));
        BindCardActivity a = open();
        // The password field is hidden, though it stays masked.
        assertTrue(masked(a) && a.findViewById(R.id.et_pwd).getVisibility() == View.GONE);
        assertEquals("省政务中心食堂", text(a, R.id.et_org));
        bind(a, "30000003", "");
        await(a::isFinishing);
        // With no password field the phone is sent as cardPwd.
        assertEquals("13800000003", sent(server).get("cardPwd").getAsString());
        // 1003 is the org id of the one canteen, taken without a pick.
        assertEquals("1003", sent(server).get("orgId").getAsString());
    }

    @Test
    public void eachInputCheckStopsWithItsToastThenTheUserPicksACanteen() {
        StandInServer server = LoggedIn.as("13800000002", "");
        BindCardActivity a = open();
        // With an empty stored org id the canteen field is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_org).getVisibility());
        // Each row holds the card, the password and the expected toast; the third fails only on
        // the missing canteen.
        String[][] cases = {{"", "666666", "输入学号"}, {"20230002", "", "输入学号密码"}, {"20230002", "666666", "请选择食堂"}};
        for (String[] c : cases) {
            bind(a, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        // None of the rows sent a bindCard request.
        assertNull(server.last("bindCard"));
        tap(a, R.id.et_org);
        // The picker is an AlertDialog list, which may not be built yet when the tap returns.
        await(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView pick = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, pick.getCount());
        // Position 1 is the second of the two canteens.
        pick.performItemClick(null, 1, 1);
        assertEquals("省直机关第二食堂", text(a, R.id.et_org));
        bind(a, "20230002", "000000");
        awaitToast("卡号或密码错误");
        // A refused binding clears the password field.
        assertEquals("", text(a, R.id.et_pwd));
    }

    @Test
    public void anExpiredLoginGoesToLogin() {
        // The server refuses this account as an expired login.
        LoggedIn.as("13900000009", "1002");
        BindCardActivity a = open();
        bind(a, "20230002", "666666");
        await(a::isFinishing);
        started(a, LoginActivity.class);
    }

    @Test
    public void afterLoginBackAsksToSwitchAccountUntilTheCardIsBoundOrAllowed() {
        LoggedIn.as("13800000002", "1002");
        // The "login" type marks the screen as opened straight after login.
        Intent fromLogin = new Intent().putExtra("type", "login");
        BindCardActivity a = Robolectric.buildActivity(BindCardActivity.class, fromLogin).setup().get();
        // Back shows a dialog instead of finishing.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        started(a, LoginActivity.class);
        // Three rounds: allowed, bound, and neither but opened without the login extra; back
        // finishes the screen in each of them.
        for (String key : new String[]{AppConfig.allowCardKey, AppConfig.bindCardKey, null}) {
            SPUtils.getInstance().put(AppConfig.allowCardKey, AppConfig.allowCardKey.equals(key));
            SPUtils.getInstance().put(AppConfig.bindCardKey, AppConfig.bindCardKey.equals(key));
            // A null intent leaves out the login extra.
            a = Robolectric.buildActivity(BindCardActivity.class, key == null ? null : fromLogin).setup().get();
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }
}
