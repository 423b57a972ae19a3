/*
 * Serializable profile whose disease elements are DiseaseBean, itself Serializable; measures such
 * as height and weight are kept as strings, not numbers.
 */
package com.brilavex.provincialgovernment.android.bean;

import java.io.Serializable;
import java.util.List;

public class HealthBean implements Serializable{

    public String id;
    public String sex;
    public String birthday;
    public String height;
    public String weight;
    public String actLevel;
    public String healthdesc;
    public List<DiseaseBean> disease;

    @Override
    public String toString() {
        // disease is joined through the list's own toString, which calls DiseaseBean.toString for
        // each element; a null list prints as null.
        return "HealthBean{" +
                "id='" + id + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", actLevel='" + actLevel + '\'' +
                ", healthdesc='" + healthdesc + '\'' +
                ", disease=" + disease +
                '}';
    }
}
