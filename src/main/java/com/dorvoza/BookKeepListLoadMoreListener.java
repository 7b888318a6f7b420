/*
 * Handles the list's load-more event: moves pageIndex past the page loaded last time and starts a
 * non-refresh LoadBookKeepTask from there.
 */
package com.dorvoza;

import com.markupartist.android.widget.OnLoadMoreListener;

final class BookKeepListLoadMoreListener implements OnLoadMoreListener {

	final BookKeepListActivity activity;

	BookKeepListLoadMoreListener(BookKeepListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		new StringBuilder("the listLimit -->> ").append(
				this.activity.totalCount);
		// totalCount is the size of the previous load-more page, or 0 after a refresh or a failed
		// load. With pageSize 20, a previous page of 12 advances pageIndex by 12 and a full page
		// by 20.
		if (this.activity.totalCount < this.activity.pageSize) {
			this.activity.pageIndex += this.activity.totalCount;
		} else {
			this.activity.pageIndex += this.activity.pageSize;
		}
		new StringBuilder("the offset -->> ").append(
				this.activity.pageIndex);
		new LoadBookKeepTask(this.activity, false).execute(new Void[0]);
	}

}
