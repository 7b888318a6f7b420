/*
 * Login screen click handler that always hides the keyboard first. The confirm button either logs
 * in, when a network is available, or shows a no-network tip; the register button opens
 * registration.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import com.dorvoza.util.AppUtils;

final class LoginClickListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(activity);
		switch (v.getId()) {
		case R.id.login_confirm:
			// The network is checked before checkAndLogin, so with no connection only the tip
			// appears and no login attempt starts.
			if (AppUtils.isNetworkAvailable()) {
				this.activity.checkAndLogin();
			} else {
				this.activity.showTip(this.activity
						.getString(R.string.has_no_network));
			}
			break;
		case R.id.login_register:
			Intent registerIntent = new Intent(LoginActivity.app,
					RegisterActivity.class);
			this.activity.startActivity(registerIntent);
			break;
		default:
			// ignore
			break;
		}
	}
}
