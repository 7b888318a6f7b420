/*
 * Opens RegisterActivity in password-reset mode. It passes the reset_password string under
 * forgetPassword and the current account id under accountKey, and the login screen stays open
 * underneath.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class LoginForgotPasswordClickListener implements View.OnClickListener
{
	private final LoginActivity activity;

	LoginForgotPasswordClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(LoginActivity.app, RegisterActivity.class);
		intent.putExtra("forgetPassword", this.activity.getString(R.string.reset_password));
		intent.putExtra("accountKey", DorvoZaApplication.accountId);
		this.activity.startActivity(intent);
	}
}
