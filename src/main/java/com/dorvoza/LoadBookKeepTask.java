/*
 * Reads one page of grouped bookkeeping records from the account's database off the UI thread and
 * merges it into BookKeepListActivity. A refresh load starts at 0 and replaces bookKeepList; a
 * load-more starts at pageIndex and appends. It also maintains pageIndex and totalCount, which
 * BookKeepListLoadMoreListener uses to advance the offset before the next load-more.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.cache.AppDatabase;

import java.util.List;

final class LoadBookKeepTask extends AsyncTask {

	private boolean refresh;
	final BookKeepListActivity activity;

	public LoadBookKeepTask(BookKeepListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	/**
	 * Any exception is mapped to null, which onPostExecute handles as a failed load.
	 */
	private List loadItems() {
		List items = null;
		try {
			if (refresh) {
				items = AppDatabase.getInstance(DorvoZaApplication.accountId)
						.loadDailyRecords(0, this.activity.pageSize);
			} else {
				items = AppDatabase.getInstance(DorvoZaApplication.accountId)
						.loadDailyRecords(this.activity.pageIndex,
								this.activity.pageSize);
			}
		} catch (Exception e) {
			items = null;
		}
		return items;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Object o) {
		List items = (List) o;
		this.activity.listView.onLoadComplete();
		this.activity.setProgressVisible(false);
		new StringBuilder("the refresh -->> ").append(this.refresh)
				.append(" and the bookkeeyitems -->> ").append(items);

		// On a null result the empty tip shows and totalCount becomes 0, so the next load-more
		// retries the same offset. Only a refresh also drops the list.
		if (items == null) {
			BookKeepListActivity.showEmptyTip(this.activity, true);
			this.activity.totalCount = 0;
			if (this.refresh) {
				this.activity.bookKeepList = null;
				this.activity.adapter.notifyDataSetChanged();
			}
			return;
		}

		this.activity.disableEmptyTip();
		BookKeepListActivity.showEmptyTip(this.activity, false);

		if (this.refresh) {
			// With pageSize 20, a refresh returning 20 groups sets pageIndex to 20, and the next
			// load-more then loads from 20.
			this.activity.pageIndex = items.size();
			// No page has been appended since, so the next load-more adds nothing to it.
			this.activity.totalCount = 0;
			this.activity.adapter.itemTypeAdapters.clear();
			this.activity.bookKeepList = items;
			this.activity.adapter.notifyDataSetChanged();
		} else {
			// The size of this page decides the next step: a full page of 20 moves pageIndex on by
			// 20 before the following load, a short page of 7 by 7.
			this.activity.totalCount = items.size();
			// A page that arrives while bookKeepList is null is not shown.
			if (this.activity.bookKeepList != null) {
				this.activity.bookKeepList.addAll(items);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
