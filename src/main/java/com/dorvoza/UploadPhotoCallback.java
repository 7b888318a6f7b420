package com.dorvoza;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Called once for each finished upload. Every finished upload counts toward progress; the server
 * answers "500" for a receipt whose upload failed, and the handler keeps that photo.
 */
final class UploadPhotoCallback implements UpCompletionHandler {
    final UploadPhotoTask task;

    UploadPhotoCallback(UploadPhotoTask task) {
        this.task = task;
    }

    @Override
    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
        try {
            Log.i(UploadReceiptActivity.tag, "the url -->> http://receipts.cdn.example/" + s
                    + " status -->> " + responseInfo.statusCode);
            task.activity.updateHandler.sendEmptyMessage(task.uploadedCount++);
        } catch (Exception e) {
            Log.w(UploadReceiptActivity.tag, "UpLoadPhotoTask -->> error", e);
        }
    }
}
