/*
 * Serializable so it can sit in HealthBean's disease list; toString wraps each value in single
 * quotes, and a null field prints as null.
 */
package com.brilavex.provincialgovernment.android.bean;

import java.io.Serializable;

public class DiseaseBean implements Serializable {

    public String code;
    public String msg;
    public String state;

    @Override
    public String toString() {
        return "DiseaseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
