package com.brilavex.provincialgovernment.android.ui.recharge;

import java.util.Map;

/**
 * The map Alipay's PayTask.payV2 returns; resultStatus "9000" means the payment went through.
 */
public class AliPayResult {
    private final String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
