package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dorvoza.home.NearbyFragment;
import com.dorvoza.model.Shipment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The Nearby map: markers of the selected type around the map centre, a card per marker. */
public class NearbyMapTest extends AppTestBase {

    /**
     * Titles of the markers that count as stations. A title ending in ";" and Integer.MAX_VALUE is
     * left out.
     */
    private static List<String> stations(BaiduMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (!m.getTitle().endsWith(";" + Integer.MAX_VALUE)) {
                titles.add(m.getTitle());
            }
        }
        return titles;
    }

    /**
     * Returns null when no marker has that title.
     */
    private static Marker marker(BaiduMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (m.getTitle().equals(title)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void markersOfTheSelectedTypeOpenTheirCardAndFollowTheMap() throws Exception {
        StationTests.reset();
        // Set before the fragment is added, so its first query is centred here.
        DorvoZaApplication.latitude = 39.90;
        DorvoZaApplication.longitude = 116.40;
        DorvoZaApplication.currentCity = "北京市东城区";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyFragment nearby = NearbyFragment.newInstance();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        settle();
        BaiduMap map = ((MapView) host.findViewById(R.id.map_content)).getMap();
        // Four stations of the default type around the centre, at zoom 10.
        assertEquals(4, stations(map).size());
        assertEquals(10f, map.getMapStatus().zoom, 0);

        // Titles are "TYPE;index". The index is the position in the current result.
        assertTrue(map.performMarkerClick(marker(map, "LNG;0")));
        View card = host.findViewById(R.id.nearby_item_layout_cooperation);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("中石油京开高速LNG加气站", ((TextView) host.findViewById(R.id.nearby_item_name_cooperation)).getText().toString());
        card.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("中石油京开高速LNG加气站", ((Shipment) detail.getSerializableExtra("dataContentKey")).name);
        // A tap on the map away from a marker hides the card again.
        map.performMapClick(new LatLng(39.9, 116.4));
        assertEquals(View.GONE, card.getVisibility());

        // Switching type replaces the markers with that type's stations.
        host.findViewById(R.id.nearby_repair).performClick();
        settle();
        assertEquals(3, stations(map).size());
        assertTrue(stations(map).get(0).startsWith("REPAIR;"));

        // Moving the centre re-queries. "REPAIR;0" now names a different station than it did at
        // the first centre.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.12, 117.2)));
        settle();
        map.performMarkerClick(marker(map, "REPAIR;0"));
        assertEquals("福田欧曼天津服务站", ((TextView) host.findViewById(R.id.nearby_item_name_cooperation)).getText().toString());
    }
}
