/*
 * Records the tapped province abbreviation in the activity's province field and provinceAbbr, then
 * closes the popup held in fuelPopup.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final CompleteDataActivity activity;
	
	ProvinceItemClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int resId = activity.provinceAbbrs[position];
		activity.provinceView.setText(activity.getString(resId));
		// Storing the string lets ProvinceAdapter mark this row as chosen the next time it binds.
		activity.provinceAbbr = activity.getString(resId);
		activity.fuelPopup.dismiss();
	}

}
