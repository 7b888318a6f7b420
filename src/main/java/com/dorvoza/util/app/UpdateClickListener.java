/*
 * Handles the dialog's confirm button when no verified apk is on disk. It closes the dialog, asks
 * the in-package update service to fetch the release, and removes any update notification.
 */
package com.dorvoza.util.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvoza.model.ReleaseInfo;

final class UpdateClickListener implements View.OnClickListener {
    final UpdateManager outer;

    final AlertDialog dialog;
    final ReleaseInfo info;

    UpdateClickListener(UpdateManager outer, AlertDialog dialog, ReleaseInfo info) {
        this.outer = outer;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent updateIntent = new Intent("com.dorvoza.update_app.service");
        updateIntent.putExtra("updateApkKey", info);
        // Setting the package limits the implicit action to a service inside this app.
        updateIntent.setPackage(UpdateManager.app.getPackageName());
        UpdateManager.app.startService(updateIntent);
        // 取消通知
        if (outer.notificationManager != null) {
            outer.notificationManager.cancel(1761);
        }
    }
}
