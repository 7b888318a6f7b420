/*
 * On tap, calls the activity's disableEmptyTip and then hides the empty-list tip; it starts no
 * load itself.
 */
package com.dorvoza;

import android.view.View;

final class BookKeepListRefreshClickListener implements View.OnClickListener {

	final BookKeepListActivity activity;

	BookKeepListRefreshClickListener(BookKeepListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.disableEmptyTip();
		BookKeepListActivity.showEmptyTip(this.activity, false);
	}

}
