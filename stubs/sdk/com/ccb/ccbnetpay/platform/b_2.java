// Stand-in for the CCB (China Construction Bank) pay SDK, which no registry serves; its real member
// names are unknown, so the obfuscated shapes the app calls are kept.
// The pay request, built by b_2.a_2. No CCB app or payment channel exists on this machine, so a()
// always answers the listener's failure callback, on the main thread: the order stays unpaid.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    private final com.ccb.ccbnetpay.b.a_2 listener;

    private b_2(com.ccb.ccbnetpay.b.a_2 listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a("未检测到建行支付（本机无建设银行App），订单未支付"));
    }

    public static class a_2 {
        private com.ccb.ccbnetpay.b.a_2 listener;

        public a_2 a(Activity activity) {
            return this;
        }

        public a_2 a(com.ccb.ccbnetpay.b.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a(String order) {
            return this;
        }

        public a_2 a(Platform.PayStyle payStyle) {
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }
}
