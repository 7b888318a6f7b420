/*
 * Registers a payment account for the user in the background. The account and name from the
 * activity's zhiFuBaoInfo are form-posted with the current access token. A 401 answer leads to a
 * token refresh and a retry, and a 201 answer yields the new account id. That id, or null on any
 * failure, reaches onPostExecute on the UI thread. From there it either returns the updated
 * zhiFuBaoInfo to the caller and finishes the activity, or shows an error chosen by errorCode.
 * onPreExecute and onPostExecute show and hide the activity's progress indicator around the
 * request.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.dorvoza.model.Address2;
import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @description 添加支付宝的异步任务
 */
final class AddZhiFuBaoTask extends AsyncTask {

	/**
	 * Set only from an ApiException in requestAddAccount. It stays 0 for every other failure, so
	 * onPostExecute then shows the generic failure message.
	 */
	private int errorCode;
	final BindingZhiFuBaoActivity activity;

	private AddZhiFuBaoTask(BindingZhiFuBaoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only forwards to the private
	 * one.
	 */
	AddZhiFuBaoTask(BindingZhiFuBaoActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestAddAccount();
	}

	private String requestAddAccount() {
		String accountId = null;
		try {
			ApiClient apiClient = ApiClient.getInstance();
			// Local copies of the tokens are replaced after each refresh, so the retry posts with
			// the new access token.
			String accessToken = DorvoZaApplication.accessToken;
			String refreshToken = DorvoZaApplication.refreshToken;
			Address2 address2 = this.activity.zhiFuBaoInfo;
			// 提交请求
			while (true) {
				// Each pass rebuilds the request, so a retry after a 401 re-sends the same body
				// with the refreshed token. The loop ends on 201, on any other status, or when a
				// call throws.
				StringBuilder builder1 = new StringBuilder(
						"https://api.freight-app.example/v1.7/wallet/alipaies");
				String account = address2.account;
				String name = address2.name;
				// The name is URL-encoded as UTF-8 for the form body; the account is encoded only
				// when it is non-null.
				name = URLEncoder.encode(name, "utf-8");
				HttpClient.getInstance();
				HttpResponse response = HttpClient.post(accessToken,
						(builder1.toString()), ("account="
								+ (account == null ? account : URLEncoder.encode(account, "utf-8"))
								+ "&name=" + name));
				// A null response is handed to throwOnError. Anything thrown inside the loop lands
				// in the catches below and leaves accountId null.
				if (response == null) {
					ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
				}
				// A 201 whose JSON body lacks "id" still ends the loop but returns null.
				// onPostExecute treats that as a failure with errorCode 0.
				if (response.code == 201) {
					// that's good, and we are done.
					JSONObject dataObj = new JSONObject(response.body);
					if (dataObj.has("id")) {
						accountId = dataObj.getString("id");
					}
					break;
				} else if (response.code == 401) { // session 失效
					Token newToken = apiClient.refreshTokens(accessToken,
							refreshToken);
					// applySession stores the new tokens for the rest of the app; the locals below
					// are updated separately for the next pass of this loop.
					ApiClient.applySession(newToken);
					accessToken = newToken.accessToken;
					refreshToken = newToken.refreshToken;
				} else {
					// otherwise, it's something bad.
					ApiClient.throwOnError(response, null);
					break;
				}
			}
		} catch (ApiException e) {
			Log.w(BindingZhiFuBaoActivity.TAG, "AddBankCardTask api exception -->> error ", e);
			// Keeps the API error code so onPostExecute can tell 412 apart from other failures.
			this.errorCode = e.code;
		} catch (Exception e) {
			Log.w(BindingZhiFuBaoActivity.TAG, "AddBankCardTask -->> error ", e);
		}
		return accountId;
	}


	@Override
	protected final void onPostExecute(Object result) {
		String bankId = (String) result;
		// The progress indicator is hidden first, whatever the outcome.
		BindingZhiFuBaoActivity.setProgressVisible(this.activity, false);
		if (bankId != null) {
			BindingZhiFuBaoActivity.application
					.showToast(this.activity.getString(R.string.add_zhifubao_success));
			// The server id is written into the shared zhiFuBaoInfo before it goes into the result
			// Intent, so the caller receives the account with its id set.
			this.activity.zhiFuBaoInfo.id = bankId;
			Intent resultData1 = new Intent();
			resultData1.putExtra("bankorzhifubaodatakey",
					this.activity.zhiFuBaoInfo);
			this.activity.setResult(Activity.RESULT_OK, resultData1);
			this.activity.finish();
		} else {
			// Code 412 also sets the global flag vipChanged.
			if (this.errorCode == 412) {
				BindingZhiFuBaoActivity.application.showToast(this.activity
						.getString(R.string.vip_disable_can_not_add_zhifubao));
				DorvoZaApplication.vipChanged = true;
			} else {
				// Fallback for every other code, including 0 when no ApiException occurred.
				BindingZhiFuBaoActivity.showTaskError(this.activity,
						activity.getString(R.string.add_zhifubao_failed));
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		BindingZhiFuBaoActivity.setProgressVisible(this.activity, true);
	}

}
