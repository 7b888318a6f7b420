/*
 * Opens InputActivity to edit one text field of the data form. Per field it sets a title and a
 * maximum length, and where given an input method code and, for the plate number, a text watcher
 * key. It prefills the current text when that is not blank. The screen starts for a result with a
 * request code that tells the fields apart on return: 300 plate, 301 owner, 302 contact.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class CompleteDataFieldClickListener implements View.OnClickListener {

	final CompleteDataActivity activity;

	CompleteDataFieldClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, InputActivity.class);
		// Taps on any other view id start nothing.
		switch (view.getId()) {
		case R.id.complete_data_plate_num:
			intent.putExtra("inputTitleKey", "车牌号");
			intent.putExtra("inputMaxKey", 12);
			intent.putExtra("inputTextWatchKey", "inputPlateNum");
			intent.putExtra("inputMethodKey", 144);
			String plateNum = this.activity.plateNumView.getText().toString().trim();
			// Blank or whitespace-only text is not passed, so the input screen opens empty.
			if (!"".equals(plateNum))
				intent.putExtra("inputContentKey", plateNum);
			this.activity.startActivityForResult(intent, 300);
			break;
		case R.id.complete_data_truck_owner:
			intent.putExtra("inputTitleKey", "车主姓名");
			intent.putExtra("inputMaxKey", 15);
			String owner = this.activity.ownerView.getText().toString().trim();
			if (!"".equals(owner))
				intent.putExtra("inputContentKey", owner);
			this.activity.startActivityForResult(intent, 301);
			break;
		case R.id.complete_data_contact:
			intent.putExtra("inputTitleKey", "联系方式");
			intent.putExtra("inputMaxKey", 11);
			intent.putExtra("inputMethodKey", 2);
			String contact = this.activity.contactView.getText().toString().trim();
			if (!"".equals(contact))
				intent.putExtra("inputContentKey", contact);
			this.activity.startActivityForResult(intent, 302);
		}
	}

}
