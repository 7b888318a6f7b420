/*
 * Shows a bottom popup with a service phone label and a list of station phones, handing taps to
 * the activity's two dial listeners. The popup is built anew on each click and not kept, so only
 * outside taps or back close it.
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

final class PhoneListPopupOpener implements View.OnClickListener {
	final CooperationStationActivity activity;

	PhoneListPopupOpener(CooperationStationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		View anchor = activity.rootView;
		View.OnClickListener serviceListener = activity.dialListener;
		AdapterView.OnItemClickListener phoneListener = activity.dialItemListener;
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.phone_pop, null);
		TextView servicePhone = (TextView) view.findViewById(R.id.service_phone);
		ListView phoneList = (ListView) view.findViewById(R.id.station_phone_list);
		// Width is four fifths of the screen: a 1080 pixel wide screen gives 864.
		PopupWindow window = new PopupWindow(view, AppUtils.getScreenWidth(activity) * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		// The popup sits a fifth of the screen height above the bottom edge, 384 pixels on a 1920
		// pixel tall screen.
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, AppUtils.getScreenHeight(activity) / 5);
		// With no station phones the list stays empty and neither the label nor the list gets a
		// listener.
		if (activity.stationData.phones != null && activity.stationData.phones.length > 0) {
			// Only the first phone goes into the list, so its single row always has position 0.
			phoneList.setAdapter(new ArrayAdapter<String>(activity, R.layout.data_phone_item, R.id.station_phone,
					new String[]{activity.stationData.phones[0]}));
			servicePhone.setOnClickListener(serviceListener);
			phoneList.setOnItemClickListener(phoneListener);
		}
	}
}
