// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// Health Kit reads nothing without a HUAWEI ID, so no sample set is ever made here.
package com.huawei.hms.hihealth.data;

import java.util.List;

public class SampleSet {
    private List<SamplePoint> samplePoints;

    public List<SamplePoint> getSamplePoints() {
        return samplePoints;
    }
}
