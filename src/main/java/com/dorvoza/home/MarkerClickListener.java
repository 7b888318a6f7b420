package com.dorvoza.home;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dorvoza.model.Order;
import com.dorvoza.model.RepairShop;
import com.dorvoza.model.ServiceShop;
import com.dorvoza.model.Shipment;

import java.util.List;

/**
 * Shows the card of the tapped station; the marker's title ends in ";" and the station's index.
 * The own-position marker is not a station.
 */
final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final NearbyFragment fragment;

    MarkerClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String title = marker.getTitle();
        if (title == null || fragment.selectedMode == null) {
            return false;
        }
        int index;
        try {
            // The index is what follows the last ';'; a title without one is parsed whole.
            index = Integer.parseInt(title.substring(title.lastIndexOf(';') + 1));
        } catch (NumberFormatException e) {
            // Titles not ending in a number are not station markers.
            return false;
        }
        List stations;
        switch (fragment.selectedMode) {
        case LNG:
            stations = fragment.lngStations;
            break;
        case FUEL:
            stations = fragment.fuelStations;
            break;
        case REPAIR:
            stations = fragment.repairStations;
            break;
        default:
            stations = fragment.traderStations;
            break;
        }
        // Integer.MAX_VALUE is the own-position marker FetchDataTask draws; an index past the list
        // means the list was replaced after the markers were drawn.
        if (index == Integer.MAX_VALUE || stations == null || index >= stations.size()) {
            return false;
        }
        Object station = stations.get(index);
        // Each kind's list holds its own record type: LNG Shipment, fuel Order, repair RepairShop,
        // the rest ServiceShop.
        switch (fragment.selectedMode) {
        case LNG:
            fragment.showStationDetail(fragment.selectedMode, null, null, (Shipment) station, null);
            break;
        case FUEL:
            fragment.showStationDetail(fragment.selectedMode, null, (Order) station, null, null);
            break;
        case REPAIR:
            fragment.showStationDetail(fragment.selectedMode, (RepairShop) station, null, null, null);
            break;
        default:
            fragment.showStationDetail(fragment.selectedMode, null, null, null, (ServiceShop) station);
            break;
        }
        // true marks the tap as handled here.
        return true;
    }
}
