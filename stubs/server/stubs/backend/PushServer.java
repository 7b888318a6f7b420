// Stand-in for the app's websocket push server, for tests and local runs.
package stubs.backend;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/** ws://host:port/push. Channels are the SUBSCRIBE names; messages go out as "channel.<name>". */
final class PushServer extends WebSocketServer {
    private static final class Client {
        String phone;
        final Set<String> channels = new HashSet<>();
    }

    private static final class Entry {
        String channel, phone;
        long id;
        JSONObject message;
    }

    private final StubBackend backend;
    private final Map<WebSocket, Client> clients = new ConcurrentHashMap<>();
    private final List<Entry> history = new ArrayList<>();
    private final Set<String> acked = new HashSet<>();
    private long nextId = 1;
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception failure;

    PushServer(InetSocketAddress address, StubBackend backend) {
        super(address);
        this.backend = backend;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/push")) {
            conn.close(1008, "unknown path");
            return;
        }
        Client c = new Client();
        // Unknown or expired tokens still get the public channels, no private messages.
        c.phone = backend.phoneForToken(handshake.getFieldValue("Token"));
        clients.put(conn, c);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.remove(conn);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        Client c = clients.get(conn);
        if (c == null) {
            return;
        }
        try {
            JSONObject m = new JSONObject(text);
            JSONObject args = m.optJSONObject("args");
            String channel = args == null ? "" : args.optString("channel");
            switch (m.optString("cmd")) {
                case "SUBSCRIBE":
                    c.channels.add(channel);
                    long since = args.optLong("since", 0);
                    for (Entry e : history) {
                        if (e.channel.equals(channel) && e.id > since && deliverable(e, c)) {
                            conn.send(e.message.toString());
                        }
                    }
                    break;
                case "DESUBSCRIBE":
                    c.channels.remove(channel);
                    break;
                case "SURE":
                    acked.add(c.phone + "/" + args.optLong("id"));
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
            // malformed frames are dropped, as a real server would
        }
    }

    private boolean deliverable(Entry e, Client c) {
        return c.channels.contains(e.channel) && (e.phone == null || e.phone.equals(c.phone))
                && !acked.contains(c.phone + "/" + e.id);
    }

    /** phone null: every subscriber of the channel. Returns the message id. */
    synchronized long publish(String channel, String phone, JSONObject message)
            throws JSONException {
        Entry e = new Entry();
        e.channel = channel;
        e.phone = phone;
        e.message = new JSONObject(message.toString());
        if (e.message.has("id")) {
            e.id = e.message.getLong("id");
            nextId = Math.max(nextId, e.id + 1);
        } else {
            e.id = nextId++;
            e.message.put("id", e.id);
        }
        e.message.put("channel", "channel." + channel);
        history.add(e);
        for (Map.Entry<WebSocket, Client> c : clients.entrySet()) {
            if (deliverable(e, c.getValue()) && c.getKey().isOpen()) {
                c.getKey().send(e.message.toString());
            }
        }
        return e.id;
    }

    /** Open connections subscribed to channel. */
    synchronized int subscribers(String channel) {
        int n = 0;
        for (Map.Entry<WebSocket, Client> c : clients.entrySet()) {
            if (c.getKey().isOpen() && c.getValue().channels.contains(channel)) {
                n++;
            }
        }
        return n;
    }

    synchronized boolean acknowledged(String phone, long id) {
        return acked.contains(phone + "/" + id);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
