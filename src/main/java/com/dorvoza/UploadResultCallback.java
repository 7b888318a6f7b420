package com.dorvoza;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Records the CDN address of each successfully uploaded photo in the next pendingPaths slot.
 */
final class UploadResultCallback implements UpCompletionHandler {
	final UploadPhotoTask2 task;

	UploadResultCallback(UploadPhotoTask2 uploadPhotoTask2) {
		task = uploadPhotoTask2;
	}

	@Override
	public final void complete(String key, ResponseInfo responseInfo,
			JSONObject jsonObject) {
		try {
			if (responseInfo.statusCode == 200) {
				// Slots are filled in completion order, not photo order; uploadedCount must stay
				// below pendingPaths.length.
				task.activity.pendingPaths[task.uploadedCount] = (
						new StringBuilder())
						.append("http://cdn.truckapp.example/").append(key)
						.toString();

				task.uploadedCount++;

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
