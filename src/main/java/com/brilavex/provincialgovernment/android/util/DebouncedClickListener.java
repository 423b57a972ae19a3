package com.brilavex.provincialgovernment.android.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the previous one is at least half a second old, so a double tap
 * does not run the action twice.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
