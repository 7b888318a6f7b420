/*
 * Closes the owner's GPS prompt; owner.dialog must already have been created by startLocation.
 */
package com.dorvoza.base;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final LocationListActivity owner;

	DialogDismissListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
