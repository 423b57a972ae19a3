/*
 * Robolectric tests for RegisterActivity against the server from TestSupport.server(). A canteen
 * is picked in SelectLocationActivity, a code is requested for a phone, and the SMS code the
 * server recorded is typed to move on to SetPwdActivity. Refusals and bad input are asserted
 * through their toasts. setUp waits until the screen's own qryDnsOrgByPhone request reaches the
 * server before any test acts.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.awaitToast;
import static com.brilavex.provincialgovernment.android.TestSupport.expectToast;
import static com.brilavex.provincialgovernment.android.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StandInServer server;
    private ActivityController<RegisterActivity> screen;
    private RegisterActivity reg;

    @Before
    public void setUp() {
        server = TestSupport.server();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        reg = screen.get();
        // Makes sure the request the screen sends on start has been served before any test clicks.
        await(() -> server.last("qryDnsOrgByPhone") != null);
    }

    /** Destroyed, so that it leaves EventBus and its countdown stops. */
    @After
    public void close() {
        screen.destroy();
    }

    /** Picks the canteen at this position of the picker the screen opened ("全部食堂" rows start at 2). */
    static void pick(Activity from, int position) {
        // nextStarted(from) yields the picker intent the screen just started; the picker is built
        // from it, one row is tapped, and the picker is destroyed.
        ActivityController<SelectLocationActivity> sel = Robolectric.buildActivity(SelectLocationActivity.class, nextStarted(from)).setup();
        find(sel.get().getWindow().getDecorView()).findViewHolderForAdapterPosition(position).itemView.performClick();
        sel.destroy();
    }

    private static RecyclerView find(View v) {
        // Depth-first search: the loop runs only for ViewGroups that are not RecyclerViews and
        // returns the first list found in child order. Otherwise the view itself is returned if it
        // is a list, or null.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof RecyclerView) && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return v instanceof RecyclerView ? (RecyclerView) v : null;
    }

    private TextView v(int id) {
        return reg.findViewById(id);
    }

    /** Picks 省直机关第二食堂 (1002), types the phone and asks for a code. */
    private void requestCode(String phone) {
        v(R.id.org_edit).performClick();
        // Rows for all canteens start at 2, so position 3 is the second of them, canteen 1002.
        pick(reg, 3);
        assertEquals("省直机关第二食堂", v(R.id.org_edit).getText().toString());
        v(R.id.phone_edit).setText(phone);
        v(R.id.code_button).performClick();
    }

    @Test
    public void newPhoneGetsACodeAndGoesOnToSetPassword() {
        requestCode("13900000009");
        // A disabled button signals that the code was issued and the countdown began; its label
        // then starts at 60 seconds.
        await(() -> !v(R.id.code_button).isEnabled());
        assertEquals("1", server.last("chkRegUser").getAsJsonObject("content").get("type").getAsString());
        assertEquals("60s重新发送", v(R.id.code_button).getText().toString());
        // server.smsCode returns the code the server issued for this phone, so the typed code
        // matches.
        v(R.id.code_edit).setText(server.smsCode("13900000009"));
        v(R.id.next_button).performClick();
        Intent next = nextStarted(reg);
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("type"));
        // The picked canteen's dnsId and orgID travel on to SetPwdActivity along with the phone.
        assertEquals("D01", next.getStringExtra("dnsId"));
        assertEquals("1002", next.getStringExtra("orgID"));
        assertEquals("13900000009", next.getStringExtra("phone"));
    }

    @Test
    public void theNearestCanteenIsOneWithCoordinates() {
        screen.destroy();
        // With 1001 lacking a latitude, only 1002 has coordinates. The screen is rebuilt so its
        // first lookup sees the change.
        server.org("1001").addProperty("latitude", "");
        screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        reg = screen.get();
        await(() -> {
            // Reporting the location inside the poll repeats it until the screen has filled the
            // field.
            TestSupport.located(36.65, 117.12);
            return v(R.id.org_edit).length() > 0;
        });
        assertEquals("省直机关第二食堂", v(R.id.org_edit).getText().toString());
    }

    @Test
    public void registeredPhoneIsRefused() {
        // Clears earlier toasts so awaitToast can match only one raised by this request.
        ShadowToast.reset();
        requestCode("13800000002");
        awaitToast("该手机号已注册，请直接登录");
        // A registered number must get no SMS code at all.
        assertNull(server.smsCode("13800000002"));
    }

    @Test
    public void inputChecks() {
        // Asking for a code before a canteen is picked fails on the canteen check first.
        expectToast(v(R.id.code_button), "请选择食堂");
        // Ten digits: the phone check fails after the canteen is set.
        requestCode("1380000000");
        awaitToast("请输入正确手机号");
        expectToast(v(R.id.next_button), "请输入正确手机号");
        v(R.id.phone_edit).setText("13900000009");
        v(R.id.code_edit).setText("123");
        // Three digits fail the code format check.
        expectToast(v(R.id.next_button), "请输入正确验证码");
        v(R.id.code_edit).setText("1234");
        // Four digits pass the format check, but no code was ever issued for this number, so a new
        // request is demanded.
        expectToast(v(R.id.next_button), "请重新获取验证码");
        // None of these attempts reached the SMS check endpoint.
        assertNull(server.last("/sms/check.do"));
    }
}
