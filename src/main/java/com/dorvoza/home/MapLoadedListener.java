package com.dorvoza.home;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Notes that the map has finished loading.
 */
final class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

    final NearbyFragment fragment;

    MapLoadedListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLoaded() {
        // Only logs; the fragment is not touched.
        Log.i(NearbyFragment.TAG, "map loaded");
    }
}
