/*
 * Opens the receipt list for the tapped category, passing lngDataKey, fuelDataKey or repairDataKey
 * under receiptTypeKey.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class MyReceiptListClickListener implements View.OnClickListener
{
	private final MyReceiptActivity activity;

	MyReceiptListClickListener(MyReceiptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(this.activity, ReceiptListActivity.class);		
		
		switch(v.getId())
		{
			case R.id.my_receipt_lng:
				intent.putExtra("receiptTypeKey", "lngDataKey");
				break;
			case R.id.my_receipt_fuel:
				intent.putExtra("receiptTypeKey", "fuelDataKey");
				break;
			case R.id.my_receipt_repair:
				intent.putExtra("receiptTypeKey", "repairDataKey");
				break;			
			// Any other view opens the list with no receiptTypeKey extra.
			default:
				break;
		}		
		
		this.activity.startActivity(intent);
	}
}
