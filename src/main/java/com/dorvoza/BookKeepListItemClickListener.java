/*
 * Handles a tap on a transaction inside a day group. If that line's delete button is showing, the
 * tap only hides it. Otherwise the transaction opens in PaymentDetailActivity under the extra key
 * matching its kind, with request code 100.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.ItemList;
import com.dorvoza.model.Transaction;

final class BookKeepListItemClickListener implements
		AdapterView.OnItemClickListener {

	final ItemList item;
	final BookKeepListAdapter adapter;

	BookKeepListItemClickListener(BookKeepListAdapter adapter, ItemList item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		BookKeepTypeViewHolder itemHolder = (BookKeepTypeViewHolder) view
				.getTag();
		// The long-press listener makes the delete button visible; a tap while it shows acts as a
		// cancel rather than opening the detail.
		if (itemHolder.deleteButton.getVisibility() == View.VISIBLE) {
			itemHolder.deleteButton.setVisibility(View.GONE);
		} else {
			// position indexes the nested list, whose adapter reads the same items list as the
			// captured ItemList.
			Transaction transaction = (Transaction) this.item.items
					.get(position);
			new StringBuilder("the bookKeep sum = ").append(
					transaction.amount);
			Intent intent = new Intent(DorvoZaApplication.getInstance(),
					PaymentDetailActivity.class);
			if ("paymentKey".equals(transaction.kind)) {
				intent.putExtra("paymentKey", transaction);
			} else {
				intent.putExtra("incomeKey", transaction);
			}
			this.adapter.activity.startActivityForResult(intent, 100);
		}
	}

}
