/*
 * Click handler that sends a tap on the back view to the owning screen's onBackPressed.
 */
package com.dorvoza.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final LocationListActivity owner;

	BackClickListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.onBackPressed();
	}
}
