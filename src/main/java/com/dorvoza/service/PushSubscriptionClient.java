/*
 * WebSocket client for MessageService's push connection. On open it subscribes to the public,
 * private, media, petrol-price and gas-price channels. For each message that carries an id, it
 * forwards the raw text to MessageService.sendMessageBroadcast and acknowledges private ones. On
 * close it asks the service to reconnect. Sequence numbers come from MessageService's static
 * counters: private commands use messageCounter and all other commands use noopSerial. The since
 * values are fixed at construction, so resuming from newer ids takes a new client.
 */
package com.dorvoza.service;

import android.util.Log;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

final class PushSubscriptionClient extends WebSocketClient {

    final MessageService messageService;
    /**
     * The last known message id per channel; 0 means the channel is subscribed without a since
     * argument.
     */
    final long publicSince, privateSince, mediaSince, petrolPriceSince, gasPriceSince;

    PushSubscriptionClient(MessageService service, URI uri, Draft protocol, Map<String, String> headers, long publicSince, long privateSince, long mediaSince, long petrolPriceSince, long gasPriceSince) {
        // The final 0 is the connect timeout passed to WebSocketClient.
        super(uri, protocol, headers, 0);
        messageService = service;
        this.publicSince = publicSince;
        this.privateSince = privateSince;
        this.mediaSince = mediaSince;
        this.petrolPriceSince = petrolPriceSince;
        this.gasPriceSince = gasPriceSince;
    }

    // connection closed: stop the pending handler messages and ask the service to reconnect,
    // unless the service has already let go of this client
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(MessageService.logTag, "the messageClient onClose");
        // A close from a client the service no longer holds as webSocketClient is ignored, so only
        // the current client triggers a reconnect.
        if (messageService.webSocketClient != this) {
            return;
        }
        // Removes queued what-0 messages from noopHandler, then sends what 1 to openHandler.
        messageService.noopHandler.removeMessages(0);
        messageService.openHandler.sendEmptyMessage(1);
    }

    // nothing is done here
    @Override
    public void onError(Exception e) {
    }

    // handles one incoming message
    @Override
    public void onMessage(String message) {
        try {
            JSONObject messageObject = new JSONObject(message);
            // Messages without an "id" are ignored entirely.
            if (messageObject.has("id")) {
                String channel = messageObject.getString("channel");
                // The broadcast comes before the per-channel switch, so every message with an id
                // is passed on, whatever its channel.
                messageService.sendMessageBroadcast(message, channel);
                switch (channel) {
                    case "channel.public":
                        break;
                    case "channel.media":
                        Log.e(MessageService.logTag, "receive media message and  id -->> " + messageObject.getLong("id") + " and the media sn -->> " + MessageService.noopSerial);
                        break;
                    case "channel.petrol_price":
                        Log.e(MessageService.logTag, "receive petrol price and  id -->> " + messageObject.getLong("id") + " and the petrol price sn -->> " + MessageService.noopSerial);
                        break;
                    case "channel.gas_price":
                        Log.e(MessageService.logTag, "receive gas price and  id -->> " + messageObject.getLong("id") + " and the gas price sn -->> " + MessageService.noopSerial);
                        break;
                    default://private message
                        Log.e(MessageService.logTag, "receive private message and  id -->> " + messageObject.getLong("id") + " and the privateSn -->> " + MessageService.messageCounter);
                        // Any channel not listed above counts as private and gets a SURE
                        // acknowledgement with the private counter, which is then incremented.
                        // Example: with messageCounter 5 and id 42 it sends sn 5 and id 42, and
                        // messageCounter becomes 6.
                        send(String.format("{\"cmd\":\"SURE\", \"sn\": %d, \"args\": {\"channel\": \"private\", \"id\": %d}}", MessageService.messageCounter, messageObject.getLong("id")));
                        ++MessageService.messageCounter;
                        break;
                }
                // Every message with an id goes through MessageService.sleepOneSecond before the
                // quit check.
                MessageService.sleepOneSecond();
                // A "quit" content unsubscribes only from public and private; the media and price
                // channels stay subscribed. Both counters advance by one.
                if ("quit".equals(messageObject.getString("content"))) {
                    send(String.format("{\"cmd\":\"DESUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"public\"}}", MessageService.noopSerial));
                    send(String.format("{\"cmd\":\"DESUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"private\"}}", MessageService.messageCounter));
                    ++MessageService.noopSerial;
                    ++MessageService.messageCounter;
                }
            }
        } catch (Exception e) {
            // malformed messages are ignored
        }
    }

    // subscribes to every channel, resuming after the known message id where one is set
    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.e(MessageService.logTag, "doing onOpen the publicSince -->> " + publicSince + " and the privateSince -->> " + privateSince);
        Log.e(MessageService.logTag, "doing onOpen the midiaSince -->> " + mediaSince);
        Log.e(MessageService.logTag, "doing onOpen the pretrolPriceSince -->> " + petrolPriceSince + " and the gasPriceSince -->> " + gasPriceSince);
        // For each channel, since is added to the command only when it is nonzero.
        if (publicSince == 0) {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"public\"}}", MessageService.noopSerial));
        } else {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"public\",\"since\": %d}}", MessageService.noopSerial, publicSince));
        }
        if (privateSince == 0) {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"private\"}}", MessageService.messageCounter));
        } else {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"private\",\"since\": %d}}", MessageService.messageCounter, privateSince));
        }

        if(mediaSince == 0){
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"media\"}}", MessageService.noopSerial));
        }else {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"media\",\"since\": %d}}", MessageService.noopSerial, mediaSince));
        }
        if(petrolPriceSince == 0){
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"petrol_price\"}}", MessageService.noopSerial));
        }else {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"petrol_price\",\"since\": %d}}", MessageService.noopSerial, petrolPriceSince));
        }
        if(gasPriceSince == 0){
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"gas_price\"}}", MessageService.noopSerial));
        }else {
            send(String.format("{\"cmd\":\"SUBSCRIBE\", \"sn\": %d, \"args\": {\"channel\": \"gas_price\",\"since\": %d}}", MessageService.noopSerial, gasPriceSince));
        }
        // noopSerial is incremented once after its four commands, so public, media, petrol and gas
        // all share one sn. messageCounter is not changed here.
        ++MessageService.noopSerial;
    }
}
