/*
 * Compresses each existing photo in activity.photoPaths, names it by the hex MD5 of the compressed
 * bytes, records its URL in a fresh pendingList and queues the upload with UploadManager. Each
 * finished upload goes through UploadPhotoCallback, which posts a running count to updateHandler.
 * The handler starts CreateReceiptOrderTask once that count equals the number of photos. Any
 * exception here posts 0, which clears pendingList and shows an error.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.upload.QiniuConfig;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;

final class UploadPhotoTask extends AsyncTask<Void, Void, Void> {
    /**
     * Starts at 1 because the callback posts the value and then increments it, so the first
     * finished upload posts 1 and the n-th posts n.
     */
    int uploadedCount = 1;
    final UploadReceiptActivity activity;

    private UploadPhotoTask(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    UploadPhotoTask(UploadReceiptActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            QiniuConfig config = QiniuConfig.getInstance();
            String token = config.getUploadToken();
            UploadManager uploader = config.getUploadManager();
            // The receipt URLs follow the photo order, so the server's answer for each receipt
            // lines up with photoPaths.
            activity.pendingList = new ArrayList<>();

            for (String path : activity.photoPaths) {
                File file = new File(path);
                // A missing file is skipped: no URL is added and no upload is queued for it.
                if (file.exists()) {
                    byte[] compressedImage = AppUtils.readCompressedImage(path);
                    // Identical compressed bytes yield the same name, and so the same URL.
                    String name = Md5Util.toHexString(Md5Util.md5(compressedImage));
                    activity.pendingList.add("http://receipts.cdn.example/" + name);
                    // Completion is reported later through the callback, not by this call.
                    uploader.put(compressedImage, name, token, new UploadPhotoCallback(this), null);
                }
            }
        } catch (Exception e) {
            Log.w(UploadReceiptActivity.tag, "UpLoadPhotoTask -->> error", e);
            activity.updateHandler.sendEmptyMessage(0);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Shows the progress display at 0 before any work starts.
        activity.showUploadProgress(true, 0);
    }
}
