/*
 * Closes the truck list's confirmation dialog without doing anything else.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;

final class MyTruckListDialogCancelListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final MyTruckListActivity activity;

	MyTruckListDialogCancelListener(MyTruckListActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}
}
