package com.brilavex.provincialgovernment.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server from its seed data, forgets what an earlier test stored, and waits for
 * replies that reach the main thread.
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
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
