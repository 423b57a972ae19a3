package com.brilavex.provincialgovernment.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server from its seed data, forgets what an earlier test stored, waits for
 * replies that reach the main thread, and reads or drives what the screens show.
 */
public final class TestSupport {

    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        SPUtils.getInstance().clear(true);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast, or "" (utilcode shows it in its own view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** Clicks the view and runs the main looper until a toast with this text shows. */
    public static void expectToast(View v, String text) {
        ShadowToast.reset();
        v.performClick();
        awaitToast(text);
    }

    public static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last one (the screens ignore double taps). */
    public static void tap(Activity a, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        idle();
    }

    /** Presses this button of the last dialog. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The next screen the activity starts, waiting until it starts one. */
    public static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen the activity started, which must be this one. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A location fix, posted as LoginActivity's location client posts it to the screens above. */
    public static void located(double latitude, double longitude) {
        BDLocation here = new BDLocation();
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        EventBus.getDefault().post(new Message(12, here));
    }

    /** WeChat's answer to a payment, sent with the SDK's own channel to the app's WXPayEntryActivity. */
    public static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + AppConfig.wechatAppId;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
    }
}
