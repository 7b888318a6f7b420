package com.dorvoza;

import android.view.View;

/**
 * Submit handler for the truck details.
 */
final class CompleteDataClickListener implements View.OnClickListener {

	final CompleteDataActivity activity;

	CompleteDataClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CompleteDataActivity.submitTruckInfo(this.activity);
	}

}
