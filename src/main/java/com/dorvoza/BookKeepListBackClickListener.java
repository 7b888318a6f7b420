/*
 * Back button of the bookkeeping list; a tap runs the activity's onBackPressed as the system back
 * key would.
 */
package com.dorvoza;

import android.view.View;

final class BookKeepListBackClickListener implements View.OnClickListener {

	final BookKeepListActivity activity;

	BookKeepListBackClickListener(BookKeepListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}

}
