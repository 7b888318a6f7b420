/*
 * Forwards clicks on the truck screen's back control to TruckActivity.onBackPressed, so it behaves
 * like the system back key.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener2 implements OnClickListener {

	final TruckActivity activity;

	BackClickListener2(TruckActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
