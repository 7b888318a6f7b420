package com.dorvoza;

import android.util.Log;

import com.dorvoza.util.qiniu.UploadCallback;
import com.dorvoza.util.qiniu.UploadResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Called once for each finished upload; only status 200 counts toward progress.
 */
final class UploadPhotoCallback implements UploadCallback {
    final UploadPhotoTask task;

    UploadPhotoCallback(UploadPhotoTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(String s, UploadResponse responseInfo, JSONObject jsonObject) {
        try {
            Log.i(UploadReceiptActivity.tag, "the url -->> http://receipts.cdn.example/" + s);
            if (responseInfo.statusCode == 200) {
                // The count is sent before the URL is added, so pendingList can still be one short
                // when the handler sees the final count.
                task.activity.updateHandler.sendEmptyMessage(task.uploadedCount++);
                // The list is created lazily on the first success.
                if (task.activity.pendingList == null) {
                    task.activity.pendingList = new ArrayList<>();
                }
                task.activity.pendingList.add("http://receipts.cdn.example/" + s);
            }
        } catch (Exception e) {
            Log.w(UploadReceiptActivity.tag, "UpLoadPhotoTask -->> error", e);
        }
    }
}
