/*
 * Completion handler for the truck photo upload. On HTTP status 200 it marks the upload task
 * successful and, while an access token is held, starts TruckImageUpdateTask with the task's truck
 * id and the uploaded key s. Other statuses and any exception leave the task unchanged.
 */
package com.dorvoza;

import android.util.Log;

import org.json.JSONObject;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

final class UploadReceiptCallback implements UpCompletionHandler {

	final UploadReceiptTask task;

	UploadReceiptCallback(UploadReceiptTask task) {
		this.task = task;
	}

	@Override
	public void complete(String s, ResponseInfo responseInfo,
			JSONObject jsonObject) {

		try {
			Log.d(TruckActivity.tag, "s = " + s + "  jsonObject = "
					+ jsonObject + "responseInfo = " + responseInfo);
			if (responseInfo.statusCode == 200) {
				task.success = true;
				if (DorvoZaApplication.accessToken != null) {
					new TruckImageUpdateTask(task.activity, task.imagePath)
							.execute(s);
				}
			}
		}
		catch (Exception e) {
		}
	}
}
