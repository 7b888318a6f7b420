/*
 * Opens the receipt upload screen for the fuel type with receiptReturnKey false, then closes the
 * receipt-type popup this entry belongs to.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class MyReceiptFuelClickListener implements View.OnClickListener
{
	private final MyReceiptActivity activity;

	MyReceiptFuelClickListener(MyReceiptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(this.activity, UploadReceiptActivity.class);
		intent.putExtra("receiptTypeKey", this.activity.getString(R.string.fuel));
		intent.putExtra("receiptReturnKey", false);
		this.activity.startActivity(intent);
		this.activity.popupWindow.dismiss();
	}
}
