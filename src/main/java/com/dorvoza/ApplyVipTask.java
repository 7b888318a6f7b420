/*
 * Submits a VIP application on a background thread and reports the outcome to ApplyVipActivity.
 * doInBackground posts the contact's two image values, phone and code as a form body with the
 * current access token. Status 201 means success, status 401 triggers a token refresh and another
 * attempt, and any other status is passed to ApiClient.throwOnError. Exceptions are logged and
 * yield false, and onPostExecute turns the boolean into a toast plus either finishing with
 * RESULT_OK or resetting the submit state.
 */
package com.dorvoza;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.model.ContactDetails;
import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;

final class ApplyVipTask extends AsyncTask<ContactDetails, Void, Boolean> {

	final ApplyVipActivity activity;

	private ApplyVipTask(ApplyVipActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor over the private one.
	 */
	ApplyVipTask(ApplyVipActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected Boolean doInBackground(ContactDetails... params) {
		// Precondition: execute must be given at least one ContactDetails, and only the first is
		// read.
		ContactDetails contact = params[0];
		boolean success = false;

		try {
			ApiClient apiClient = ApiClient.getInstance();
			// Tokens are copied into locals so that a refresh inside the loop can replace them for
			// the retry.
			String accessToken = DorvoZaApplication.accessToken;
			String refreshToken = DorvoZaApplication.refreshToken;

			HttpResponse response = null;
			// a 401 refreshes the tokens and sends the request again
			for (;;) {
				String url = "https://api.truckapp.example/v1.7/vip";
				String identify = contact.firstImage;
				String vehicleLicense = contact.secondImage;
				String phone = contact.phone;
				
				// Values are joined as they are, in the order identify, vehicle-license, phone,
				// code; for example phone 123 and code 45 end the body with &phone=123&code=45.
				StringBuilder sb = new StringBuilder();
				sb.append("identify=").append(identify)
				    .append("&vehicle-license=").append(vehicleLicense)
				    .append("&phone=").append(phone)
				    .append("&code=").append(contact.code);
				HttpClient.init();
				
				response = HttpClient.post(accessToken, url, sb.toString());
				if (response == null) {
					ApiClient.throwOnError(response, null);
				}

				if (response.code == 201) {
					success = true;
					break;
				}

				if (response.code == 401) {
					// The refreshed pair goes to applySession and is also copied into the locals,
					// so the next pass posts with the new access token.
					Token token = apiClient.refreshTokens(accessToken, refreshToken);
					ApiClient.applySession(token);
					accessToken = token.accessToken;
					refreshToken = token.refreshToken;
				}
				else {
					ApiClient.throwOnError(response, null);
					break;
				}
			}
		}
		catch (ApiException e) {
			Log.w(ApplyVipActivity.TAG, "apply to vip error -->> ", e);
			Log.w(ApplyVipActivity.TAG, "the error code -->> " + e.code);
		}
		catch (Exception e) {
			Log.w(ApplyVipActivity.TAG, "apply to vip error -->> ", e);
		}

		// This is false after any exception, including one thrown by throwOnError for a status
		// other than 201 or 401.
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// The progress indicator is hidden first, whichever way the request ended.
		activity.showProgress(false, 0);
		if (success) {
			ApplyVipActivity.application.showToast(activity.getString(R.string.commit_success));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ApplyVipActivity.resetSubmitState(activity);
			ApplyVipActivity.application.showToast(activity.getString(R.string.commit_failed));
		}
	}
}
