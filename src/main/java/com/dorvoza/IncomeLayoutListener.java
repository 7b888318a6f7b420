/*
 * Layout listener that subtracts the activity root's height from the window root's height and
 * posts the activity's delayed task to its handler when the gap is over 100 pixels.
 */
package com.dorvoza;

import android.view.View;
import android.view.ViewTreeObserver;

final class IncomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final IncomeActivity activity;

	IncomeLayoutListener(IncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		final View rootView = activity.rootView.getRootView();
		int diff = rootView.getHeight() - activity.rootView.getHeight();
		// 大于100通常意味着显示了键盘
		if (diff > 100) {
			// A post happens on every layout pass while the gap stays above 100, so the task can
			// run more than once.
			activity.handler.post(activity.delayedTask);
		}
	}
}
