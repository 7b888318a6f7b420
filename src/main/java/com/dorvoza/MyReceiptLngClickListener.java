/*
 * Opens the receipt upload screen for the lng_station_e type with receiptReturnKey false, then
 * closes the receipt-type popup this entry belongs to.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class MyReceiptLngClickListener implements View.OnClickListener
{
	private final MyReceiptActivity activity;

	MyReceiptLngClickListener(MyReceiptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(this.activity, UploadReceiptActivity.class);
		intent.putExtra("receiptTypeKey", this.activity.getString(R.string.lng_station_e));
		intent.putExtra("receiptReturnKey", false);
		this.activity.startActivity(intent);
		this.activity.popupWindow.dismiss();
	}
}
