// Stand-in for Baidu map's overlay description (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
