/*
 * Compresses activity.portraitBitmap to JPEG and hands it to the upload manager with a fresh
 * upload token, naming the file by the hex MD5 of its bytes. UploadPortraitCallback handles the
 * result.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.upload.QiniuConfig;

/**
 * 通过七牛云计算平台上传用户头像到网络
 *
 */
final class UploadPortraitTask extends AsyncTask {

	final EditUserActivity activity;

	/** 由上传回调置为 true */
	boolean uploadSucceeded = false;

	UploadPortraitTask(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		byte[] file = AppUtils.bitmapToJpegBytes(activity.portraitBitmap);

		try {
			String token = QiniuConfig.getInstance().getUploadToken();
			// 以文件内容的 MD5 作为上传的 key
			QiniuConfig.getInstance().getUploadManager().put(file, Md5Util.toHexString(Md5Util.md5(file)),
					token, new UploadPortraitCallback(this), null);
		} catch (Exception e) {
			uploadSucceeded = false;
		}
		// Returns uploadSucceeded as it stands now; it reads true only if the callback has already
		// run.
		return uploadSucceeded;
	}

}
