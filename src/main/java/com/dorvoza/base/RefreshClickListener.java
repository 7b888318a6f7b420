/*
 * Shows the locating state at once, then restarts location 500 ms later through retryHandler,
 * whose LocateHandler ignores the message's what value.
 */
package com.dorvoza.base;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final LocationListActivity owner;

	RefreshClickListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.updateLocationState(LocationState.LOCATING, null);
		owner.retryHandler.sendEmptyMessageDelayed(0, 500);
	}
}
