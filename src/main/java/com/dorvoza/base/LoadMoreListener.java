/*
 * Starts a LoadDataTask with a false flag each time the list view asks for more rows.
 */
package com.dorvoza.base;

final class LoadMoreListener implements com.markupartist.android.widget.OnLoadMoreListener {

	final LocationListActivity owner;

	LoadMoreListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onLoadMore() {
		new LoadDataTask(owner, false).execute(new Void[] {});
	}
}
