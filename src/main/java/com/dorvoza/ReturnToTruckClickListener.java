/*
 * A tap closes the fuel type popup if it is showing; otherwise it opens the truck chooser and
 * finishes this activity.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class ReturnToTruckClickListener implements View.OnClickListener {
	final CompleteDataActivity activity;
	
	ReturnToTruckClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.datePopup != null && activity.datePopup.isShowing()) {
			activity.datePopup.dismiss();
		} else {
			Intent intent = new Intent(activity, ChooseTruckActivity.class);
			activity.startActivity(intent);
			// Finishing takes this screen off the back stack.
			activity.finish();
		}
	}
}
