// Stand-in for the CCB (China Construction Bank) pay SDK, which no registry serves; its real member
// names are unknown, so the obfuscated shapes the app calls are kept.
package com.ccb.ccbnetpay.platform;

public class Platform {
    public enum PayStyle { APP_PAY, APP_OR_H5_PAY }
}
