package com.dorvoza;

import android.view.View;

/**
 * Opens the truck chooser for the truck type.
 */
final class CompleteDataClickListener implements View.OnClickListener {

	final CompleteDataActivity activity;

	CompleteDataClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CompleteDataActivity.chooseTruckType(this.activity);
	}

}
