// Stand-in for the Baidu map SDK (com.baidu.lbsyun, not served by any registry here): only the
// privacy gate, which initialize() enforces like the SDK does.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreed;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context context) {
        if (!agreed) {
            throw new IllegalStateException("SDKInitializer.setAgreePrivacy(context, true) not called");
        }
    }
}
