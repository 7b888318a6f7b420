/*
 * Posts the edited profile as a form body to the profiles endpoint: name, gender, driving
 * experience, and the portrait and signature when present. On each 401 it refreshes the tokens and
 * posts again, then stores activity.user in the local database. On success the UI thread sets
 * infoSaved and lets the activity finish once the portrait side is done. On failure it hides the
 * progress bar, shows a toast, and asks for a new login when the API error code is 401.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.view.View;

import com.dorvoza.model.Registration;
import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.api.PortraitErrors;
import com.dorvoza.util.cache.AppDatabase;

import java.net.URLEncoder;

/**
 * 将用户信息修改后上传到服务器
 *
 */
final class UpdateProfileTask extends AsyncTask {

	final EditUserActivity activity;

	/** 服务器返回的错误码 */
	private int errorCode = 0;

	UpdateProfileTask(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		boolean result = false;
		try {
			// 尝试连接服务器
			ApiClient apiClient = ApiClient.getInstance();
			String accessToken = EditUserActivity.application.accessToken;

			String refreshToken = EditUserActivity.application.refreshToken;
			String url = "https://api.roadservice.example/v1.7/profiles";
			Registration user = activity.user;
			// name and signature are URL-encoded as UTF-8, while gender, driving_exp and portrait
			// are appended as they are. Example: nickName "A B", gender "m", drivingAge 3, with no
			// portrait or sign, gives name=A+B&gender=m&driving_exp=3. A null nickName throws
			// here, and the task reports failure.
			StringBuilder sb = new StringBuilder(
					"name=").append(URLEncoder.encode(user.nickName, "UTF-8")
			).append("&gender=").append(user.gender);
			sb.append("&driving_exp=").append(user.drivingAge);
			if (user.portrait != null) {
				sb.append("&portrait=").append(user.portrait);
			}
			if (user.sign != null) {
				sb.append("&signature=").append(URLEncoder.encode(user.sign, "UTF-8"));
			}

			// 处理不同的 http 状态码
			HttpResponse response;
			// The loop ends on a 200 or when throwOnError throws. A 401 refreshes the tokens and
			// posts again with the new access token.
			while (true) {
				response = HttpClient.getInstance().post(accessToken, url, sb.toString());

				if (response == null) {
					// If throwOnError returns here, the next line throws NullPointerException,
					// which the generic catch turns into a plain failure.
					ApiClient.throwOnError(null, null);
				}

				if (response.code == 200) {
					break;
				} else if (response.code == 401) {
					// 更新 token 后重试
					final Token token = apiClient.refreshTokens(accessToken, refreshToken);
					ApiClient.applySession(token);
					// The local copies are replaced so the retry posts with the new access token
					// and any further refresh uses the new refresh token.
					accessToken = token.accessToken;
					refreshToken = token.refreshToken;

				} else {
					if (ApiClient.userErrors == null) {
						// The error table is created once and kept in the shared static
						// ApiClient.userErrors.
						ApiClient.userErrors = new PortraitErrors(apiClient);
					}
					ApiClient.throwOnError(response, ApiClient.userErrors);
					break;
				}

			}

			// 更新到本地数据库
			AppDatabase.getInstance(
				DorvoZaApplication.accountId
			).updateUser(
				activity.user, DorvoZaApplication.accountId
			);

			// Reached only after the post and the local update finish without an exception, so any
			// exception leaves result false.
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
			// 保存成功
			EditUserActivity.application.showToast(activity.getString(R.string.data_save_success));
			activity.infoSaved = true;
			EditUserActivity.finishIfSaved(activity);
		} else {
			// The progress bar is hidden only on failure; on success, finishIfSaved handles the
			// screen.
			activity.progressBar.setVisibility(View.GONE);
			EditUserActivity.application.showToast(activity.getString(R.string.data_save_failed));

			// 401 时要求重新登录
			if (errorCode == 401) {
				activity.relogin();
			}
		}
	}

}
