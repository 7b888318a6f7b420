/*
 * Opens the receipt upload screen for the repair_station type with receiptReturnKey false, then
 * closes the receipt-type popup this entry belongs to.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class MyReceiptRepairStationClickListener implements View.OnClickListener
{
	private final MyReceiptActivity activity;

	MyReceiptRepairStationClickListener(MyReceiptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(this.activity, UploadReceiptActivity.class);
		intent.putExtra("receiptTypeKey", this.activity.getString(R.string.repair_station));
		intent.putExtra("receiptReturnKey", false);
		this.activity.startActivity(intent);
		this.activity.popupWindow.dismiss();
	}
}
