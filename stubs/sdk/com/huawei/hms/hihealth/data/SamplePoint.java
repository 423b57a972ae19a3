// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.hihealth.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SamplePoint {
    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Map<Field, Object> values;

    public SamplePoint(DataType dataType, long startMillis, long endMillis, Map<Field, Object> values) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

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
