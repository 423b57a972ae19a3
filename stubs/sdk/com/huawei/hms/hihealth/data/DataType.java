// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.hihealth.data;

import java.util.Collections;
import java.util.List;

public class DataType {
    public static final DataType DT_CONTINUOUS_STEPS_DELTA =
            new DataType("com.huawei.continuous.steps.delta", Field.FIELD_STEPS_DELTA);
    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field field) {
        this.name = name;
        fields = Collections.singletonList(field);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
