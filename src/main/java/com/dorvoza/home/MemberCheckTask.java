/*
 * Checks the user's membership after a receipt tile tap, showing the progress bar while
 * ApiClient.fetchVip runs in the background. When a review comes back, a passed or enabled status
 * opens MyReceiptActivity, and any other status opens VipHomeActivity with review data. A 404 is
 * handled as if the status were the apply_to_vip string, and other failures show an error banner
 * on the fragment.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.MyReceiptActivity;
import com.dorvoza.R;
import com.dorvoza.VipHomeActivity;
import com.dorvoza.model.VehicleReview;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;

import org.apache.http.HttpStatus;

final class MemberCheckTask extends AsyncTask {

    final HomeFragment homeFragment;

    /**
     * Set on any exception from fetchVip, so onPostExecute can tell a failed call from one that
     * returned null without error.
     */
    private boolean loadFailed = false;

    /**
     * Code from ApiException; only 404 changes the outcome.
     */
    private int errorCode = 0;

    private MemberCheckTask(HomeFragment fragment) {
        homeFragment = fragment;
    }

    MemberCheckTask(HomeFragment fragment, byte unused) {
        this(fragment);
    }

    private VehicleReview fetchMembership() {

        VehicleReview vipData = null;
        try {
            ApiClient apiClient = ApiClient.getInstance();
            vipData = apiClient.fetchVip(DorvoZaApplication.accessToken, DorvoZaApplication.refreshToken);
        } catch (ApiException e) {
            errorCode = e.code;
            loadFailed = true;
        } catch (Exception e) {
            loadFailed = true;
        }
        return vipData;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        return fetchMembership();
    }

    @Override
    protected final void onPostExecute(final Object vipData) {

        VehicleReview review = (VehicleReview) vipData;
        // This check comes before the progress bar is hidden, so a detached fragment's bar is left
        // as it is.
        if (homeFragment.getActivity() == null) {
            return;
        }

        homeFragment.progressBar.setVisibility(View.GONE);
        if (review != null) {
            String vipStatus = review.status;
            // 如果服务器返回状态是已启用/直接进入xxx
            if (homeFragment.getString(R.string.passed).equals(vipStatus)
                    || homeFragment.getString(R.string.enabled).equals(vipStatus)) {
                Intent intent = new Intent(homeFragment.getActivity(), MyReceiptActivity.class);
                homeFragment.startActivity(intent);
                // 如果是申请会员
            } else if (homeFragment.getString(R.string.apply_to_vip).equals(vipStatus)) {
                Intent intent = new Intent(homeFragment.getActivity(), VipHomeActivity.class);

                // For the apply status only the status is passed on, not the rest of the server's
                // review.
                VehicleReview bean = new VehicleReview();
                bean.status = vipStatus;
                intent.putExtra("vipDataKey", bean);
                homeFragment.startActivity(intent);
            } else {
                Intent intent = new Intent(homeFragment.getActivity(), VipHomeActivity.class);
                intent.putExtra("vipDataKey", review);
                homeFragment.startActivity(intent);
            }

        } else if (errorCode == HttpStatus.SC_NOT_FOUND) {
            // The status is fixed to the apply_to_vip string, so the MyReceiptActivity branch and
            // the null-review branch are reached only if that string equals the passed or enabled
            // one. Otherwise VipHomeActivity opens with a review that holds only the status.
            String vipStatusInPref = homeFragment.getString(R.string.apply_to_vip);
            if (homeFragment.getString(R.string.passed).equals(vipStatusInPref)
                    || homeFragment.getString(R.string.enabled).equals(vipStatusInPref)) {
                Intent intent = new Intent(homeFragment.getActivity(), MyReceiptActivity.class);
                homeFragment.startActivity(intent);
                // 如果是申请会员
            } else if (homeFragment.getString(R.string.apply_to_vip).equals(vipStatusInPref)) {
                Intent intent = new Intent(homeFragment.getActivity(), VipHomeActivity.class);
                VehicleReview bean = new VehicleReview();
                bean.status = vipStatusInPref;
                intent.putExtra("vipDataKey", bean);
                homeFragment.startActivity(intent);
            } else {
                Intent intent = new Intent(homeFragment.getActivity(), VipHomeActivity.class);
                intent.putExtra("vipDataKey", (VehicleReview) null);
                homeFragment.startActivity(intent);
            }
        } else if (loadFailed) {
            // Reached only when no 404 was seen; a null result with no exception shows nothing,
            // though the progress bar is still hidden.
            homeFragment.showError(true, "\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u4f1a\u5458\u72b6\u6001, \u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before fetchVip; onPostExecute sets the bar back to GONE.
        homeFragment.progressBar.setVisibility(View.VISIBLE);
    }
}
