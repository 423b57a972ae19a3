/*
 * Tests the privacy-withdraw list reached from settings and the account-cancellation screen its
 * last row opens. Permission rows show state from the granted runtime permissions, and tapping
 * them leads to the system settings for this app. The cancellation countdown runs on an RxJava
 * TestScheduler installed as the computation scheduler, so the test moves time by hand; tearDown
 * removes it again.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import static com.brilavex.provincialgovernment.android.TestSupport.*;
import static com.brilavex.provincialgovernment.android.ui.set.LoggedIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyWithdrawActivityTest {

    @After
    public void tearDown() {
        // Undoes the computation-scheduler handler, so later tests get real schedulers back
        // instead of a clock that never moves.
        RxJavaPlugins.reset();
    }

    /**
     * Returns the item view at an adapter position, for example 2 for the second permission row.
     */
    private static View row(PrivacyWithdrawActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A RecyclerView creates no view holders until it is measured and laid out. The tall
        // 5000-pixel layout binds every row up to position 7, so findViewHolderForAdapterPosition
        // finds them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowThePermissionsAndOpenSettingsOrAskToWithdraw() {
        LoggedIn.as("13800000002", "1002");
        grant("CAMERA");
        PrivacyWithdrawActivity a = fromSettings(R.id.cancellation_text, PrivacyWithdrawActivity.class);
        // Permission rows sit at positions 1 to 3. Only CAMERA is granted, and it is the second
        // row, so only that one reads as enabled.
        String[] states = {"去设置", "已开启", "去设置"};
        for (int i = 0; i < 3; i++) {
            assertEquals(states[i], ((TextView) row(a, i + 1).findViewById(R.id.tv_state)).getText().toString());
        }
        // Opens the system app-details page for this package.
        row(a, 2).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        // Row 5 asks for confirmation in an AlertDialog before withdrawing.
        row(a, 5).performClick();
        AlertDialog withdraw = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("撤回隐私协议", ((TextView) withdraw.findViewById(R.id.alertTitle)).getText().toString());
        // Its confirm button clears the stored data and ends the process (AppUtils.exitApp), which would end the test run.
        assertEquals("确定撤回", withdraw.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theLastRowOpensCancellationOfferedAfterTenSecondsThenLogin() {
        StandInServer server = LoggedIn.as("13800000002", "1002");
        // A stored canteen selection for this phone, so the test can check that cancelling the
        // account removes it.
        SPUtils.getInstance().put(AppConfig.selectUrlKey + "13800000002", "{}");
        TestScheduler clock = new TestScheduler();
        // Must be installed before the screen opens, because the countdown subscribes on the
        // computation scheduler when the screen starts.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        PrivacyWithdrawActivity privacy = fromSettings(R.id.cancellation_text, PrivacyWithdrawActivity.class);
        row(privacy, 7).performClick();
        AccountCancellationActivity a = next(privacy, AccountCancellationActivity.class);
        // At 0 s the button reads 10s, at 8 s it reads 2s, and at 9 s it already reads 确定 and is
        // enabled; it is enabled only at the last step.
        String[] shown = {"10s确定", "2s确定", "确定"};
        long[] after = {0, 8, 9};
        for (int i = 0; i < 3; i++) {
            clock.advanceTimeTo(after[i], TimeUnit.SECONDS);
            // Runs the main-thread work that the scheduler's ticks posted, so the button text is
            // up to date before the check.
            idle();
            assertEquals(shown[i], text(a, R.id.btn_ok));
            assertEquals(i == 2, a.findViewById(R.id.btn_ok).isEnabled());
        }
        tap(a, R.id.btn_ok);
        await(a::isFinishing);
        assertEquals("账号已注销", toast());
        started(a, LoginActivity.class);
        // Confirming removes the user on the server and the canteen selection stored for that
        // phone.
        assertNull(server.user("13800000002"));
        assertFalse(SPUtils.getInstance().contains(AppConfig.selectUrlKey + "13800000002"));
    }
}
