package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.model.Shipment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Switch location: hot cities, "current position", map search and history; the lists follow. */
public class SwitchLocationTest extends AppTestBase {

    @Before
    public void position() {
        StationTests.reset();
        System.setProperty("dorvoza.location", "39.90,116.40,北京市东城区");
    }

    @After
    public void noPosition() {
        System.clearProperty("dorvoza.location");
    }

    /**
     * Fails with a NullPointerException if the click started its activity without asking for a
     * result.
     */
    private static <T extends Activity> T pick(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aHotCityOrTheCurrentPositionMovesTheList() throws Exception {
        LNGListActivity list = StationListsTest.open(LNGListActivity.class);
        SwitchLocationActivity cities = pick(list, R.id.change_city, SwitchLocationActivity.class);
        // Hot city 1 is 天津; picking it finishes the picker at once.
        shadowOf((GridView) cities.findViewById(R.id.hot_list)).performItemClick(1);
        assertTrue(cities.isFinishing());
        // The data is null, so the list must pick up the new position from the app-wide fields,
        // which latitude 39.12 confirms.
        shadowOf(list).receiveResult(cities.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertEquals("天津", StationListsTest.header(list));
        assertEquals(39.12, DorvoZaApplication.latitude, 1e-9);
        assertEquals("天津港LNG加气站", ((Shipment) list.adapter.getItem(0)).name);

        cities = pick(list, R.id.change_city, SwitchLocationActivity.class);
        cities.findViewById(R.id.switch_location_to_current).performClick();
        // Choosing the current position returns its own result intent, so it is passed on here.
        shadowOf(list).receiveResult(cities.getIntent(), Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // Advances 600 ms of virtual time so the delayed locating step comes due before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals("北京市东城区", StationListsTest.header(list));
        assertEquals("中石油京开高速LNG加气站", ((Shipment) list.adapter.getItem(0)).name);
    }

    @Test
    public void mapSearchFindsPlacesByPrefixAndKeepsThePickedOneInHistory() throws Exception {
        SwitchLocationActivity cities = Robolectric.buildActivity(SwitchLocationActivity.class).setup().get();
        MapSearchActivity search = pick(cities, R.id.switch_location_search, MapSearchActivity.class);
        ListView results = (ListView) search.findViewById(R.id.map_search_list);

        // Setting the text runs the search right away; no match shows the no-data text.
        search.searchInput.setText("上海");
        assertEquals(View.VISIBLE, search.noDataText.getVisibility());
        search.searchInput.setText("廊坊");
        assertEquals(View.GONE, search.noDataText.getVisibility());
        // 廊坊 matches two places; row 1 is 廊坊物流园.
        assertEquals(2, results.getAdapter().getCount());
        shadowOf(results).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("廊坊物流园", DorvoZaApplication.currentCity);
        assertEquals(39.482, DorvoZaApplication.latitude, 1e-3);
        assertEquals(116.71, DorvoZaApplication.longitude, 1e-3);

        // Clearing the app-wide position shows that picking from history restores it, and that the
        // history lasts beyond those fields.
        StationTests.reset();
        cities = Robolectric.buildActivity(SwitchLocationActivity.class).setup().get();
        ListView history = (ListView) cities.findViewById(R.id.switch_location_history_list);
        assertEquals(1, history.getAdapter().getCount());
        // getView builds the row directly, since the ListView is never laid out.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("廊坊物流园", ((TextView) row.findViewById(R.id.switch_location_item_name)).getText().toString());
        shadowOf(history).performItemClick(0);
        assertEquals("廊坊物流园", DorvoZaApplication.currentCity);
        assertEquals(39.482, DorvoZaApplication.latitude, 1e-3);
    }
}
