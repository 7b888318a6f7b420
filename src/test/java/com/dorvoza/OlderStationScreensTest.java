package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.data.GasVisibleDataStore;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.RepairStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;

/** The older station screens nothing opens, started by intent with the extras they read. */
public class OlderStationScreensTest extends AppTestBase {

    /**
     * A null key starts the screen with no extra. The station must be Serializable, or the cast
     * throws.
     */
    private static <T extends Activity> T start(Class<T> type, String key, Object station) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) {
            intent.putExtra(key, (Serializable) station);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * First result of a query around the same centre the map test uses. Throws when the store
     * returns nothing.
     */
    private static Object first(com.dorvoza.data.DataStore store) {
        return store.query(39.90, 116.40, 300, null, 1).items.get(0);
    }

    @Test
    public void lngFuelAndRepairScreensShowTheirStation() throws Exception {
        LNGActivity lng = start(LNGActivity.class, "dataContentKey", first(LngSource.getInstance()));
        assertEquals("中石油京开高速LNG加气站", text(lng, R.id.lng_name));
        // The province, city and district are joined by two spaces each.
        assertEquals("北京市  北京市  大兴区", text(lng, R.id.lng_province_city));
        assertEquals("有", text(lng, R.id.lng_card_service));
        assertEquals(View.GONE, lng.findViewById(R.id.lng_hotel_service_layout).getVisibility());
        // The route opens a geo URI built from the station's own coordinates.
        assertEquals("geo:39.7842,116.3302?q=LNG加气站", click(lng, R.id.lng_go_there).getDataString());

        FuelActivity fuel = start(FuelActivity.class, "dataContentKey", first(GasVisibleDataStore.getInstance()));
        assertEquals("中国石化北京五环加油站", text(fuel, R.id.fuel_name));
        fuel.findViewById(R.id.fuel_make_a_call).performClick();
        // The call button opens a popup of numbers. Row 0 dials the first one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf((ListView) popup.findViewById(R.id.station_phone_list)).performItemClick(0);
        assertEquals("tel:010-85761234", shadowOf(fuel).getNextStartedActivity().getDataString());

        StationActivity repair = start(StationActivity.class, "repairDataKey", first(RepairStore.getInstance()));
        assertEquals("一汽解放京南服务站", text(repair, R.id.station_name));
        // The trailing space is part of the rendered text.
        assertEquals("一汽解放 ", text(repair, R.id.station_sanbao_service));
        // Show-in-map passes the name of the extra key, not the station.
        assertEquals("repairDataKey", click(repair, R.id.station_show_in_map).getStringExtra("show_in_map_key"));
        Intent service = click(repair, R.id.station_sanbao_service);
        assertEquals(ZZCServiceActivity.class.getName(), service.getComponent().getClassName());
        // Built from the captured intent, so the service screen gets exactly the extras the repair
        // screen sent.
        ZZCServiceActivity zzc = Robolectric.buildActivity(ZZCServiceActivity.class, service).setup().get();
        Intent call = click(zzc, R.id.zzc_service_current_layout);
        // This screen calls directly with ACTION_CALL rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-0000-0001", call.getDataString());
    }

    @Test
    public void searchAndMyFollowsListTheirRows() {
        SearchActivity search = start(SearchActivity.class, null, null);
        search.findViewById(R.id.search_start).performClick();
        assertEquals(10, ((ListView) search.findViewById(R.id.search_station_list)).getAdapter().getCount());

        MyFollowsActivity follows = start(MyFollowsActivity.class, null, null);
        ViewPager pager = (ViewPager) follows.findViewById(R.id.my_follows_content);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Runs the page-change callbacks before the tab colour is read.
        ShadowLooper.idleMainLooper();
        assertEquals(follows.getResources().getColor(R.color.main_bg), follows.repairTab.getCurrentTextColor());
        ListView repairs = (ListView) follows.findViewById(R.id.repair_fragment_list);
        // The adapter count includes footer rows, so they are subtracted to count only repairs.
        assertEquals(6, repairs.getAdapter().getCount() - repairs.getFooterViewsCount());
    }
}
