// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.hihealth;

import android.content.Context;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiHiHealth {
    public static SettingController getSettingController(Context context, AuthHuaweiId id) {
        return new SettingController();
    }

    public static DataController getDataController(Context context, AuthHuaweiId id) {
        return new DataController();
    }
}
