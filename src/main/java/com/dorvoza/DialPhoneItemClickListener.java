/*
 * Opens the dialer for the station phone at the tapped list position, or shows a toast when that
 * entry is empty.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class DialPhoneItemClickListener implements AdapterView.OnItemClickListener {
	final CooperationStationActivity activity;

	DialPhoneItemClickListener(CooperationStationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes stationData.phones directly, so rows must follow the array order;
		// PhoneListPopupOpener lists only phones[0], so its single row maps to index 0.
		String phone = activity.stationData.phones[position];
		if (!"".equals(phone)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Toast.makeText(CooperationStationActivity.application, 
					activity.getString(R.string.can_not_take_phone),
					Toast.LENGTH_LONG).show();
		}
	}
}
