/*
 * Opens PaymentActivity for a result with request code 100, shared with the income and detail
 * screens opened from the same list.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class BookKeepListPaymentClickListener implements View.OnClickListener {

	final BookKeepListActivity activity;

	BookKeepListPaymentClickListener(BookKeepListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(DorvoZaApplication.getInstance(),
				PaymentActivity.class);
		this.activity.startActivityForResult(intent, 100);
	}

}
