package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.dorvoza.data.LngSource;
import com.dorvoza.model.Shipment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Station detail: what it shows, call, share, show in map and navigate. */
public class StationDetailTest extends AppTestBase {

    private CooperationStationActivity activity;

    /**
     * Assumes the view with this id is a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private View popup() {
        // Only the most recently shown popup is returned, so each use must come straight after the
        // click that opens it.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    @Test
    public void detailShowsTheStationAndCallsSharesShowsInMapAndNavigates() throws Exception {
        // Radius 20 and page size 1 take the first station of the sorted list, the cooperating
        // one.
        Shipment station = (Shipment) LngSource.getInstance().query(39.90, 116.40, 20, null, 1).items.get(0);
        Intent open = new Intent(DorvoZaApplication.getInstance(), CooperationStationActivity.class)
                .putExtra("dataContentKey", station)
                .putExtra("fuelPriceContentKey", "[{\"price\":\"4.6\",\"type\":\"LNG\"}]");
        activity = Robolectric.buildActivity(CooperationStationActivity.class, open).setup().get();

        assertEquals("中石油京开高速LNG加气站", text(R.id.cooperation_station_name));
        assertEquals("北京市 北京市 大兴区", text(R.id.cooperation_province_city));
        assertEquals("京开高速西红门出口东200米", text(R.id.cooperation_station_address));
        // Each offer is a bullet plus a tab, and offers are joined by newlines with no trailing
        // newline.
        assertEquals("\u2022\t加气满500元送洗车一次\n\u2022\t会员卡9.8折", text(R.id.cooperation_station_sale_text_content));
        assertEquals(1, ((ListView) activity.findViewById(R.id.cooperation_station_price_list_view)).getCount());
        assertEquals(5, ((GridView) activity.findViewById(R.id.cooperation_station_facility_list)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.station_title_cooperation_icon).getVisibility());

        activity.findViewById(R.id.cooperation_station_make_a_call).performClick();
        // Calling means choosing a number in a popup list first; ACTION_DIAL opens the dialer and
        // needs no call permission.
        shadowOf((ListView) popup().findViewById(R.id.station_phone_list)).performItemClick(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-61281234", dial.getDataString());

        activity.findViewById(R.id.cooperation_station_share_the_station).performClick();
        popup().findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS text goes in the sms_body extra of an ACTION_SENDTO intent.
        assertTrue(sms.getStringExtra("sms_body").contains("中石油京开高速LNG加气站"));

        Intent map = click(R.id.cooperation_station_show_in_map);
        assertEquals("lngDataKey", map.getStringExtra("show_in_map_key"));
        ShowInMapActivity shown = Robolectric.buildActivity(ShowInMapActivity.class, map).setup().get();
        MapStatus status = ((MapView) shown.findViewById(R.id.map_content)).getMap().getMapStatus();
        // The map must be centred exactly on the station, to within 1e-9.
        assertEquals(station.latitude, status.target.latitude, 1e-9);
        assertEquals(station.longitude, status.target.longitude, 1e-9);

        Intent navigate = click(R.id.cooperation_station_go_there);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The geo URI has the form geo:lat,lng?q=label.
        assertEquals("geo:39.7842,116.3302?q=LNG加气站", navigate.getDataString());
    }
}
