package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Calls the current brand's service number shown in the tapped row; ACTION_CALL needs the
 * CALL_PHONE permission.
 */
final class ZZCCallListener implements View.OnClickListener {

	final ZZCServiceActivity activity;

	ZZCCallListener(ZZCServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The number view is looked up inside the tapped row; unlike ACTION_DIAL, ACTION_CALL
		// starts the call at once.
		TextView phone = (TextView) view.findViewById(R.id.zzc_service_current_phone);
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText())));
	}
}
