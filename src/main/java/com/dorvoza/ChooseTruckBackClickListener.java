/*
 * Back button of the truck chooser; a tap runs the activity's onBackPressed, like the system back
 * key.
 */
package com.dorvoza;

import android.view.View;

final class ChooseTruckBackClickListener implements View.OnClickListener {

	final ChooseTruckActivity activity;

	ChooseTruckBackClickListener(ChooseTruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}

}
