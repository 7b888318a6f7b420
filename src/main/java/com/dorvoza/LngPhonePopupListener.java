/*
 * Click handler that builds and shows a popup with a service phone view and a list of station
 * phones. The popup is 4/5 of the screen wide and sits at the bottom, raised by one fifth of the
 * screen height. The listeners it wires come from the activity: the dial listener goes on the
 * service phone text and the item listener on the list.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dorvoza.util.AppUtils;

final class LngPhonePopupListener implements View.OnClickListener {

    private final LNGActivity activity;

    LngPhonePopupListener(LNGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View rootView = this.activity.rootView;
        View.OnClickListener phoneClickListener = this.activity.phoneClickListener;
        AdapterView.OnItemClickListener phoneItemClickListener = this.activity.phoneItemClickListener;
        View popupView = ((LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.phone_pop, null);
        TextView servicePhoneView = (TextView) popupView
                .findViewById(R.id.service_phone);
        ListView phoneListView = (ListView) popupView
                .findViewById(R.id.station_phone_list);
        // For example, on a screen 1080 pixels wide the popup is 1080 * 4 / 5 = 864 pixels wide.
        PopupWindow popupWindow = new PopupWindow(popupView,
                AppUtils.getScreenWidth(this.activity) * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background must be set for setOutsideTouchable to let a tap outside dismiss the popup;
        // setFocusable lets the popup take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0,
                AppUtils.getScreenHeight(this.activity) / 5);
        // With no phones the popup still shows, but the list stays empty and neither listener is
        // attached, so tapping the service phone text does nothing.
        if (this.activity.station.phones != null
                && this.activity.station.phones.length > 0) {
            // only the first station phone is listed
            String[] phones = { this.activity.station.phones[0] };
            // The adapter holds only phones[0], so row 0 is the only row, and it matches phones[0]
            // in the item listener.
            phoneListView.setAdapter(new ArrayAdapter<String>(this.activity,
                    R.layout.data_phone_item, R.id.station_phone, phones));
            servicePhoneView.setOnClickListener(phoneClickListener);
            phoneListView.setOnItemClickListener(phoneItemClickListener);
        }
    }
}
