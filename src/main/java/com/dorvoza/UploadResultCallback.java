package com.dorvoza;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Records the CDN address of a successfully uploaded photo in its own pendingPaths slot.
 */
final class UploadResultCallback implements UpCompletionHandler {
	final UploadPhotoTask2 task;
	/** The photo's index in photoPaths, whatever order the uploads finish in. */
	final int slot;

	UploadResultCallback(UploadPhotoTask2 uploadPhotoTask2, int slot) {
		task = uploadPhotoTask2;
		this.slot = slot;
	}

	@Override
	public final void complete(String key, ResponseInfo responseInfo,
			JSONObject jsonObject) {
		try {
			if (responseInfo.statusCode == 200) {
				task.activity.pendingPaths[slot] = (
						new StringBuilder())
						.append("http://cdn.truckapp.example/").append(key)
						.toString();

				// Message 1 reports one finished upload; a failed upload only shows a toast.
				task.activity.resultHandler.sendEmptyMessage(1);
			} else {
				ApplyVipActivity.application
						.showToast(task.activity
								.getString(R.string.upload_pic_fail));
			}
		} catch (Exception ex) {
			Log.w(ApplyVipActivity.TAG,
					"UpLoadPhotoTask -->> error", ex);
		}
	}
}
