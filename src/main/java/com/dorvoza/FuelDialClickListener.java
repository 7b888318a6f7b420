/*
 * Opens the dialer with the phone number shown on the tapped view, or shows a toast when that text
 * is blank.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 拨号的点击监听器
 */
final class FuelDialClickListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelDialClickListener(final FuelActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		// Only TextViews may use this listener; other views fail the cast.
		final TextView textView = (TextView) view; 
		final String content = textView.getText().toString().trim();
		if (!"".equals(content)) {
			// Text " 123 " is trimmed and sent as "tel:123"; ACTION_DIAL only fills in the dialer
			// and places no call.
			final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} else {
			Toast.makeText(FuelActivity.application, this.activity.getString(R.string.can_not_take_phone), 
					Toast.LENGTH_LONG).show();
		}
	}

}
