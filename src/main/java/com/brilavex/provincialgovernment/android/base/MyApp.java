/*
 * Keeps the application context for static access. On create it sets up the utility library and
 * AppConfig before any screen runs; push is started only when initPush is called.
 */
package com.brilavex.provincialgovernment.android.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

public class MyApp extends Application {

    /**
     * Set in onCreate; getContext returns null before that.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        // AppConfig.init reads stored values through SPUtils, which depends on the app that
        // Utils.init registers, so the order of these two calls matters.
        AppConfig.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Umeng is started only after the user agreed to the privacy terms.
     */
    public static void initPush() {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        PushAgent.getInstance(context).register(null);
    }
}
