// Stand-in for the Baidu location SDK (com.baidu.lbsyun, not served by any registry here).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
