/*
 * Runs after a successful file upload, with the uploaded key as its only argument. It builds the
 * portrait URL, sends it to the API, writes it to the local user row and saves the bitmap as the
 * portrait file. Back on the UI thread, success sets portraitSaved and lets the activity finish if
 * the profile is saved too. Failure shows a toast, deletes the local portrait file, and asks for a
 * new login on a 401.
 */
package com.dorvoza;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.cache.AppDatabase;

/**
 * 将用户头像修改后上传到服务器
 *
 */
final class UpdatePortraitTask extends AsyncTask {

	final EditUserActivity activity;

	/** 服务器返回的错误码 */
	private int errorCode = 0;

	UpdatePortraitTask(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// The caller must pass the uploaded key as the first argument; this read is outside the
		// try.
		String key = (String) args[0];
		boolean result = false;
		try {
			// 七牛上传头像成功，向服务器修改保存记录
			String portraitUrl = "http://cdn.roadservice.example/" + key;

			// 尝试连接服务器，头像保存
			ApiClient apiClient = ApiClient.getInstance();
			String accessToken = EditUserActivity.application.accessToken;
			String refreshToken = EditUserActivity.application.refreshToken;
			apiClient.updatePortrait(accessToken, refreshToken, portraitUrl);

			// 更新到本地数据库
			AppDatabase database = AppDatabase.getInstance(DorvoZaApplication.accountId);
			String account = DorvoZaApplication.accountId;
			ContentValues values = new ContentValues();
			values.put("portrait", portraitUrl);
			// A local database failure is only logged and does not turn the result to false.
			try {
				database.database.update("user", values, "account=?", new String[] {account});
			} catch (Exception e) {
				Log.w(AppDatabase.TAG, "updatePortrait -->> error", e);
			}

			EditUserActivity.savePortraitFile(activity.portraitBitmap);

			result = true;

		} catch (ApiException e) {
			errorCode = e.code;
		} catch (Exception e) {
			// ignored
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((Boolean) result) {
			// 头像上传成功
			EditUserActivity.application.showToast(activity.getString(R.string.upload_portrait_success));
			// finishIfSaved is also called by UpdateProfileTask. Each task sets its own flag
			// before calling it.
			activity.portraitSaved = true;
			EditUserActivity.finishIfSaved(activity);
		} else {
			EditUserActivity.application.showToast(activity.getString(R.string.upload_portrait_fail));
			EditUserActivity.deletePortraitFile();

			// 401 时要求重新登录
			if (errorCode == 401) {
				activity.relogin();
			}
		}
	}

}
