/*
 * Routes taps in the truck list: the row at pageNumber adds a truck, and any other row opens that
 * truck's details.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.Vehicle;

final class MyTruckListItemClickListener implements AdapterView.OnItemClickListener
{
	private final MyTruckListActivity activity;

	MyTruckListItemClickListener(MyTruckListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		if(arg2 == this.activity.pageNumber)
		{
			// Adding a truck finishes this screen instead of waiting for a result.
			final Intent intent = new Intent(MyTruckListActivity.application, ChooseTruckActivity.class);
			intent.putExtra("truckTypeKey", "addTruck");
			this.activity.startActivity(intent);
			this.activity.finish();
		}
		else
		{
			Vehicle vehicle = this.activity.trucks.get(arg2);
			final Intent intent = new Intent(MyTruckListActivity.application, TruckActivity.class);
			intent.putExtra("truckInfoKey", vehicle);
			// selectedIndex serves as the request code, so the activity gets it back in
			// onActivityResult.
			this.activity.startActivityForResult(intent, this.activity.selectedIndex);
		}
	}
}
