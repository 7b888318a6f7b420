package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.qiniu.QiniuConfig;
import com.dorvoza.util.qiniu.QiniuUploader;

import java.io.File;

/**
 * Uploads each existing photo file under the MD5 hex of its compressed bytes.
 */
final class UploadPhotoTask extends AsyncTask<Void, Void, Void> {
    /**
     * Starts at 1, so the first finished upload sends message 1; the handler compares this count
     * with photoPaths.size().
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
            String token = config.getToken();
            QiniuUploader uploader = new QiniuUploader();

            for (String path : activity.photoPaths) {
                File file = new File(path);
                // Missing files are skipped, so the count may never reach the total and no order
                // is created.
                if (file.exists()) {
                    byte[] compressedImage = AppUtils.readCompressedImage(path);
                    String name = Md5Util.toHexString(Md5Util.md5(compressedImage));
                    uploader.upload(compressedImage, name, token, new UploadPhotoCallback(this));
                }
            }
        } catch (Exception e) {
            Log.w(UploadReceiptActivity.tag, "UpLoadPhotoTask -->> error", e);
            // Any failure, including the upload token, ends the loop and sends message 0.
            activity.updateHandler.sendEmptyMessage(0);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        UploadReceiptActivity.access$900(activity, true, 0);
    }
}
