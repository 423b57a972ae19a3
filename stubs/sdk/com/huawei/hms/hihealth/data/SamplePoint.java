// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// Health Kit reads nothing without a HUAWEI ID, so no sample point is ever made here.
package com.huawei.hms.hihealth.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SamplePoint {
    private DataType dataType;
    private long startMillis;
    private long endMillis;
    private Map<Field, Object> values;

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Object getFieldValue(Field field) {
        return values.get(field);
    }
}
