/*
 * Builds and shows a phone popup for the current station. The popup holds a service-phone text and
 * a list with at most one station number. Dialing is left to the activity's own listeners,
 * phoneClickListener for the service text and itemClickListener for list rows. phone1 is preferred
 * and phone2 is used only when phone1 is null or empty. When both are absent the popup still
 * shows, but the list is left without an adapter and neither view gets a listener, so taps do
 * nothing.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class StationPhonePopupListener implements View.OnClickListener {
    final StationActivity activity;

    StationPhonePopupListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StationActivity stationActivity = activity;
        Context context = activity;
        View parentView = activity.rootView;
        View.OnClickListener clickListener = activity.phoneClickListener;
        AdapterView.OnItemClickListener itemClickListener = activity.itemClickListener;
        // A null parent is passed, so the inflated root's own layout params are not applied; the
        // PopupWindow sizes it instead.
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.phone_pop, null);
        TextView textView = (TextView) inflate.findViewById(R.id.service_phone);
        ListView listView = (ListView) inflate.findViewById(R.id.station_phone_list);
        // The width is four fifths of the screen with integer division. For example, 1080 pixels
        // gives 864.
        PopupWindow localPopupWindow = new PopupWindow(inflate, (AppUtils.getScreenWidth(stationActivity) * 4) / 5, -2);
        // A background drawable is set along with outside touch and focus, so taps outside can
        // dismiss the popup and the list can take input.
        localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        localPopupWindow.setOutsideTouchable(true);
        localPopupWindow.setFocusable(true);
        // The vertical offset is one fifth of the screen height, so 1920 gives 384. The popup is
        // shown before its content is bound, and the binding below still takes effect.
        localPopupWindow.showAtLocation(parentView, 80, 0, AppUtils.getScreenHeight(stationActivity) / 5);
        // A value that is null or exactly "" counts as no number; whitespace-only values pass this
        // check.
        if (stationActivity.station.phone1 != null && !"".equals(stationActivity.station.phone1)) {
            String[] phones = new String[]{stationActivity.station.phone1};
            listView.setAdapter(new ArrayAdapter(context, R.layout.data_phone_item, R.id.station_phone, phones));
            textView.setOnClickListener(clickListener);
            listView.setOnItemClickListener(itemClickListener);
        } else if (stationActivity.station.phone2 != null && !"".equals(stationActivity.station.phone2)) {
            String[] phones = new String[]{stationActivity.station.phone2};
            listView.setAdapter(new ArrayAdapter(context, R.layout.data_phone_item, R.id.station_phone, phones));
            textView.setOnClickListener(clickListener);
            listView.setOnItemClickListener(itemClickListener);
        }
    }
}
