// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    /** No HUAWEI ID exists on this device, so every account-bound call fails with this. */
    public static ApiException notSignedIn() {
        return new ApiException(new Status(Status.SIGN_IN_UNLOGIN, "no HUAWEI ID is signed in here"));
    }
}
