// Stand-in for a tapped point of interest on a Baidu map (the Baidu SDK is not served by any
// registry); the stand-in map has none.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    /**
     * Always null in this stub, unlike Baidu's MapPoi, which gives the tapped point's name and
     * position.
     */
    public String getName() {
        return null;
    }

    public LatLng getPosition() {
        return null;
    }
}
