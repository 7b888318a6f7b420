/*
 * Launches InputActivity to edit one of three truck text fields, chosen by the clicked view's id:
 * plate number, owner name or contact phone. Each case sets a title, a maximum length and an input
 * type. The result comes back under a request code unique to that field.
 */
package com.dorvoza;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

final class TruckFieldClickListener implements OnClickListener {

	final TruckActivity activity;

	TruckFieldClickListener(TruckActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(activity, InputActivity.class);
        
		switch(v.getId()) {
		case R.id.truck_plate_num:
			intent.putExtra("inputTitleKey", "车牌号");
			intent.putExtra("inputMaxKey", 12);
			// Only the plate number case sets a text-watch key.
			intent.putExtra("inputTextWatchKey", "inputPlateNum");
			intent.putExtra("inputMethodKey", 144);
			String plateNum = activity.plateNumText.getText().toString().trim();
			// The current trimmed value is passed only when it is non-empty, so an empty field
			// opens the input screen without prefilled content.
			if(!"".equals(plateNum)) {
				intent.putExtra("inputContentKey", plateNum);
			}
			// Request codes 300, 301 and 302 tell the result handler which field the returned text
			// belongs to.
			activity.startActivityForResult(intent, 300);
			break;
		case R.id.truck_owner:
			intent.putExtra("inputTitleKey", "车主姓名");
			intent.putExtra("inputMaxKey", 15);
			intent.putExtra("inputMethodKey", InputType.TYPE_CLASS_TEXT);
			String owner = activity.ownerText.getText().toString().trim();
			if(!"".equals(owner)) {
				intent.putExtra("inputContentKey", owner);
			}
			activity.startActivityForResult(intent, 301);
			break;
		case R.id.truck_contacts:
			intent.putExtra("inputTitleKey", "联系方式");
			intent.putExtra("inputMaxKey", 11);
			intent.putExtra("inputMethodKey", InputType.TYPE_CLASS_NUMBER);
			String phone = activity.contactsText.getText().toString().trim();
			if(!"".equals(phone)) {
				intent.putExtra("inputContentKey", phone);
			}
			activity.startActivityForResult(intent, 302);
			break;
		// A view with any other id starts nothing, and the intent is discarded.
		default:
			break;
		}
	}
}
