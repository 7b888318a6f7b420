/*
 * Loads the cached portrait of the current account and shows it as a circular bitmap in
 * activity.portraitImage. It sets an ImageView directly, which Android allows only on the UI
 * thread.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;

import java.io.File;

final class PortraitLoader implements Runnable {

	final EditUserActivity activity;

	PortraitLoader(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The path is the hex MD5 of the account id's bytes inside the portrait directory, so each
		// account has one fixed cache file.
		String portraitFileName = String.valueOf(StoragePaths.portraitDir) + File.separator
			+ Md5Util.toHexString(Md5Util.md5(DorvoZaApplication.accountId.getBytes()));
		File portraitFile = new File(portraitFileName);
		// When no cached file exists, nothing is done.
		if (portraitFile.exists()) {
			try {
				byte[] portraitBytes = AppUtils.readFileBytes(portraitFile);
				Bitmap portraitBitmap = BitmapFactory.decodeByteArray(
					portraitBytes, 0, portraitBytes.length
				);
				activity.portraitImage.setImageBitmap(AppUtils.toCircleBitmap(portraitBitmap));
			} catch (Exception e) {
				// 读取失败时保留原头像
			}
		}
	}

}
