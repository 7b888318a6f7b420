package com.dorvoza;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scrolls the login form so the focused field sits just above the keyboard, and back to the top
 * once the keyboard is gone.
 */
final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LoginActivity activity;
	private final View scrollView;
	private final View focusedView;

	LoginLayoutListener(LoginActivity activity, View scrollView,
			View focusedView) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.focusedView = focusedView;
	}

	@Override
	public void onGlobalLayout() {
		final Rect rect = new Rect();
		this.scrollView.getWindowVisibleDisplayFrame(rect);
		// Root height minus the bottom of the visible area; more than 100 px is taken as the
		// keyboard being up.
		int diff = this.scrollView.getRootView().getHeight() - rect.bottom;
		if (diff > 100) {
			int[] location = new int[2];
			this.focusedView.getLocationInWindow(location);
			// Scroll so the field's bottom meets the visible bottom, e.g. top 1000 + height 150 -
			// bottom 1100 = 50.
			int targetY = this.scrollView.getScrollY() + location[1]
					+ this.focusedView.getHeight() - rect.bottom;
			this.scrollView.scrollTo(0, targetY);
		} else {
			this.scrollView.scrollTo(0, 0);
		}
	}
}
