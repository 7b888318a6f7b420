/*
 * A tap reruns ChooseTruckActivity.confirmTruck for this activity.
 */
package com.dorvoza;

import android.view.View;

final class ChooseTruckRetryClickListener implements View.OnClickListener {

	final ChooseTruckActivity activity;

	ChooseTruckRetryClickListener(ChooseTruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChooseTruckActivity.confirmTruck(this.activity);
	}

}
