/*
 * Opens InputActivity to edit either the nickname or the signature, chosen by the id of the
 * clicked view. The title, length limit, input mode and current text go in as extras, and the
 * result comes back to the activity under request code 300 for the nickname or 301 for the
 * signature.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class EditFieldClickListener implements View.OnClickListener {

	final EditUserActivity activity;

	EditFieldClickListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		Intent intent = new Intent(activity, InputActivity.class);
		switch (id) {
			case R.id.user_edit_nick_name:
				intent.putExtra("inputTitleKey", activity.getString(R.string.nick_name));
				intent.putExtra("inputMaxKey", 17);
				intent.putExtra("inputMethodKey", 1);
				String nikeName = activity.nickNameText.getText().toString();
				// The current text is sent only when the field is non-empty, so a blank field
				// gives InputActivity no inputContentKey extra.
				if (!"".equals(nikeName)) {
					intent.putExtra("inputContentKey", nikeName);
				}
				activity.startActivityForResult(intent, 300);
				break;
			case R.id.user_edit_sign:
				intent.putExtra("inputTitleKey", activity.getString(R.string.sign));
				intent.putExtra("inputMaxKey", 34);
				intent.putExtra("inputMethodKey", 1);
				String signText = activity.signText.getText().toString();
				if (!"".equals(signText)) {
					intent.putExtra("inputContentKey", signText);
				}
				activity.startActivityForResult(intent, 301);
				break;
			// Any other view starts nothing, and the intent built above is dropped.
			default:
				break;
		}
	}

}
