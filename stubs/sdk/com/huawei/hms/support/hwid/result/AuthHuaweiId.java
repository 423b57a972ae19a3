// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// No account exists on this device, so an AuthHuaweiId here never carries one.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
}
