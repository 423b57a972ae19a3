/*
 * Robolectric tests for SetPwdActivity, opened with the extras RegisterActivity and
 * ForgotPasswordActivity pass: type, phone, dnsId, orgID and a selectUrl JSON for canteen 1002. A
 * matching password is expected to do three things: store selectUrl under the phone, save the
 * lower-case SHA-256 password at the server, and start LoginActivity with the phone. setUp points
 * the app at the server with phones unhashed, as those screens leave it after 1002 is picked.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.expectToast;
import static com.brilavex.provincialgovernment.android.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SetPwdActivityTest {

    /**
     * The canteen JSON handed in as selectUrl; submitAndLogin expects it stored exactly as given.
     */
    private static final String CANTEEN_1002 = "{\"orgID\":\"1002\",\"dnsId\":\"D01\",\"dnsUrl\":\"" + StandInServer.BASE + "\"}";
    private StandInServer server;
    private ActivityController<SetPwdActivity> screen;
    private SetPwdActivity set;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // as RegisterActivity and ForgotPasswordActivity leave them after picking 1002
        AppConfig.currentBaseUrl = StandInServer.BASE;
        AppConfig.encryptPhone = false;
        RetrofitUrlManager.getInstance().setGlobalDomain(StandInServer.BASE);
    }

    /**
     * Reassigns screen, so a test that opens twice must destroy the first screen itself.
     */
    private void open(String type, String phone) {
        screen = Robolectric.buildActivity(SetPwdActivity.class, new Intent().putExtra("type", type).putExtra("phone", phone)
                .putExtra("dnsId", "D01").putExtra("orgID", "1002").putExtra("selectUrl", CANTEEN_1002)).setup();
        set = screen.get();
    }

    @After
    public void close() {
        screen.destroy();
    }

    private TextView v(int id) {
        return set.findViewById(id);
    }

    /** Types the password twice, submits, and checks the return to the login screen with the phone filled. */
    private void submitAndLogin(String phone) {
        // The login screen is built first, so there is a live instance to receive the intent
        // SetPwdActivity starts.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        v(R.id.et_pwd).setText("abc123");
        v(R.id.et_pwd_confirm).setText("abc123");
        v(R.id.btn_submit).performClick();
        Intent next = nextStarted(set);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CANTEEN_1002, SPUtils.getInstance().getString(AppConfig.selectUrlKey + phone));
        assertEquals(EncryptUtils.encryptSHA256ToString("abc123").toLowerCase(), server.user(phone).get("password").getAsString());
        // Delivering the started intent as a new intent is what fills the login screen's phone
        // field.
        login.newIntent(next);
        assertEquals(phone, ((TextView) login.get().findViewById(R.id.et_phone)).getText().toString());
        login.destroy();
    }

    /** Opens the org chooser and picks this row. */
    private void choose(int row) {
        // Resetting first keeps getLatestDialog from returning a dialog opened earlier.
        ShadowDialog.reset();
        v(R.id.tv_org).performClick();
        // A one-element array lets the polling lambda store the dialog it found.
        Dialog[] d = new Dialog[1];
        // Waits until the newest dialog is an AlertDialog that has a list, that is, the org
        // chooser with its rows.
        await(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && ((AlertDialog) d[0]).getListView() != null);
        ListView list = ((AlertDialog) d[0]).getListView();
        // Fires the list's item listener with row as both the position and the id; no row view is
        // needed.
        list.performItemClick(null, row, row);
    }

    @Test
    public void registerPresetsTheOrgAndAddsTheUser() {
        // with no choice here, the org the register screen handed on is shown and registered
        open("register", "13900000009");
        // The org name appears only after the screen loads it, so the test waits for it before
        // submitting.
        await(() -> v(R.id.tv_org).getText().toString().equals("省直机关第二食堂"));
        submitAndLogin("13900000009");
        assertEquals("1002", server.user("13900000009").getAsJsonArray("orgs").get(0).getAsString());
        // the org chosen here wins over the one handed on
        screen.destroy();
        open("register", "13900000008");
        await(() -> v(R.id.tv_org).getText().toString().equals("省直机关第二食堂"));
        // Row 0 of the chooser is canteen 1001.
        choose(0);
        assertEquals("省直机关第一食堂", v(R.id.tv_org).getText().toString());
        submitAndLogin("13900000008");
        assertEquals("1001", server.user("13900000008").getAsJsonArray("orgs").get(0).getAsString());
    }

    @Test
    public void forgotResetsThePassword() {
        open("forgot", "13800000002");
        submitAndLogin("13800000002");
        // The forgot flow also sends regUser, carrying the handed-on orgID 1002.
        assertEquals("1002", server.last("regUser").getAsJsonObject("content").get("orgId").getAsString());
    }

    @Test
    public void passwordChecks() {
        open("forgot", "13800000002");
        // Seven characters with the spaces, five without: the refusal for short passwords shows
        // the length is counted without the spaces.
        v(R.id.et_pwd).setText(" abc12 ");
        v(R.id.et_pwd_confirm).setText(" abc12 ");
        expectToast(v(R.id.btn_submit), "请输入不少于6位的密码");
        // Only the first field changes, so the two entries now differ.
        v(R.id.et_pwd).setText("abc123");
        expectToast(v(R.id.btn_submit), "两次密码输入不一致");
    }
}
