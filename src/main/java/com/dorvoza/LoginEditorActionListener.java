/*
 * Lets the keyboard's Go action submit the login form by clicking the confirm button.
 */
package com.dorvoza;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener
{
	private final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(actionId == EditorInfo.IME_ACTION_GO)
		{
			this.activity.confirmButton.performClick();
		}

		// Returning false leaves the event unconsumed for any other handling.
		return false;
	}
}
