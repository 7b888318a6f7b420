/*
 * Item handler for the ZZCServiceActivity list: a tap on any row starts a phone call to one fixed
 * number.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class ZzcCallClickListener
		implements AdapterView.OnItemClickListener {

	final ZZCServiceActivity activity;

	ZzcCallClickListener(ZZCServiceActivity zzcServiceActivity) {
		activity = zzcServiceActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i,
			long l) {
		// The CALL action places the call directly rather than opening the dialer, and the tapped
		// row index is not read.
		Intent idleIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:400-000-0000"));

		activity.startActivity(idleIntent);
	}
}
