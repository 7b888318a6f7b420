/*
 * Drives the upload screen on the main thread. It receives running counts from upload callbacks, 0
 * when UploadPhotoTask fails, and outcome codes from CreateReceiptOrderTask. The codes -1, 0, 10,
 * 500 and 412 have fixed meanings, and any other value is handled as an upload count.
 */
package com.dorvoza;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

final class UploadReceiptHandler extends Handler {
    final UploadReceiptActivity activity;

    UploadReceiptHandler(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Keeps only the failed entries in previewList, photoPaths and pendingList, which rely
            // on sharing one order. Example: with 4 photos and failed indexes [1, 3], each list
            // drops entries 2 and 0, leaving the photos that were at 1 and 3.
            case -1:
                @SuppressWarnings("unchecked")
                List<Integer> errorIndex = (List<Integer>) msg.obj;

                // walk backwards so removals do not shift the indexes still to be checked
                for (int i = activity.previewList.size() - 1; i >= 0; i--) {
                    if (!errorIndex.contains(i)) {
                        activity.previewList.remove(i);
                    }
                }

                for (int i = activity.photoPaths.size() - 1; i >= 0; i--) {
                    if (!errorIndex.contains(i)) {
                        activity.photoPaths.remove(i);
                    }
                }

                for (int i = activity.pendingList.size() - 1; i >= 0; i--) {
                    if (!errorIndex.contains(i)) {
                        activity.pendingList.remove(i);
                    }
                }

                // Shows how many receipts failed and re-enables the upload button so the kept
                // photos can be sent again.
                activity.showError(true, "有" + errorIndex.size() + " 张小票上传失败");
                activity.showUploadProgress(false, 0);
                activity.setUploadClickable(true);
                activity.photoAdapter.notifyDataSetChanged();
                break;
            case 0:
                // pendingList is created only once UploadPhotoTask runs, hence the null check.
                if (activity.pendingList != null) {
                    activity.pendingList.clear();
                }
                activity.showError(true, "上传出现异常");
                activity.showUploadProgress(false, 0);
                activity.setUploadClickable(true);
                break;
            // All receipts accepted: returns RESULT_OK and leaves the screen.
            case 10:
                UploadReceiptActivity.application.showToast("全部上传成功");
                activity.setResult(Activity.RESULT_OK);
                activity.onBackPressed();
                break;
            case 500:
                activity.showError(true, activity.getString(R.string.network_is_error_can_not_upload_receipt_please_try_again));
                activity.showUploadProgress(false, 0);
                activity.setUploadClickable(true);
                break;
            // Unlike the other failures, this leaves upload disabled and sets the app-wide
            // vipChanged flag.
            case 412:
                activity.showError(true, activity.getString(R.string.vip_disable_can_not_upload_receipt));
                activity.showUploadProgress(false, 0);
                activity.setUploadClickable(false);
                DorvoZaApplication.vipChanged = true;
                break;
            default:
                // An upload count. Example: with 3 photos the messages 1, 2 and 3 arrive, and on 3
                // the order request starts.
                activity.showUploadProgress(true, msg.what);

                if (msg.what == activity.photoPaths.size()) {
                    new CreateReceiptOrderTask(activity, (byte) 0).execute();
                }
                break;
        }
    }
}
