package com.brilavex.provincialgovernment.android.util.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavex.provincialgovernment.android.base.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Step values kept per day: each value is stored with the day it was written and reads as 0 on
 * any other day. A null context means the app context.
 */
public class StepPreferences {

    public static void putPreference(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).putString(key + "_day", today()).apply();
    }

    public static float getPreference(Context context, String key) {
        SharedPreferences sp = prefs(context);
        return today().equals(sp.getString(key + "_day", null)) ? sp.getFloat(key, 0f) : 0f;
    }

    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : MyApp.getContext()).getSharedPreferences("step", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
