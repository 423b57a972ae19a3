// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

public class HuaweiIdAuthResult {
    private final Status status;

    public HuaweiIdAuthResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }
}
