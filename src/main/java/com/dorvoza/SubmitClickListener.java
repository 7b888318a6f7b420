/*
 * Hands every click to the static CompleteDataActivity.submitTruckData with the owning activity;
 * the tapped view is not used.
 */
package com.dorvoza;

import android.view.View;

/**
 * Submits the truck details.
 */
final class SubmitClickListener implements View.OnClickListener {
	final CompleteDataActivity activity;
	
	SubmitClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CompleteDataActivity.submitTruckData(activity);
	}

}
