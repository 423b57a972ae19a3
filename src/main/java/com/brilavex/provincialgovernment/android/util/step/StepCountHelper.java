package com.brilavex.provincialgovernment.android.util.step;

import android.content.Context;

public class StepCountHelper {

    /**
     * Today's steps as StepService (or the Huawei Health read) stored them; 0 once the day changed.
     */
    public static int getStepCount(Context context) {
        return (int) StepPreferences.getPreference(context, "curr_step");
    }
}
