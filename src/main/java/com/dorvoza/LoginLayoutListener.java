package com.dorvoza;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shifts the login screen up so the bottom of its form sits just above the keyboard, and back
 * once the keyboard is gone.
 */
final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LoginActivity activity;
	private final View rootView;
	private final View formView;

	LoginLayoutListener(LoginActivity activity, View rootView,
			View formView) {
		this.activity = activity;
		this.rootView = rootView;
		this.formView = formView;
	}

	@Override
	public void onGlobalLayout() {
		final Rect rect = new Rect();
		this.rootView.getWindowVisibleDisplayFrame(rect);
		// Root height minus the bottom of the visible area; more than 100 px is taken as the
		// keyboard being up.
		int diff = this.rootView.getRootView().getHeight() - rect.bottom;
		if (diff > 100) {
			int[] location = new int[2];
			this.formView.getLocationInWindow(location);
			// Scroll so the form's bottom meets the visible bottom, e.g. top 1000 + height 150 -
			// bottom 1100 = 50.
			int targetY = this.rootView.getScrollY() + location[1]
					+ this.formView.getHeight() - rect.bottom;
			this.rootView.scrollTo(0, targetY);
		} else {
			this.rootView.scrollTo(0, 0);
		}
	}
}
