// Stand-in for Huawei HMS Core (com.huawei.hms), served only by Huawei's own repository, not here.
// Health Kit needs a signed-in HUAWEI ID, which does not exist here, so its tasks fail.
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.SampleSet;

public class DataController {
    public Task<SampleSet> readTodaySummation(DataType dataType) {
        return new Task<>(null, ApiException.notSignedIn());
    }
}
