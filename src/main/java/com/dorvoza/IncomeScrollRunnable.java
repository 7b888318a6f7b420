/*
 * Runnable that scrolls the activity's scroll view down by 30 pixels each time it runs.
 */
package com.dorvoza;

final class IncomeScrollRunnable implements Runnable {
	private final IncomeActivity activity;

	IncomeScrollRunnable(IncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.scrollBy(0, 30);
	}
}
