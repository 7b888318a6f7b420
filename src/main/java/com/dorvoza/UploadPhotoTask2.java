/*
 * Background task that uploads the application photos through the Qiniu UploadManager. For each
 * path in activity.photoPaths whose file exists, it reads compressed image bytes and queues a put
 * whose UploadResultCallback carries that path's index. Results reach the activity as
 * resultHandler messages, since this task has no post-execute step.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.upload.QiniuConfig;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

final class UploadPhotoTask2 extends AsyncTask {
	private boolean succeeded;
	final ApplyVipActivity activity;

	private UploadPhotoTask2(ApplyVipActivity applyVipActivity) {
		super();
		succeeded = false;
		activity = applyVipActivity;
	}

	UploadPhotoTask2(ApplyVipActivity applyVipActivity,
			byte byte1) {
		this(applyVipActivity);
	}

	private Boolean uploadPictures() {
		try {
			QiniuConfig qiniuConfig = QiniuConfig.getInstance();
			String uploadToken = qiniuConfig.getUploadToken();
			UploadManager qiniuUploader = qiniuConfig.getUploadManager();
			int len = activity.photoPaths.length;
			for (int i = 0; i < len; i++) {
				File f = new File(activity.photoPaths[i]);
				// Paths with no file on disk are skipped, so their slots never receive an upload
				// callback.
				if (f.exists()) {
					byte[] bytes = AppUtils
							.readCompressedImage(activity.photoPaths[i]);

					// the MD5 hex of the picture bytes is used as the upload key
					String fileName = Md5Util.toHexString(Md5Util.md5(bytes));
					qiniuUploader.put(bytes, fileName, uploadToken,
							new UploadResultCallback(this, i), null);
				}
			}
		} catch (Exception ex) {
			// Any exception stops the loop, and empty message 0 reports it to the activity's
			// handler.
			activity.resultHandler.sendEmptyMessage(0);
			succeeded = false;
		}
		return succeeded;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfVoid) {
		return uploadPictures();
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress(true, 0);
	}
}
