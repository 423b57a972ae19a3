// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// Without a HUAWEI ID nothing can be granted, so the options do not record what was asked for.
package com.huawei.hms.hihealth;

import com.huawei.hms.hihealth.data.DataType;

public class HiHealthOptions {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder addDataType(DataType dataType, int accessType) {
            return this;
        }

        public HiHealthOptions build() {
            return new HiHealthOptions();
        }
    }
}
