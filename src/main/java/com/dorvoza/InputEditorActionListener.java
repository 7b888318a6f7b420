/*
 * Editor action listener that treats the keyboard's Done action as a tap on the activity's save
 * button, so both go through the same click handling.
 */
package com.dorvoza;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class InputEditorActionListener implements TextView.OnEditorActionListener {

	private final InputActivity activity;

	InputEditorActionListener(InputActivity activity) {
		this.activity = activity;
	}
	
	public final boolean onEditorAction(TextView view, int action,
			KeyEvent event) {
		if (action == EditorInfo.IME_ACTION_DONE) {
			this.activity.saveButton.performClick();
		}
		// Returning false leaves the event unconsumed, so the default Done handling also runs.
		return false;
	}
}
