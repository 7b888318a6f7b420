/*
 * Sends MessageService's 50-second heartbeat. While the network is up, it sends a NOOP command on
 * the current websocket and queues the next heartbeat. With no network, the chain stops and a
 * reconnect is queued through openHandler after 180 seconds.
 */
package com.dorvoza.service;

import android.os.Handler;
import android.os.Message;

import com.dorvoza.util.AppUtils;

final class NoopHeartbeatHandler extends Handler {
    final MessageService service;
    
    NoopHeartbeatHandler(MessageService service) {
        this.service = service;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    // A failed send, including one on a null client, is ignored, and the next
                    // heartbeat is still queued.
                    service.webSocketClient.send(String.format("{\"cmd\":\"NOOP\", \"sn\": %d}",
                                                            MessageService.noopSerial));
                } catch (Exception ignore) {}
                service.noopHandler.sendEmptyMessageDelayed(0, 50000L);
            } else {
                service.openHandler.sendEmptyMessageDelayed(1, 180000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
