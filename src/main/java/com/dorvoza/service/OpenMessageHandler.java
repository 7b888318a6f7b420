/*
 * Reconnects MessageService when its queued message arrives. With a network, it calls connect
 * using the application's latest per-channel values and starts a heartbeat after 50 seconds.
 * Without one, it queues itself again after 180 seconds, so retries go on until the network
 * returns.
 */
package com.dorvoza.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorvoza.util.AppUtils;

final class OpenMessageHandler extends Handler {
    final MessageService service;
    
    OpenMessageHandler(MessageService service) {
        this.service = service;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        try {
            if (AppUtils.isNetworkAvailable()) {
                // 重新连接
                MessageService pushService = service;
                pushService.connect(pushService.app.getPublicMessageId("latest_message_id"),
                                pushService.app.getLatestPrivateMessageId(),
                                pushService.app.getPublicMessageId("channel.media"),
                                pushService.app.getPublicMessageId("channel.petrol_price"),
                                pushService.app.getPublicMessageId("channel.gas_price"));
                // The heartbeat is queued with no check, unlike onStartCommand, which calls
                // hasMessages first.
                service.noopHandler.sendEmptyMessageDelayed(0, 50000L);
            } else {
                service.openHandler.sendEmptyMessageDelayed(1, 180000L);
            }
        } catch (Exception e) {
            Log.w(MessageService.logTag, "send Open message error -->> ", e);
        }
    }
    
}
