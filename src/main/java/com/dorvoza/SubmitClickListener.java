package com.dorvoza;

import android.view.View;

/**
 * Delegates the submit button straight to the activity's submitData.
 */
final class SubmitClickListener implements View.OnClickListener {
	final CompleteDataActivity activity;
	
	SubmitClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitData();
	}

}
