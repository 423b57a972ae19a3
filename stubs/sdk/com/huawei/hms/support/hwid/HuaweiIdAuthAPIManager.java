// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;

public class HuaweiIdAuthAPIManager {
    public static class HuaweiIdAuthAPIService {
        /** The sign-in screen here never yields a HUAWEI ID, so the result is always a failure. */
        public static HuaweiIdAuthResult parseHuaweiIdFromIntent(Intent data) {
            return new HuaweiIdAuthResult(new Status(Status.SIGN_IN_UNLOGIN, "no HUAWEI ID in the result"));
        }
    }
}
