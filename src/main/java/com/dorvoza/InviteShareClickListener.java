/*
 * Invite handler that builds a shared text tail, made of the account id given as the referrer
 * number plus a welcome string. Depending on the clicked view id, it sends that tail either as an
 * SMS draft or through the activity's Weixin text sender, each time after its own lead-in string.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class InviteShareClickListener implements View.OnClickListener {
	private final InviteActivity activity;

	InviteShareClickListener(InviteActivity activity) {
		this.activity = activity;

	}

	public final void onClick(View view) {
        final int id = view.getId();
		String address = "\n(注册时的推荐人号码请写我手机号："
                + DorvoZaApplication.accountId + ")成为会员，惊喜多多。\n"
				+ this.activity.getString(R.string.welcome_to_use_kcb);
		switch (id) {
		case R.id.invite_send_sms:
			// The "smsto:" URI has no number, so the messaging app opens with the body filled in
			// and leaves the recipient to the user.
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body",
					this.activity.getString(R.string.sms_content) + address);
			this.activity.startActivity(sendIntent);
			break;
		case R.id.invite_send_weixin:
			this.activity.sendTextToWeixin(this.activity
					.getString(R.string.weixin_content) + address);
			break;
		default:
			// ignore
			break;
		}
	}
}
