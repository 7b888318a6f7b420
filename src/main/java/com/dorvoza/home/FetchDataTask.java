package com.dorvoza.home;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.data.DataStore;
import com.dorvoza.data.GasDataStore;
import com.dorvoza.data.GasVisibleDataStore;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.RepairStore;
import com.dorvoza.data.SaleStore;
import com.dorvoza.data.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stations of one type around a point from the local stores and draws them. A latitude
 * and longitude of 0 mean the current position; a radius (km) and limit of 0 are chosen by the
 * map's zoom, wider as the map zooms out.
 */
final class FetchDataTask extends AsyncTask<Void, Void, List> {

    private final NearbyFragment fragment;
    private final FuelType mode;
    private final double latitude;
    private final double longitude;
    private int radius;
    private int limit;

    FetchDataTask(NearbyFragment fragment, FuelType mode, double latitude, double longitude, int radius, int limit) {
        this.fragment = fragment;
        this.mode = mode;
        // A coordinate of 0 means "use the current position", so a requested point at exactly 0 is
        // replaced.
        this.latitude = latitude == 0 ? DorvoZaApplication.latitude : latitude;
        this.longitude = longitude == 0 ? DorvoZaApplication.longitude : longitude;
        this.radius = radius;
        this.limit = limit;
        // Either value being 0 replaces both, so a caller cannot pair its own radius with a
        // zoom-chosen limit.
        if (radius == 0 || limit == 0) {
            // Read on the thread that creates the task, so baiduMap must not be null at that
            // moment.
            float zoom = fragment.baiduMap.getMapStatus().zoom;
            // Example: zoom 9.5 gives radius 100 km and limit 100; zoom 12 gives 10 km and 50.
            if (zoom <= 7.0f) {
                this.radius = 400;
                this.limit = 100;
            } else if (zoom <= 8.0f) {
                this.radius = 200;
                this.limit = 100;
            } else if (zoom <= 11.0f) {
                this.radius = 100;
                this.limit = 100;
            } else {
                this.radius = 10;
                this.limit = 50;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // onPostExecute unlocks the tabs again, even when it drops the result.
        fragment.setTabsClickable(false);
    }

    @Override
    protected List doInBackground(Void... params) {
        try {
            switch (mode) {
            case LNG:
                return items(LngSource.getInstance());
            case FUEL:
                List fuel = new ArrayList();
                // Both fuel stores are read; visible-store stations come first in the merged list.
                List visible = items(GasVisibleDataStore.getInstance());
                List other = items(GasDataStore.getInstance());
                if (visible != null) {
                    fuel.addAll(visible);
                }
                if (other != null) {
                    fuel.addAll(other);
                }
                // Null only when both stores gave no result; one store's result alone still yields
                // a list.
                return visible == null && other == null ? null : fuel;
            case REPAIR:
                return items(RepairStore.getInstance());
            case TRADER:
                return items(SaleStore.getInstance());
            default:
                return null;
            }
        } catch (Exception e) {
            // Any failure counts as no result, so the map keeps what it already shows.
            Log.w(NearbyFragment.TAG, "fetch data error -->> ", e);
            return null;
        }
    }

    private List items(DataStore store) {
        SearchResult result = store.query(latitude, longitude, radius, null, limit);
        return result == null ? null : result.items;
    }

    @Override
    protected void onPostExecute(List stations) {
        fragment.setTabsClickable(true);
        // A result for a tab the user has left is dropped.
        if (stations == null || mode != fragment.selectedMode || fragment.baiduMap == null) {
            return;
        }
        switch (mode) {
        case LNG:
            fragment.lngStations = stations;
            break;
        case FUEL:
            fragment.fuelStations = stations;
            break;
        case REPAIR:
            fragment.repairStations = stations;
            break;
        case TRADER:
            fragment.traderStations = stations;
            break;
        }
        // clear removes every overlay, the own-position marker included, so that marker is added
        // again below.
        fragment.baiduMap.clear();
        // The own-position marker is skipped while either coordinate is still 0.
        if (DorvoZaApplication.latitude != 0 && DorvoZaApplication.longitude != 0) {
            // Index Integer.MAX_VALUE marks the own-position marker; MarkerClickListener ignores
            // taps on it.
            fragment.baiduMap.addOverlay(NearbyFragment.createMarker(DorvoZaApplication.latitude,
                    DorvoZaApplication.longitude, Integer.MAX_VALUE, "", fragment.markerIcon, false));
        }
        // The mode's name plus each station's index makes the marker titles.
        fragment.drawMarkers(stations, mode.name(), 0, stations.size(), mode);
    }
}
