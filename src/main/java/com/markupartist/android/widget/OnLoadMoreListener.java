package com.markupartist.android.widget;

/**
 * Told by LoadMoreListView when a scroll reaches the end of the list: load the next page, then
 * call onLoadComplete on the list.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
