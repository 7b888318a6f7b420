/*
 * Handles the update dialog's cancel button. It first turns off further update checks. It then
 * replaces the dialog with a custom notification whose button broadcasts "notify_click_action" to
 * a freshly registered NotifyClickReceiver, which carries the same ReleaseInfo on to the update
 * service.
 */
package com.dorvoza.util.app;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;

import com.dorvoza.R;
import com.dorvoza.model.ReleaseInfo;

import java.io.File;

final class CancelClickListener implements View.OnClickListener {
    final UpdateManager outer;

    final ReleaseInfo info;
    final AlertDialog dialog;

    CancelClickListener(UpdateManager outer, ReleaseInfo info, AlertDialog dialog) {
        this.outer = outer;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Cleared before anything else, so checkUpdate does nothing from now on even if building
        // the notification fails below.
        UpdateManager.app.updateCheckEnabled = false;
        try {
            // 注册通知点击的广播接收器
            NotifyClickReceiver receiver;
            IntentFilter intent = new IntentFilter();
            intent.addAction("notify_click_action");
            receiver = new NotifyClickReceiver(outer, info);
            // Registered on the application context, so the receiver outlives the dialog; each
            // cancel click registers another one.
            UpdateManager.app.registerReceiver(receiver, intent);
            Intent notificationIntent = new Intent("notify_click_action");
            PendingIntent contentIntent = PendingIntent.getBroadcast(UpdateManager.app, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // 设置通知内容的标题和内容
            RemoteViews rv = new RemoteViews(UpdateManager.app.getPackageName(), R.layout.notify_download_view);

            rv.setTextViewText(R.id.notify_name, "货运通" + info.versionName + "新增站点！");
            rv.setTextViewText(R.id.notify_content, info.summary);
            // Only the file's existence picks between the install and download-and-install labels;
            // the md5 check that showUpdateDialog ran is not repeated.
            if (new File(outer.apkPath).exists()) {
                rv.setTextViewText(R.id.notify_time, "安装");
            } else {
                rv.setTextViewText(R.id.notify_time, "下载安装");
            }

            rv.setOnClickPendingIntent(R.id.notify_time, contentIntent);

            // The content view is swapped on the shared notification object, which is then posted
            // under id 1761, the id the other update classes cancel.
            outer.notification.contentView = rv;
            // 把Notification传递给NotificationManager
            outer.notificationManager.notify(1761, outer.notification);
        } catch (Exception e) {
        }
        // Sits after the try block, so the dialog closes even when the notification could not be
        // posted.
        dialog.dismiss();
    }
}
