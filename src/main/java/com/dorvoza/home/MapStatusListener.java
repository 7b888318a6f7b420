package com.dorvoza.home;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * When the map stops moving or zooming, the stations around its new centre are fetched again.
 */
final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final NearbyFragment fragment;
    /**
     * The last status a fetch was started for; null until the first fetch.
     */
    private MapStatus fetched;

    MapStatusListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // No fetch before a tab is chosen, or for a status repeating the last fetched centre and
        // zoom.
        if (fragment.selectedMode == null || status.target == null || same(status)) {
            return;
        }
        fetched = status;
        new FetchDataTask(fragment, fragment.selectedMode, status.target.latitude, status.target.longitude, 0, 0)
                .executeOnExecutor(NearbyFragment.app.taskExecutor);
    }

    private boolean same(MapStatus status) {
        // Exact float and double equality, so any pan, however small, starts a new fetch.
        return fetched != null && fetched.zoom == status.zoom
                && fetched.target.latitude == status.target.latitude
                && fetched.target.longitude == status.target.longitude;
    }
}
