/*
 * Opens IncomeActivity for a result with request code 100. The same code is used for the payment
 * and detail screens opened from this list.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class BookKeepListIncomeClickListener implements View.OnClickListener {

	final BookKeepListActivity activity;

	BookKeepListIncomeClickListener(BookKeepListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(DorvoZaApplication.getInstance(),
				IncomeActivity.class);
		this.activity.startActivityForResult(intent, 100);
	}

}
