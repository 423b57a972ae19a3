package com.brilavex.provincialgovernment.android.view.badgeview;

/** A badge drawn over a target view. */
public interface Badge {

    /** -1 shows a dot, 0 hides the badge, a positive number shows it. */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);
}
