/*
 * Turns a queued message into a status-bar notification using MessageService's shared Notification
 * object. The sender puts the notification id in what and a String array in obj, with the title
 * first and the text second.
 */
package com.dorvoza.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorvoza.FmListActivity;
import com.dorvoza.R;
import com.dorvoza.util.AppUtils;

import java.util.Date;

final class NotifyMessageHandler extends Handler {
    final MessageService service;
    
    NotifyMessageHandler(MessageService service) {
        this.service = service;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        try {
            // If obj is not a String array or has fewer than two entries, the code throws before
            // the inner try and the outer catch logs it.
            String[] messageArray = (String[]) msg.obj;
            int notifyId = msg.what;
            String toastMessage = messageArray[1];
            String title = messageArray[0];
            MessageService service = this.service;
            try {
                RemoteViews notifyContent = new RemoteViews(service.getPackageName(), R.layout.notify_view);
                // 直接通知消息通知
                notifyContent.setTextViewText(R.id.notify_name, title);
                notifyContent.setTextViewText(R.id.notify_msg, toastMessage);
                notifyContent.setTextViewText(R.id.notify_time, AppUtils.formatDate(new Date()));
                // The shared notification is changed in place, so each call replaces the view and
                // intent set by the last one. Different what values still post as separate
                // notifications.
                service.notification.contentView = notifyContent;
                
                Intent i = new Intent(service, FmListActivity.class);
                i.putExtra("fmKey", "systemFm");
                i.putExtra("fromNotifyKey", true);
                // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same
                // PendingIntent, with its extras refreshed. Each one opens FmListActivity with
                // fmKey systemFm.
                service.notification.contentIntent = PendingIntent.getActivity(service, 0, i,
                                                                           PendingIntent.FLAG_UPDATE_CURRENT);
                service.notificationManager.notify(notifyId, service.notification);
            } catch (Exception ignore) {}
            
        } catch (Exception e) {
            Log.w(MessageService.logTag, "notify Message Handler error -->> ", e);
        }
    }
    
}
