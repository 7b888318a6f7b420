/*
 * Completion handler for the portrait file upload. On HTTP 200 it marks the owning task as
 * succeeded and, if an access token exists, starts UpdatePortraitTask with the uploaded key.
 * Otherwise it deletes the local portrait file and shows a failure toast.
 */
package com.dorvoza;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class UploadPortraitCallback implements UpCompletionHandler {

	final UploadPortraitTask task;

	UploadPortraitCallback(UploadPortraitTask task) {
		this.task = task;
	}

	@Override
	public final void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
		// `key` 为上传后文件的 key
		try {
			if (responseInfo.statusCode == 200) {
				task.uploadSucceeded = true;

				// 向服务器保存新头像地址
				if (  EditUserActivity.application.accessToken != null) {
					new UpdatePortraitTask(task.activity).execute(key);
				}

			} else {
				EditUserActivity.deletePortraitFile();
				EditUserActivity.application.showToast(task.activity.getString(R.string.upload_portrait_fail));
			}
		} catch (Exception e) {
			// ignored
		}
	}

}
