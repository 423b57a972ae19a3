// Stand-in for the CCB (China Construction Bank) pay SDK, which no registry serves; its real member
// names are unknown, so the obfuscated shapes the app calls are kept.
// a(callback): the pre-pay step; it has nothing to check here and answers a(String) on the main thread.
package com.ccb.ccbnetpay.c;

import android.os.Handler;
import android.os.Looper;

public class c {
    public interface a_2 {
        void a(String result);

        void b(String errMsg);
    }

    public static void a(a_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(""));
    }
}
