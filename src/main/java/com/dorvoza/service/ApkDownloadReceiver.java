/*
 * Reacts to the download-complete broadcast by handing the downloaded update APK, with its
 * expected MD5, to AppUtils.installApk, and then stops the owning UpdateService. The APK path is
 * built from UpdateService.apkPathPrefix plus the version name in service.updateInfo, so
 * updateInfo has to be set before the download finishes.
 */
package com.dorvoza.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dorvoza.util.AppUtils;

import java.io.File;

final class ApkDownloadReceiver extends BroadcastReceiver {

    final UpdateService service;

    ApkDownloadReceiver(UpdateService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is the fallback when the extra is missing, and that value is passed straight
                // on to getUriForDownloadedFile.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Uri apkUri = service.downloadManager.getUriForDownloadedFile(downloadId);
                if (apkUri != null) {
                    // The uri is a content:// one; the md5 is checked on the file it was saved to.
                    AppUtils.installApk(Uri.fromFile(new File(UpdateService.apkPathPrefix
                            + service.updateInfo.versionName + ".apk")), service, service.updateInfo.md5);
                } else if (service.updateInfo != null) {
                    File apkFile = new File(UpdateService.apkPathPrefix + service.updateInfo.versionName + ".apk");
                    if (apkFile.exists()) {
                        AppUtils.installApk(Uri.fromFile(apkFile), service, service.updateInfo.md5);
                    }
                }
                // Runs after either branch, whether or not an install was started, so one
                // completed download ends the service.
                service.stopSelf();
            }
        } catch (Exception e) {
            Log.w(UpdateService.logTag, "DownloadCompleteReceiver error -->> ", e);
        }
    }
}
