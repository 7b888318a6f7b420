package com.dorvoza.home;

import android.os.AsyncTask;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.dorvoza.R;
import com.dorvoza.model.BaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the markers for stations[offset, offset + count) and puts them on the map; each marker's
 * title is the given title and the station's index, so a tap can find the station.
 */
final class DrawMarkersTask extends AsyncTask<Void, Void, List<OverlayOptions>> {

    private final NearbyFragment fragment;
    private final List stations;
    private final String title;
    private final int offset;
    private final int count;
    private final FuelType mode;

    DrawMarkersTask(NearbyFragment fragment, List stations, String title, int offset, int count, FuelType mode) {
        this.fragment = fragment;
        this.stations = stations;
        this.title = title;
        this.offset = offset;
        this.count = count;
        this.mode = mode;
    }

    @Override
    protected List<OverlayOptions> doInBackground(Void... params) {
        // Both icons are made once per task and shared by every marker.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(icon(false));
        BitmapDescriptor cooperationIcon = BitmapDescriptorFactory.fromResource(icon(true));
        List<OverlayOptions> markers = new ArrayList<>();
        // Clamped to the list size, so offset + count may run past the end; an offset at or past
        // the end draws nothing.
        int end = Math.min(stations.size(), offset + count);
        for (int i = offset; i < end; i++) {
            // Every element of the list must be a BaseRecord.
            BaseRecord station = (BaseRecord) stations.get(i);
            // The list index i, not the position within this batch, goes into the title, so
            // MarkerClickListener can find the station in the whole list.
            markers.add(NearbyFragment.createMarker(station.latitude, station.longitude, i, title,
                    station.paid ? cooperationIcon : icon, station.paid));
        }
        return markers;
    }

    private int icon(boolean cooperation) {
        switch (mode) {
        case LNG:
            return cooperation ? R.drawable.nav_map_gas_cooperation : R.drawable.nav_map_gas;
        case FUEL:
            return cooperation ? R.drawable.nav_map_fuel_cooperation : R.drawable.nav_map_fuel;
        case REPAIR:
            return cooperation ? R.drawable.nav_map_repair_cooperation : R.drawable.nav_map_repair;
        // TRADER, and any kind without its own case, gets the trader icons.
        default:
            return cooperation ? R.drawable.nav_map_trader_cooperation : R.drawable.nav_map_trader;
        }
    }

    @Override
    protected void onPostExecute(List<OverlayOptions> markers) {
        // Markers of a list a newer fetch has replaced are not drawn.
        if (mode != fragment.selectedMode || fragment.baiduMap == null || stations != current()) {
            return;
        }
        for (OverlayOptions marker : markers) {
            fragment.baiduMap.addOverlay(marker);
        }
    }

    private List current() {
        switch (mode) {
        case LNG:
            return fragment.lngStations;
        case FUEL:
            return fragment.fuelStations;
        case REPAIR:
            return fragment.repairStations;
        default:
            return fragment.traderStations;
        }
    }
}
