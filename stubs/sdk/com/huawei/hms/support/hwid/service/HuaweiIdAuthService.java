// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// No HUAWEI ID exists on this device: silent sign-in fails, and the sign-in screen offered is the
// system's add-account screen, which returns no HUAWEI ID.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        return new Task<>(null, ApiException.notSignedIn());
    }

    public Intent getSignInIntent() {
        return new Intent(Settings.ACTION_ADD_ACCOUNT);
    }
}
