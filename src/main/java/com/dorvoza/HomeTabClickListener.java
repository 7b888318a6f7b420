/*
 * Switches the home screen tab by comparing the tapped view with the activity's four tab views by
 * identity.
 */
package com.dorvoza;

import android.view.View;

/**
 * 底部tab项的点击事件监听类
 */
final class HomeTabClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeTabClickListener(final HomeActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View view) {
		if (view == this.activity.homeTab) {
			// Only the home tab clears pendingTag before switching.
			this.activity.pendingTag = null;
			this.activity.switchTab(HomeTab.HOME);
		} else if (view == this.activity.nearbyTab) {
			this.activity.switchTab(HomeTab.NEARBY);
		} else if (view == this.activity.fmTab) {
			this.activity.switchTab(HomeTab.FM);
		} else if (view == this.activity.userTab) {
			this.activity.switchTab(HomeTab.USER);
		}
	}

}
