// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
package com.huawei.hms.hihealth.data;

public class Field {
    public static final Field FIELD_STEPS_DELTA = new Field("steps");
    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
