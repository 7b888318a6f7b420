// Stand-in for Baidu location's listener interface (the Baidu SDK is not served by any registry).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
