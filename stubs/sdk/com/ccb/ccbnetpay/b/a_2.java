// Stand-in for the CCB (China Construction Bank) pay SDK, which no registry serves; its real member
// names are unknown, so the obfuscated shapes the app calls are kept.
// The pay listener: a(Map) with the bank's result fields (SUCCESS=Y when paid), a(String) on failure.
package com.ccb.ccbnetpay.b;

import java.util.Map;

public interface a_2 {
    void a(Map<String, String> result);

    void a(String errMsg);
}
