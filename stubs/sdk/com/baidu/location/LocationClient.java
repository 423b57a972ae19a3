// Stand-in for the Baidu location SDK (com.baidu.lbsyun, not served by any registry here). There is
// no location device behind it: from start() until stop() it reports, on the main thread, the
// position set in the System properties "baidu.latitude" and "baidu.longitude" (nothing while they
// are not both set), once at start and then every scan span; a span under 1000 ms reports once.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreed;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;
    private int scanSpan;

    /** @throws Exception like the SDK, when setAgreePrivacy(true) has not been called */
    public LocationClient(Context context) throws Exception {
        if (!agreed) {
            throw new IllegalStateException("LocationClient.setAgreePrivacy(true) not called");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreed = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.scanSpan;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        main.post(this::report);
    }

    private void report() {
        String lat = System.getProperty("baidu.latitude");
        String lng = System.getProperty("baidu.longitude");
        if (lat != null && lng != null) {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        }
        if (scanSpan >= 1000) {
            main.postDelayed(this::report, scanSpan);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }
}
