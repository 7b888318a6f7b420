/*
 * Swipe-list adapter for the card list screen that reads the list chosen by the static
 * BankCardListActivity.cardType: bankCardData when it is 1, zhifubaoData otherwise. A swipe delete
 * opens a confirm dialog whose buttons get DeleteConfirmListener and DialogDismissListener, and
 * the deletion itself runs later in DeleteCardTask.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvoza.model.Address2;
import com.dorvoza.model.AddressDetails;
import com.dorvoza.swipelist.SwipeItemAdapter;

final class BankCardListAdapter extends SwipeItemAdapter {
	final BankCardListActivity activity;

	public BankCardListAdapter(BankCardListActivity transaction, Context f, int i) {
		super(f, i);
		activity = transaction;
	}

	@Override
	public final void onDelete(int position) {
		BankCardListActivity transaction = activity;
		// The dialog is shown before its window content is replaced, so the findViewById lookups
		// below search the custom dialog_layout.
		AlertDialog dialog = (new android.app.AlertDialog.Builder(transaction)).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_layout);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		TextView content = (TextView) window.findViewById(R.id.dialog_content);
		Button confirm = (Button) window.findViewById(R.id.dialog_confirm);
		Button cancel = (Button) window.findViewById(R.id.dialog_cancel);
		content.setText(transaction.getString(R.string.is_delete_confirm));
		cancel.setOnClickListener(new DialogDismissListener(transaction, dialog));
		title.setText(transaction.getString(R.string.delete));
		confirm.setText(transaction.getString(R.string.confirm));
		// The row position is captured here, and the confirm listener later passes it on to the
		// delete task.
		confirm.setOnClickListener(new DeleteConfirmListener(transaction, position, dialog));
	}

	@Override
	public final void fillValues(int position, View view) {
		Object o;
		super.fillValues(position, view);

		// Each branch casts the item at position to the type of the list it reads, so cardType
		// must match the data the list was filled with.
		if (BankCardListActivity.cardType == 1) {
			o = (AddressDetails) (activity.bankCardData.get(position));
			View imageView = view.findViewById(R.id.bank_card_pic);
			TextView name = (TextView) view.findViewById(R.id.bank_card_name);
			TextView type = (TextView) view.findViewById(R.id.bank_card_type);
			TextView num = (TextView) view.findViewById(R.id.bank_card_num);

			name.setText(((AddressDetails) (o)).bank);
			type.setText(((AddressDetails) (o)).owner);
			num.setText(((AddressDetails) (o)).cardNumber);
		} else {
			o = (Address2) activity.zhifubaoData
					.get(position);
			TextView phone = (TextView) view.findViewById(R.id.zhifubao_item_name);
			phone.setText(((Address2) (o)).account);
		}
	}

	@Override
	public final int getCount() {
		int size = 0;

		// Returns 0 while the selected list is still null, for example before WalletDataTask has
		// assigned it, so no rows are drawn.
		if (BankCardListActivity.cardType == 1) {
			if (activity.bankCardData != null) {
				size = activity.bankCardData.size();
			}
		} else {
			if (activity.zhifubaoData != null) {
				size = activity.zhifubaoData.size();
			}
		}

		return size;
	}
}
