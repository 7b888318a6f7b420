/*
 * Confirms deleting one truck: shows the progress bar, starts DeleteTruckTask for the truck id and
 * closes the dialog. The task hides the progress bar when it finishes.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;

final class MyTruckListDeleteConfirmListener implements View.OnClickListener
{
	private final MyTruckListActivity activity;
	private final String truckId;
	private final AlertDialog dialog;

	MyTruckListDeleteConfirmListener(MyTruckListActivity activity, String truckId, AlertDialog dialog)
	{
		this.activity = activity;
		this.truckId = truckId;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		activity.progressBar.setVisibility(View.VISIBLE);
		new DeleteTruckTask(this.activity).execute(new String[] { this.truckId });
		this.dialog.dismiss();
	}
}
