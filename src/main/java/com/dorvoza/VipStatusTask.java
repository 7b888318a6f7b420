/*
 * Background task that fetches the user's VIP review record and updates the VIP home screen. The
 * background step stores any API error code and a failure flag in fields. onPostExecute reads them
 * on the UI thread to choose between showing the status, showing the apply prompt and reporting a
 * network problem.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.dorvoza.model.VehicleReview;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;

final class VipStatusTask extends AsyncTask {
	private int errorCode;
	private boolean hasError;
	private Handler handler;
	final VipHomeActivity activity;

	public VipStatusTask(VipHomeActivity vipHomeActivity) {
		super();

		handler = null;
		errorCode = 0;
		hasError = false;
		activity = vipHomeActivity;
	}

	private VehicleReview loadVipStatus() {
		VehicleReview vipInfo = null;
		try {
			vipInfo = ApiClient.getInstance().fetchVip(
					DorvoZaApplication.accessToken,
					DorvoZaApplication.refreshToken);
		} catch (ApiException apiEx) {
			// The code is kept so that onPostExecute can show the apply prompt on a 404.
			errorCode = apiEx.code;
			hasError = true;
		} catch (Exception ex) {
			hasError = true;
		}
		return vipInfo;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfVoid) {
		return loadVipStatus();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		VehicleReview vipInfo = (VehicleReview) obj;
		VipHomeActivity.showProgress(activity, false);
		// The checks run in order: a fetched record shows its status and reason, a 404 shows the
		// apply_to_vip text, and any other failure hides the status text and turns the cancel
		// button into a back button.
		if (vipInfo != null) {
			activity.vipInfo = vipInfo;
			String vipStatus = vipInfo.status;
			VipHomeActivity.updateStatus(activity, vipStatus,
					activity.applyToVipStatusText, vipInfo.reason);
		} else if (errorCode == 404) {
			VipHomeActivity.updateStatus(
					activity,
					activity.getString(R.string.apply_to_vip),
					activity.applyToVipStatusText, null);
		} else if (hasError) {
			activity.applyToVipStatusText.setVisibility(View.GONE);
			activity.openVipCancelButton
					.setOnClickListener(new VipBackClickListener(this));
			VipHomeActivity.application.showToast("无法获取当前会员状态, 请检查网络");
		}
	}

	@Override
	protected final void onPreExecute() {
		VipHomeActivity.showProgress(activity, true);
	}
}
