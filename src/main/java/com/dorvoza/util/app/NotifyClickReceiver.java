/*
 * Receives the broadcast from the notification button that CancelClickListener posts. It starts
 * the app's update service with the release attached and removes that notification.
 */
package com.dorvoza.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvoza.model.ReleaseInfo;

final class NotifyClickReceiver extends BroadcastReceiver {
    final UpdateManager outer;
    private ReleaseInfo info;
    private int notificationId;

    public NotifyClickReceiver(UpdateManager outer, ReleaseInfo info) {
        this.outer = outer;
        this.info = info;
        this.notificationId = 1761;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent updateIntent = new Intent("com.dorvoza.update_app.service");
        // The action, extra key and package match UpdateClickListener, so the service gets the
        // same request from either path.
        updateIntent.putExtra("updateApkKey", info);
        updateIntent.setPackage(UpdateManager.app.getPackageName());
        UpdateManager.app.startService(updateIntent);
        // 取消通知
        outer.notificationManager.cancel(notificationId);
    }
}
