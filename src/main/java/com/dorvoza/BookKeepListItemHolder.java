/*
 * Holds the date title and nested list of one bookkeeping row; BookKeepListAdapter fills it and
 * stores it as the row view's tag.
 */
package com.dorvoza;

import android.widget.ListView;
import android.widget.TextView;

final class BookKeepListItemHolder {

	TextView dateView;
	ListView itemList;
	final BookKeepListActivity activity;

	private BookKeepListItemHolder(BookKeepListActivity activity) {
		this.activity = activity;
	}

	BookKeepListItemHolder(BookKeepListActivity activity, byte unused) {
		this(activity);
	}

}
