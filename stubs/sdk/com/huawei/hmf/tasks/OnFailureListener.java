// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
