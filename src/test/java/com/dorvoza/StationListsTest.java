package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorvoza.base.LoadDataTask;
import com.dorvoza.base.LocationListActivity;
import com.dorvoza.model.Order;
import com.dorvoza.model.RepairShop;
import com.dorvoza.model.ServiceShop;
import com.dorvoza.model.Shipment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The four station lists: locate, list the stations near the position, filter, open a row. */
public class StationListsTest extends AppTestBase {

    @Before
    public void position() {
        // DorvoZaApplication keeps the position and filter in static fields; resetting keeps
        // values one test leaves behind out of the next.
        StationTests.reset();
        // The format is "lat,lng,name"; the list header shows the name part.
        System.setProperty("dorvoza.location", "39.90,116.40,北京市东城区");
    }

    @After
    public void noPosition() {
        // Cleared so tests that follow start with no position.
        System.clearProperty("dorvoza.location");
    }

    static <T extends LocationListActivity> T open(Class<T> type) throws Exception {
        T list = Robolectric.buildActivity(type).setup().get();
        // Lets locating and the first load finish before anything is asserted.
        settle();
        return list;
    }

    static String header(LocationListActivity list) {
        return ((TextView) list.findViewById(R.id.current_location)).getText().toString();
    }

    @Test
    public void lngListLocatesAndListsNearbyStationsFilteredByRadius() throws Exception {
        LNGListActivity list = open(LNGListActivity.class);
        assertEquals("北京市东城区", header(list));
        assertEquals(6, list.adapter.getCount());
        Shipment first = (Shipment) list.adapter.getItem(0);
        assertEquals("中石油京开高速LNG加气站", first.name);
        assertTrue(first.paid);
        assertEquals(14.2, first.distance, 0.1);

        list.radiusText.performClick();
        // Row 1 of the radius list is 500; choosing it updates filterMode, the app-wide
        // searchRadius and the label.
        shadowOf(list.radiusList).performItemClick(1);
        settle();
        assertEquals(500, list.filterMode);
        assertEquals(500, DorvoZaApplication.searchRadius);
        assertEquals(list.getString(R.string.current_500), list.radiusText.getText().toString());
        // Still six: the data holds no stations beyond those already listed.
        assertEquals(6, list.adapter.getCount());

        shadowOf(list.listView).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CooperationStationActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes the station as a Serializable extra; it is compared by uid, not by
        // identity.
        assertEquals(first.uid, ((Shipment) detail.getSerializableExtra("dataContentKey")).uid);
    }

    @Test
    public void fuelRepairAndTradeListsShowTheirStores() throws Exception {
        FuelListActivity fuel = open(FuelListActivity.class);
        assertEquals(4, fuel.adapter.getCount());
        assertTrue(fuel.adapter.getItem(0) instanceof Order);
        assertEquals("中国石化北京五环加油站", ((Order) fuel.adapter.getItem(0)).name);

        StationListActivity repair = open(StationListActivity.class);
        assertEquals(5, repair.adapter.getCount());
        assertTrue(repair.adapter.getItem(0) instanceof RepairShop);
        repair.brandText.performClick();
        // Brand cell 4 is 福田欧曼, which matches one shop.
        shadowOf(repair.brandGrid).performItemClick(4);
        settle();
        assertEquals("福田欧曼", repair.brandText.getText().toString());
        assertEquals(1, repair.adapter.getCount());
        assertEquals("福田欧曼天津服务站", ((RepairShop) repair.adapter.getItem(0)).name);

        TradeListActivity trade = open(TradeListActivity.class);
        assertEquals(4, trade.adapter.getCount());
        assertTrue(trade.adapter.getItem(0) instanceof ServiceShop);
    }

    @Test
    public void loadingMoreAfterTheLastPageAddsNothing() throws Exception {
        LNGListActivity list = open(LNGListActivity.class);
        for (int i = 0; i < 2; i++) {
            // false asks for the next page; past the last page each load adds nothing, so the
            // count stays at six.
            new LoadDataTask(list, false).execute();
            settle();
        }
        assertEquals(6, list.adapter.getCount());
    }

    @Test
    public void withoutAPositionTheListSaysSoAndStaysEmpty() throws Exception {
        // Clearing the property before opening gives the list no position: the header says so,
        // nothing loads, and latitude keeps the 0 set by reset.
        System.clearProperty("dorvoza.location");
        LNGListActivity list = open(LNGListActivity.class);
        assertEquals(list.getString(R.string.no_current_location), header(list));
        assertEquals(0, list.adapter.getCount());
        assertEquals(0, DorvoZaApplication.latitude, 0);
    }

}
