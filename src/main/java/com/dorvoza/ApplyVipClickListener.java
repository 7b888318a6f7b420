/*
 * Handles taps on the apply-VIP page: each tap hides the keyboard, records in the activity's
 * static photoIndex which photo slot is being filled, and then opens PickPhotosActivity to pick
 * one photo.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

import com.dorvoza.util.AppUtils;

/**
 * 申请vip页面的点击监听器
 */
final class ApplyVipClickListener implements View.OnClickListener{

	final ApplyVipActivity activity;
	
	ApplyVipClickListener(final ApplyVipActivity a){
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		//隐藏软键盘
		AppUtils.hideKeyboard(this.activity);
		switch (view.getId()) {
			case R.id.apply_upload_id_card_or_car_licence:
				ApplyVipActivity.photoIndex = 0;
				break;
			case R.id.apply_upload_driving_licence:
				ApplyVipActivity.photoIndex = 1;
				break;
			// The re-pick button only hides the preview layout and leaves photoIndex as it was, so
			// it still names the last chosen slot.
			case R.id.apply_re_get_pic:
				this.activity.showPicLayout.setVisibility(View.GONE); 
				break;
			default : break;
		}
		//启动图片选择页面
		final Intent intent = new Intent(this.activity, PickPhotosActivity.class);
		// Every branch, the default included, reaches here; the picked result comes back to the
		// activity with request code 100.
		intent.putExtra("pickPhotoSumKey", 1);
		this.activity.startActivityForResult(intent, 100);
	}

}
