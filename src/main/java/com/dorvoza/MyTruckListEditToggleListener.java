/*
 * Toggles the truck list between normal and edit mode, using the activity's loading flag as the
 * mode.
 */
package com.dorvoza;

import android.view.View;

final class MyTruckListEditToggleListener implements View.OnClickListener
{
	private final MyTruckListActivity activity;

	MyTruckListEditToggleListener(MyTruckListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// In edit mode the button reads cancel and the adapter shows editable rows; a tap flips
		// both and redraws the list.
		if(activity.loading)
		{
			activity.loading = false;
			activity.modifyButton.setText(activity.getString(R.string.modify));
			activity.truckAdapter.editable = false;
			activity.truckAdapter.notifyDataSetChanged();
		}
		else
		{
			activity.loading = true;
			activity.modifyButton.setText(activity.getString(R.string.cancel));
			activity.truckAdapter.editable = true;
			activity.truckAdapter.notifyDataSetChanged();
		}
	}
}
