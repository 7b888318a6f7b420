/*
 * Opens the dialer prefilled with the number shown on the tapped text view, or shows a toast when
 * that text is blank.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class DialPhoneClickListener implements View.OnClickListener {
	final CooperationStationActivity activity;

	DialPhoneClickListener(CooperationStationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		// Trimming makes a label of only spaces count as empty.
		String phone = tv.getText().toString().trim();
		if (!"".equals(phone)) {
			// ACTION_DIAL only fills in the dialer; the user still places the call.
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
