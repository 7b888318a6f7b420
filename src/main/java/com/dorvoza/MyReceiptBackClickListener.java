/*
 * Makes the receipt screen's back button act like the system Back key.
 */
package com.dorvoza;

import android.view.View;

final class MyReceiptBackClickListener implements View.OnClickListener
{
	private final MyReceiptActivity activity;

	MyReceiptBackClickListener(MyReceiptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		this.activity.onBackPressed();
	}
}
