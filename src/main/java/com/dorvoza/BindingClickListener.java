package com.dorvoza;

import android.view.View;

//Referenced classes of package com.dorvoza:
//            BindingBankCardActivity

final class BindingClickListener
		implements android.view.View.OnClickListener {

	final BindingBankCardActivity activity;

	BindingClickListener(BindingBankCardActivity bankCardActivity) {
		activity = bankCardActivity;

	}

	@Override
	public final void onClick(View view) {
		// Choosing a bank opens the binding layout; cancel closes it again.
		switch (view.getId()) {
		case R.id.binding_bank_card_choose_bank:
			BindingBankCardActivity.showBankList(
					activity, true);
			// the bank list is loaded once, later it is only shown again
			if (activity.cardList == null) {
				(new BankDataLoadTask(
						activity, (byte) 0))
						.execute(new Void[0]);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			break;

		case R.id.binding_cancel:
			BindingBankCardActivity.showBankList(
					activity, false);
			break;

		default:
			break;
		}
	}
}
