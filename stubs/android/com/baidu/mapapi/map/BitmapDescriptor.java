// Stand-in for a Baidu map icon (the Baidu SDK is not served by any registry): it keeps the
// drawable resource the map draws.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
