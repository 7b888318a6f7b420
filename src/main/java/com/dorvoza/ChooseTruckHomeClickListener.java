/*
 * Jumps to HomeActivity and finishes the truck chooser, so the chooser is not left behind on the
 * back stack.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class ChooseTruckHomeClickListener implements View.OnClickListener {

	final ChooseTruckActivity activity;

	ChooseTruckHomeClickListener(ChooseTruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, HomeActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
