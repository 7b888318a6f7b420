/*
 * Installs an apk that showUpdateDialog already found and md5-verified, then cancels notification
 * 1761 when a notification manager exists.
 */
package com.dorvoza.util.app;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.util.AppUtils;

import java.io.File;

final class InstallClickListener implements View.OnClickListener {
    final UpdateManager outer;

    final AlertDialog dialog;
    final File apkFile;
    final ReleaseInfo info;

    InstallClickListener(UpdateManager outer, AlertDialog dialog, File apkFile, ReleaseInfo info) {
        this.outer = outer;
        this.dialog = dialog;
        this.apkFile = apkFile;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The release md5 travels with the file URI into AppUtils.installApk.
        AppUtils.installApk(Uri.fromFile(apkFile), UpdateManager.app, info.md5);
        if (outer.notificationManager != null) {
            outer.notificationManager.cancel(1761);
        }
    }
}
