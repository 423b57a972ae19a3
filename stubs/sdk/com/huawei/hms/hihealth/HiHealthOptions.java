// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// Without a HUAWEI ID nothing can be granted, so the options only record what was asked for.
package com.huawei.hms.hihealth;

import com.huawei.hms.hihealth.data.DataType;

import java.util.HashMap;
import java.util.Map;

public class HiHealthOptions {
    /** Access asked for per data type: 0 read, 1 write. */
    final Map<DataType, Integer> access;

    private HiHealthOptions(Map<DataType, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<DataType, Integer> access = new HashMap<>();

        public Builder addDataType(DataType dataType, int accessType) {
            access.put(dataType, accessType);
            return this;
        }

        public HiHealthOptions build() {
            return new HiHealthOptions(access);
        }
    }
}
