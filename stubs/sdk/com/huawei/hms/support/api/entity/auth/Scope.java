// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    public Scope(String scopeUri) {
    }
}
