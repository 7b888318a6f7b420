/*
 * Applies a tap in the province list: the abbreviation at that position is shown in provinceText
 * and stored in provinceAbbr, which the adapter compares against to mark the picked row, and then
 * fuelPopup is dismissed.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ProvinceItemClickListener2 implements OnItemClickListener {

	final TruckActivity activity;

	ProvinceItemClickListener2(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int abbrRes = activity.provinceAbbrIds[position];
		activity.provinceText.setText(activity.getString(abbrRes));
		activity.provinceAbbr = activity.getString(abbrRes);
		activity.fuelPopup.dismiss();
	}
}
