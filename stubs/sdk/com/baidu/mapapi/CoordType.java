// Stand-in for the Baidu map SDK (com.baidu.lbsyun, not served by any registry here).
package com.baidu.mapapi;

public enum CoordType { GCJ02 }
