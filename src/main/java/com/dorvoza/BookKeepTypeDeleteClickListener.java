/*
 * Deletes one transaction by marking it deleted in the current account's database, as a payment or
 * an income depending on kind. Only if that succeeds is it removed from the nested list, and both
 * the nested and outer adapters are refreshed. When that empties its day group, a full refresh
 * load is started.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.model.Transaction;
import com.dorvoza.util.cache.AppDatabase;

final class BookKeepTypeDeleteClickListener implements View.OnClickListener {

	final BookKeepTypeAdapter adapter;
	final Transaction item;
	final int position;

	BookKeepTypeDeleteClickListener(BookKeepTypeAdapter adapter,
			Transaction item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		boolean isSuccess = false;
		String id = this.item.id;
		// Any kind other than paymentKey is deleted as an income.
		if ("paymentKey".equals(this.item.kind)) {
			isSuccess = AppDatabase.getInstance(DorvoZaApplication.accountId).markPaymentDeleted(id);
		} else {
			isSuccess = AppDatabase.getInstance(DorvoZaApplication.accountId).markIncomeDeleted(id);
		}
		if (isSuccess) {
			this.adapter.items.remove(this.position);
			this.adapter.notifyDataSetChanged();
			// The outer adapter is notified too, so the row is rebound and fitHeight shrinks the
			// nested list to its new row count.
			this.adapter.activity.adapter.notifyDataSetChanged();
			
			// An emptied group is not removed locally. The refresh load replaces bookKeepList from
			// the database and clears the cached inner adapters.
			if(this.adapter.items.size() == 0){
				adapter.activity.setProgressVisible(true);
				new LoadBookKeepTask(adapter.activity, true).execute(new Void[0]);
			}
		}
	}

}
