/*
 * Uploads the activity's truck photo as JPEG bytes through the Qiniu upload manager, using the hex
 * MD5 of those bytes as the key, so identical images get the same key. The completion callback
 * sets success.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.upload.QiniuConfig;

final class UploadReceiptTask extends AsyncTask<Void, Void, Boolean> {

	final TruckActivity activity;

	String imagePath;
	boolean success = false;

	public UploadReceiptTask(TruckActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	private Boolean uploadReceipt() {

		byte[] data = AppUtils.bitmapToJpegBytes(activity.truckPhoto);
		try {
			String token = QiniuConfig.getInstance().getUploadToken();
			QiniuConfig.getInstance().getUploadManager().put(data, Md5Util.toHexString(Md5Util.md5(data)),
					token, new UploadReceiptCallback(this), null);
		}
		catch (Exception e) {
			success = false;
		}

		// The value returned is the success field as it stands when put returns; if an exception
		// was thrown, the field is left false.
		return success;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return uploadReceipt();
	}
}
