/*
 * Opens PaymentStatisticActivity with plain startActivity, so unlike the income and payment
 * buttons, no result comes back to the list.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class BookKeepListPaymentStatisticClickListener implements View.OnClickListener {

	final BookKeepListActivity activity;

	BookKeepListPaymentStatisticClickListener(BookKeepListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(DorvoZaApplication.getInstance(),
				PaymentStatisticActivity.class);
		this.activity.startActivity(intent);
	}

}
