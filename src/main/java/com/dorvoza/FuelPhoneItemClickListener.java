/*
 * Dials the station phone at the tapped list position, or shows a toast when that entry is empty.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * 列表项的点击监听类
 */
final class FuelPhoneItemClickListener implements
		AdapterView.OnItemClickListener {

	final FuelActivity activity;
	
	FuelPhoneItemClickListener(final FuelActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// position indexes stationData.phones directly; the phone popup lists only phones[0], so
		// its single row at position 0 lines up with it.
		final String content = this.activity.stationData.phones[position];
		if (!"".equals(content)) {
			final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} else {
			Toast.makeText(FuelActivity.application, this.activity.getString(R.string.can_not_take_phone), 
					Toast.LENGTH_LONG).show();
		}
	}

}
