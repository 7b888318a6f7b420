// Stand-in for a marker on a Baidu map (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final String title;

    Marker(LatLng position, int zIndex, BitmapDescriptor icon, boolean draggable, String title) {
        this.position = position;
        this.zIndex = zIndex;
        this.icon = icon;
        this.draggable = draggable;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }
}
