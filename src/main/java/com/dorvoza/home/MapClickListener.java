package com.dorvoza.home;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * A tap on the map away from the markers closes the station cards.
 */
final class MapClickListener implements BaiduMap.OnMapClickListener {

    final NearbyFragment fragment;

    MapClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng point) {
        // Both cards are hidden, whichever one is showing.
        fragment.itemLayout.setVisibility(View.GONE);
        fragment.cooperationLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // POI taps leave the cards as they are.
        return false;
    }
}
