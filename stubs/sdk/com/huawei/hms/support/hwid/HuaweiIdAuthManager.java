// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.hihealth.HiHealthOptions;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /** Like the SDK with nobody signed in: an id without an account, which Health Kit refuses. */
    public static AuthHuaweiId getExtendedAuthResult(HiHealthOptions options) {
        return new AuthHuaweiId();
    }
}
