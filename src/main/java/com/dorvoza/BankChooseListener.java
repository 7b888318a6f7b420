/*
 * Item handler for the bank picker: it takes the bank name stored as the tapped view's tag,
 * records it as the selected bank, shows it in the choose field and hides the list.
 */
package com.dorvoza;

import android.view.View;

// Referenced classes of package com.dorvoza:
//            BindingBankCardActivity

final class BankChooseListener implements BankItemClickListener {

	final BindingBankCardActivity activity;

	BankChooseListener(BindingBankCardActivity bankCardActivity) {
		activity = bankCardActivity;
	}

	@Override
	public final void onItemClick(View view) {
		String bankName = (String) view.getTag();
		activity.selectedBank = bankName;
		activity.chooseBankText.setText(bankName);
		BindingBankCardActivity.showBankList(activity, false);
	}
}
