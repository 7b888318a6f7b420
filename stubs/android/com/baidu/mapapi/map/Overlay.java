// Stand-in for an overlay added to a Baidu map (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }
}
