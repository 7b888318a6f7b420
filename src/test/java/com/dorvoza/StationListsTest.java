package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.dorvoza.model.Shipment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StationListsTest extends AppTestBase {

    @Before
    public void position() {
        System.setProperty("dorvoza.location", "39.90,116.40,北京市东城区");
    }

    @After
    public void noPosition() {
        System.clearProperty("dorvoza.location");
    }

    @Test
    public void lngListShowsNearbyStations() throws Exception {
        LNGListActivity list = Robolectric.buildActivity(LNGListActivity.class).setup().get();
        settle();
        ListAdapter rows = list.listView.getAdapter();
        System.out.println("rows " + rows.getCount() + " " + ((android.widget.TextView) list.findViewById(R.id.current_location)).getText());
        for (int i = 0; i < list.adapter.getCount(); i++) {
            Shipment s = (Shipment) list.adapter.getItem(i);
            System.out.println(s.name + " " + s.distance + " " + s.paid);
        }
        assertTrue(list.adapter.getCount() > 0);
    }
}
