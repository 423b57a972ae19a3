/*
 * Tests the settings screen: which rows the stored flags and screen size show, where each row
 * leads, the difference between logging out and switching canteen, the step checkbox, and the
 * version check with its badge. Each test opens a fresh SetActivity through open(), so it reads
 * the flags as stored at that moment. Update answers come from the version set on
 * StandInServer.get().
 */
package com.brilavex.provincialgovernment.android.ui.set;

import static com.brilavex.provincialgovernment.android.TestSupport.*;
import static com.brilavex.provincialgovernment.android.ui.set.LoggedIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.ui.CompactActivity;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.nutrition.PersonalDataActivity;
import com.brilavex.provincialgovernment.android.ui.recharge.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void setUp() {
        LoggedIn.as("13800000002", "1002");
        // The flag is static and outlives a test, so it is cleared to make the version badge start
        // hidden.
        AppConfig.hasNewVersion = false;
    }

    private static SetActivity open() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * The text of the newest dialog's positive button, used to tell which update step is showing.
     */
    private static String button() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Makes the bind-card row visible so it can be tapped.
        SPUtils.getInstance().put(AppConfig.showBindKey, true);
        SetActivity a = open();
        // Each entry is a row id, the screen it should start, and the URL extra it must carry. The
        // URL is null for native screens and one of three AppConfig URLs for CompactActivity.
        Object[][] rows = {{R.id.bind_face_text, BindFaceActivity.class, null}, {R.id.change_pwd_text, ChangePwdActivity.class, null},
                {R.id.bind_card_text, BindCardActivity.class, null}, {R.id.personal_data_text, PersonalDataActivity.class, null},
                {R.id.personal_recharge_text, RechargeActivity.class, null}, {R.id.feedback_layout, FeedbackActivity.class, null},
                {R.id.cancellation_text, PrivacyWithdrawActivity.class, null}, {R.id.compact_text, CompactActivity.class, AppConfig.agreementUrl},
                {R.id.privacy_text, CompactActivity.class, AppConfig.privacyUrl}, {R.id.sdk_text, CompactActivity.class, AppConfig.thirdSdkRoleUrl}};
        for (Object[] row : rows) {
            tap(a, (Integer) row[0]);
            // started checks the class of the next launched screen and yields its intent, which is
            // then checked for its URL extra.
            assertEquals(row[2], started(a, (Class<?>) row[1]).getStringExtra("URL"));
        }
    }

    /** Rows bind card, bind face, recharge: 0 shown, 8 gone. */
    private static String rows(SetActivity a) {
        // Joins three visibilities, View.VISIBLE as 0 and View.GONE as 8. The recharge row uses
        // isShown, so a hidden ancestor also counts as 8; for example "088" means only the card
        // row is shown.
        return "" + a.findViewById(R.id.bind_card_text).getVisibility() + a.findViewById(R.id.bind_face_text).getVisibility()
                + (a.findViewById(R.id.recharge_view_layout).isShown() ? 0 : 8);
    }

    @Test
    public void rowsFollowTheStoredFlags() {
        // With defaults the card row is gone and the face and recharge rows are shown.
        assertEquals("800", rows(open()));
        SPUtils.getInstance().put(AppConfig.showBindKey, true);
        SPUtils.getInstance().put(AppConfig.showPayKey, false);
        SPUtils.getInstance().put(AppConfig.showRegFaceKey, false);
        // showBindKey shows the card row, while the pay and face flags set to false hide the other
        // two.
        assertEquals("088", rows(open()));
    }

    @Test
    @Config(qualifiers = "large")
    public void aPadShowsNoCardOrRechargeRows() {
        SPUtils.getInstance().put(AppConfig.showBindKey, true);
        // nor a face row, whatever showRegFaceKey says
        assertEquals("888", rows(open()));
    }

    @Test
    public void logOutAndSwitchCanteenAskThenOpenLogin() {
        // The canteen selection is stored per phone number.
        String remembered = AppConfig.selectUrlKey + "13800000002";
        SPUtils.getInstance().put(remembered, "{}");
        SetActivity a = open();
        tap(a, R.id.switch_account_text);
        press(AlertDialog.BUTTON_POSITIVE);
        started(a, LoginActivity.class);
        // Logging out keeps the remembered canteen, and switching canteen (checked next) deletes
        // it.
        assertTrue(a.isFinishing() && SPUtils.getInstance().contains(remembered));
        a = open();
        tap(a, R.id.switch_layout);
        press(AlertDialog.BUTTON_POSITIVE);
        started(a, LoginActivity.class);
        assertFalse(SPUtils.getInstance().contains(remembered));
    }

    @Test
    public void theStepBoxStoresItsChoice() {
        CheckBox box = open().findViewById(R.id.step_check_box);
        assertFalse(box.isChecked());
        box.performClick();
        // Checked stores 1 and unchecked stores -1, not 0.
        assertEquals(1, SPUtils.getInstance().getInt(AppConfig.supportStepsKey));
        box.performClick();
        assertEquals(-1, SPUtils.getInstance().getInt(AppConfig.supportStepsKey));
    }

    /** Draws the version row and counts the round marks of its badge. */
    private static int badges(SetActivity a) {
        // A one-element array so the anonymous Canvas can count into it.
        int[] marks = new int[1];
        ((View) a.findViewById(R.id.version_code_text).getParent()).draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                marks[0]++;
            }
        });
        return marks[0];
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndOfferedForInstall() {
        // The server now offers version 1.0.1, newer than the app's own.
        StandInServer.get().setVersion("1.0.1");
        grant("WRITE_EXTERNAL_STORAGE");
        SetActivity a = open();
        // No badge before the check has found anything.
        assertEquals(0, badges(a));
        tap(a, R.id.version_code_text);
        // The first dialog offers the update; after it appears the badge is drawn once.
        await(() -> button().equals("马上更新"));
        assertEquals(1, badges(a));
        press(AlertDialog.BUTTON_POSITIVE);
        // Accepting downloads the package, and once the download is checked a second dialog offers
        // installation.
        await(() -> button().equals("现在安装"));
        // The install intent carries the Android package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void updateCheckAnswersWhenNothingIsNewerOrWithoutPermission() {
        SetActivity a = open();
        tap(a, R.id.version_code_text);
        // Refusing storage permission stops the check with a toast.
        refuse(a);
        assertEquals("拒绝无法正常使用更新功能", toast());
        grant("WRITE_EXTERNAL_STORAGE");
        tap(a, R.id.version_code_text);
        awaitToast("当前版本已经是最新版本");
        // Nothing newer means no badge.
        assertEquals(0, badges(a));
        // compared part by part: 0.9.99 is older than 1.0.0
        StandInServer.get().setVersion("0.9.99");
        // Clears earlier toasts so awaitToast cannot match the one already shown.
        ShadowToast.reset();
        tap(a, R.id.version_code_text);
        awaitToast("当前版本已经是最新版本");
    }
}
