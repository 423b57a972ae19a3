package com.brilavex.provincialgovernment.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private ActivityController<WelcomeActivity> welcome;
    private Dialog privacy;

    @Before
    public void launch() {
        TestSupport.server();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        privacy = ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchShowsThePrivacyDialog() {
        assertTrue(privacy.isShowing());
    }

    @Test
    public void agreeingOpensLogin() {
        privacy.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        privacy.findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.get().isFinishing());
    }
}
