/*
 * Handles a pushed-message broadcast: it stores the message through MessageService according to
 * its channel, records the latest id and counts unread messages. It then rebroadcasts to the main
 * activity when the app is in the foreground, or passes title and content to the service's
 * notification handler. Public and media messages use the public receiver action, and any channel
 * containing "private" uses the private one. Fuel-price messages are only stored. Each run also
 * rewrites service.active.
 */
package com.dorvoza.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.dorvoza.util.cache.AppDatabase;

import java.util.Iterator;

import org.json.JSONObject;

final class MessageBroadcastReceiver extends BroadcastReceiver {

    final MessageService service;

    MessageBroadcastReceiver(MessageService service) {
        this.service = service;
    }

    /**
     * Always 1, and used as Message.what for every notification request.
     */
    private int messageWhat = 1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String messageContent = intent.getStringExtra("messageContentKey");
            String channel = intent.getStringExtra("channelKey");

            // the app counts as running when a task has this package both on top and at its base
            boolean running = false;
            // Asks for at most 100 tasks, and the loop stops at the first match.
            Iterator<ActivityManager.RunningTaskInfo> iterator = ((ActivityManager) service.app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100).iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo info = iterator.next();
                if (info.topActivity.getPackageName().equals(service.packageName) && info.baseActivity.getPackageName().equals(service.packageName)) {
                    running = true;
                    break;
                }
            }
            service.active = running;
            String content = null;
            // Content that isn't a JSON object throws here, and the catch below logs it and drops
            // the message.
            JSONObject messageObj = new JSONObject(messageContent);
            int unread;
            Intent messageIntent = null;
            if (channel != null) {
                switch (channel) {
                    case "channel.public":
                        // If insertMessage returns false, unread stays 0, so neither a broadcast
                        // nor a notification follows.
                        if (service.insertMessage(messageObj, "channel.public")) {
                            // Public ids are saved under the key "latest_message_id", while media
                            // and fuel prices use their channel name as the key.
                            service.app.savePublicMessageId(messageObj.getString("id"), "latest_message_id");
                            unread = AppDatabase.getInstance(service.account).countUnreadMessages("channel.public");
                            content = messageObj.getString("content");
                            messageIntent = new Intent("com.dorvoza.mainActivity.public.message.receiver.action");
                            messageIntent.putExtra("publicMessageSumKey", unread);
                            messageIntent.putExtra("publicMessageContentKey", content);
                        } else {
                            unread = 0;
                        }
                        break;
                    case "channel.media":
                        if (service.insertMessage(messageObj, "channel.media")) {
                            service.app.savePublicMessageId(messageObj.getString("id"), "channel.media");
                            // The count is taken from "channel.public", so a media message reports
                            // the public unread total in the same extras as a public message.
                            unread = AppDatabase.getInstance(service.account).countUnreadMessages("channel.public");
                            // For media, content is itself a JSON string, and its inner "content"
                            // field becomes the text that is sent on.
                            JSONObject mediaObject = new JSONObject(messageObj.getString("content"));
                            content = mediaObject.getString("content");
                            messageIntent = new Intent("com.dorvoza.mainActivity.public.message.receiver.action");
                            messageIntent.putExtra("publicMessageSumKey", unread);
                            messageIntent.putExtra("publicMessageContentKey", content);
                        } else {
                            unread = 0;
                        }
                        break;
                    case "channel.petrol_price":
                    case "channel.gas_price":
                        boolean insert;
                        if ("channel.petrol_price".equals(channel)) {
                            insert = service.insertFuelPriceMessage(messageObj, "channel.petrol_price");
                            if (insert) {
                                service.app.savePublicMessageId(messageObj.getString("id"), "channel.petrol_price");
                            }
                        } else {
                            insert = service.insertFuelPriceMessage(messageObj, "channel.gas_price");
                            if (insert) {
                                service.app.savePublicMessageId(messageObj.getString("id"), "channel.gas_price");
                            }
                        }
                        // Fuel-price messages never set unread, so they are stored without any
                        // broadcast or notification.
                        unread = 0;
                        break;
                    default:
                        // Any channel name that doesn't contain "private" is skipped here without
                        // being stored.
                        if (!channel.contains("private")) {
                            unread = 0;
                            break;
                        }
                        if (service.insertMessage(messageObj, "channel.private")) {
                            String id = messageObj.getString("id");
                            // The private id goes to its own preferences file,
                            // "current_private_message_id", rather than through
                            // savePublicMessageId.
                            SharedPreferences.Editor editor = service.app.getSharedPreferences("current_private_message_id", Context.MODE_PRIVATE).edit();
                            editor.putString("latest_message_id", id);
                            editor.apply();
                            unread = AppDatabase.getInstance(service.account).countUnreadMessages("channel.private");
                            content = messageObj.getString("content");
                            messageIntent = new Intent("com.dorvoza.mainActivity.private.message.receiver.action");
                            messageIntent.putExtra("privateMessageSumKey", unread);
                            messageIntent.putExtra("privateMessageContentKey", content);
                        } else {
                            unread = 0;
                        }
                        break;
                }
            } else {
                unread = 0;
            }
            // A positive count occurs only after a successful insert, so messageIntent and content
            // are set at this point. Example: a new private message with 3 unread in the database
            // sends privateMessageSumKey 3.
            if (unread > 0) {
                if (service.active) {
                    Log.e(MessageService.logTag, "the app is running");
                    service.sendBroadcast(messageIntent);
                } else {
                    Log.e(MessageService.logTag, "the app is not running");
                    Message message = new Message();
                    // The notification path needs the message's "title" field; if it is missing,
                    // getString throws and nothing is shown.
                    message.obj = new String[]{messageObj.getString("title"), content};
                    message.what = messageWhat;
                    service.notifyHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            Log.w(MessageService.logTag, "MessageBroadcastReceiver error -->>", e);
        }
    }
}
