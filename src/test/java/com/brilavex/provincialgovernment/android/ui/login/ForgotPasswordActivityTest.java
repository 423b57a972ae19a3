/*
 * Robolectric tests of the forgot-password screen. Typing a phone looks up its canteen, the code
 * button asks the server for an SMS code, and next checks the code and opens SetPwdActivity. setUp
 * resets the server and stores one kept canteen for a phone before the screen is built, and close
 * destroys the screen.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.awaitToast;
import static com.brilavex.provincialgovernment.android.TestSupport.expectToast;
import static com.brilavex.provincialgovernment.android.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * A kept canteen entry as JSON, with its dnsUrl pointing at the test server's base URL.
     */
    private static final String CANTEEN_1002 = "{\"orgID\":\"1002\",\"dnsId\":\"D01\",\"dnsUrl\":\"" + StandInServer.BASE + "\"}";
    private StandInServer server;
    private ActivityController<ForgotPasswordActivity> screen;
    private ForgotPasswordActivity forgot;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // the canteen a former login kept for this phone
        SPUtils.getInstance().put(AppConfig.selectUrlKey + "13800000002", CANTEEN_1002);
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        forgot = screen.get();
    }

    @After
    public void close() {
        screen.destroy();
    }

    private TextView v(int id) {
        return forgot.findViewById(id);
    }

    /** Types the phone, waits for its kept canteen to show and asks for a code. */
    private void requestCode(String phone) {
        v(R.id.phone_edit).setText(phone);
        // The screen fills in the canteen name asynchronously, so the code request waits for it.
        await(() -> v(R.id.org_edit).getText().toString().equals("省直机关第二食堂"));
        v(R.id.code_button).performClick();
    }

    @Test
    public void knownPhoneGetsACodeAndGoesOnToSetPassword() {
        requestCode("13800000002");
        // A disabled code button shows that the request went out.
        await(() -> !v(R.id.code_button).isEnabled());
        // The chkRegUser request must carry type 2.
        assertEquals("2", server.last("chkRegUser").getAsJsonObject("content").get("type").getAsString());
        // The code the server issued for this phone is typed back.
        v(R.id.code_edit).setText(server.smsCode("13800000002"));
        v(R.id.next_button).performClick();
        Intent next = nextStarted(forgot);
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("forgot", next.getStringExtra("type"));
        assertEquals("1002", next.getStringExtra("orgID"));
        assertEquals("13800000002", next.getStringExtra("phone"));
        // selectUrl holds the kept canteen JSON, and the regex pulls out its orgID.
        assertEquals("1002", next.getStringExtra("selectUrl").replaceAll(".*\"orgID\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void wrongCodeIsRefused() {
        requestCode("13800000002");
        await(() -> !v(R.id.code_button).isEnabled());
        // Picks a code that is sure to differ from the issued one.
        v(R.id.code_edit).setText(server.smsCode("13800000002").equals("0000") ? "1111" : "0000");
        expectToast(v(R.id.next_button), "验证码错误");
        // A refused code also clears the code field.
        assertEquals("", v(R.id.code_edit).getText().toString());
    }

    @Test
    public void theCanteenOfTheNumberBeforeIsNotUsed() {
        // the phone is changed at once to one no canteen knows
        v(R.id.phone_edit).setText("13800000002");
        await(() -> v(R.id.org_edit).getText().length() > 0);
        // Switching numbers must drop the first canteen instead of keeping it.
        v(R.id.phone_edit).setText("13900000009");
        awaitToast("未查询到该手机号所在的食堂");
        assertEquals("", v(R.id.org_edit).getText().toString());
        expectToast(v(R.id.code_button), "请选择食堂");
        // No account status query reaches the server.
        assertNull(server.last("qryCloudAccStat"));
    }

    @Test
    public void theNearestCanteenIsOneWithCoordinates() {
        // With canteen 1001's latitude blank, the fix at 36.65, 117.12 must pick the canteen that
        // has coordinates.
        server.org("1001").addProperty("latitude", "");
        v(R.id.phone_edit).setText("13800000001");
        await(() -> {
            // The fix is re-posted on each poll until the canteen field fills.
            TestSupport.located(36.65, 117.12);
            return v(R.id.org_edit).length() > 0;
        });
        assertEquals("省直机关第二食堂", v(R.id.org_edit).getText().toString());
    }

    @Test
    public void inputChecks() {
        // Each check is a click that must raise its toast; the sequence goes from no phone, to an
        // unknown phone, to a short code, to a four-digit code with none requested.
        expectToast(v(R.id.org_edit), "请先输入正确的手机号");
        expectToast(v(R.id.code_button), "请输入正确手机号");
        expectToast(v(R.id.next_button), "请输入正确手机号");
        v(R.id.phone_edit).setText("13900000009");
        awaitToast("未查询到该手机号所在的食堂");
        expectToast(v(R.id.code_button), "请选择食堂");
        v(R.id.code_edit).setText("123");
        expectToast(v(R.id.next_button), "请输入正确验证码");
        v(R.id.code_edit).setText("1234");
        expectToast(v(R.id.next_button), "请重新获取验证码");
    }
}
