/*
 * Starts sending a verification code to the trimmed phone number, or shows a tip when the field is
 * empty.
 */
package com.dorvoza;

import android.view.View;

final class ApplyVipSendCodeClickListener implements View.OnClickListener
{
	private final ApplyVipActivity activity;

	ApplyVipSendCodeClickListener(ApplyVipActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		String phone = this.activity.phoneEdit.getText().toString().trim();
		if("".equals(phone))
		{
			this.activity.showTip(this.activity.getString(R.string.no_phone_num));
		}
		else
		{
			this.activity.showTip(this.activity.getString(R.string.code_sending));
			new SendVipCodeTask(this.activity, (byte) 0).execute(new String[] { phone });
			// Disabling the button keeps repeated taps from starting more send tasks.
			this.activity.getCodeButton.setClickable(false);
		}
	}
}
