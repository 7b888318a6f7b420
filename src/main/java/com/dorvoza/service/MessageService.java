/*
 * Keeps a websocket to the push server open for the logged-in account, stores pushed messages in
 * that account's database and shows them as notifications. onStartCommand takes the account and
 * token from the start intent or from stored account data and registers MessageBroadcastReceiver
 * once. It then either calls connect and queues the first heartbeat, or, with no network, queues a
 * reconnect. Three handlers built with a reference to this service share its fields: noopHandler
 * uses message code 0 for the 50-second NOOP heartbeat, openHandler uses code 1 to reconnect, and
 * notifyHandler posts notifications on the one Notification made in onCreate. onCreate must run
 * before connect, because createSslContext reads the TLS protocol that onCreate stores.
 */
package com.dorvoza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.model.FmItem;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.json.JSONObject;

/**
 * <h2>MessageService类</h2>
 * <p>服务</p>
 * 
 * <ul>
 * <strong>使用：</strong>
 *      <li>服务，长期驻留后台，接收消息</li>
 * </ul>
 * <ul>
 * <strong>使用说明：</strong>
 *      <li>启动方式：context.startService(intent); 可带启动动作。</li>
 * </ul>
 * <ul>
 * <strong>消息获取策略：</strong>
 *      <li>新用户登录，切换账号时，重置websocket连接，其后重新建立连接。</li>
 *      <li>连接建立后每50秒发送一次NOOP心跳。</li>
 *      <li>无网络时，3分钟后重试连接。</li>
 * </ul>
 */


public class MessageService  extends Service {

    /**
     * Log tag for this service, also used by NotifyMessageHandler and OpenMessageHandler.
     */
    static final String logTag = MessageService.class.getName();   
    
    // 获取App实例
    DorvoZaApplication app = DorvoZaApplication.getInstance();
    
    // 包名    
    String packageName = app.getPackageName();
    
    // websocket 连接客户端
    WebSocketClient webSocketClient;
    
    // noop 序列号
    static int noopSerial = 0;
    
    static int messageCounter = 0;
    
    // 当前登录用户名
    String account ;
    
    // 当前登录用户accessToken
    private  String accessToken ;
    
    // 状态值
    boolean active = true;
    
    // 保存连接协议
    private static String tlsProtocol = null;
   
    
    //广播接收器
    private MessageBroadcastReceiver messageReceiver;
    
    //通知栏
    NotificationManager notificationManager;
    
    //notification对象
    Notification notification;
    
    //noop handler
    Handler noopHandler = new NoopHeartbeatHandler(this);
    
    // open handler
    public Handler openHandler = new OpenMessageHandler(this);
    
    //接收数据，显示状态栏通知
    Handler notifyHandler = new NotifyMessageHandler(this);
    
    
    /**
     * <p>构造方法</p>
     */
    public MessageService(){
        Log.e(logTag, "doing constructor ");
    }
    
    /**
     * 连接推送服务器并发送open消息
     * 
     * @param msgLatestTime     最新公告消息
     * @param privateLatestTime 最新私人消息
     * @param mediaLatestTime   媒体频道
     * @param petrolLastestTime 油价频道
     * @param gasLastestTime    气价频道
     */
    public final void connect(long msgLatestTime, long privateLatestTime, long mediaLatestTime, long petrolLastestTime, long gasLastestTime) {
        // Without an access token nothing happens: no client is built and no exception is raised.
        // The token goes out as a Token header in the websocket handshake, and the five values are
        // handed to PushSubscriptionClient.
        Map<String, String> headers = new HashMap<String, String>();
        if(this.accessToken != null){
            headers.put("Token", this.accessToken);
            try {
                // The dorvoza.server system property picks the endpoint. When it is unset, the
                // fixed wss address is used with a socket from createSslContext. When it is set,
                // pushServerUri's plain ws address is used and no custom socket is installed.
                String server = System.getProperty("dorvoza.server");
                URI uri = server == null ? new URI("wss://push.service.example/push") : pushServerUri();
                this.webSocketClient = new PushSubscriptionClient(this, uri, new Draft_17(), headers, msgLatestTime, privateLatestTime , mediaLatestTime, petrolLastestTime, gasLastestTime);
                WebSocketClient client = this.webSocketClient;
                if (server == null) {
                    // If createSslContext returned null, this line throws and the catch below logs
                    // it, leaving webSocketClient assigned but never connected.
                    Socket sslSocket = createSslContext().getSocketFactory().createSocket();
                    client.setSocket(sslSocket);
                }
                // 在新线程中启动连接
                client.connect();
            }catch (Exception e) {
                Log.w(logTag, "connect error -->> ", e);
            }
        }
        
    }
    
    /** Lets go of the push client before closing it, so its onClose does not connect again. */
    private void closeClient() {
        WebSocketClient client = this.webSocketClient;
        // Clearing the field also makes the null check in onStartCommand treat the service as
        // unconnected, so the next start builds a new client.
        this.webSocketClient = null;
        if(client != null){
            client.close();
        }
    }

    /** The stand-in server's push endpoint: plain ws on the port after its HTTP port. */
    private static URI pushServerUri() throws Exception {
        // Only the host, port and path of the resolved address are kept, and the port is raised by
        // one. Example: host h, port 8080 and path /push give scheme ws, host h, port 8081, path
        // /push. With no explicit port, getPort is -1 and the new port becomes 0.
        URI http = new URI(HttpClient.resolve("http://push.service.example/push"));
        return new URI("ws", null, http.getHost(), http.getPort() + 1, http.getPath(), null, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate(); 
        Log.e(logTag, "Creating Service");  
        
        // tlsProtocol is static and read later by createSslContext. API levels above 15 ask for
        // TLSv1.2, and older ones ask for the generic TLS name.
        if(AppUtils.getSdkVersion() > 15){
            tlsProtocol = "TLSv1.2";
        }else{
            tlsProtocol = "TLS";
        }
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // This one object is reused by NotifyMessageHandler, which replaces only its content view
        // and intent for each message. FLAG_AUTO_CANCEL removes it from the status bar when
        // tapped.
        this.notification = new Notification();
        this.notification.icon = R.drawable.icon_notify;
        this.notification.tickerText = this.getString(R.string.you_have_an_message);
        this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
    } 
    
    @Override  
    public void onDestroy() {   
        // 清空handler中的消息
        Log.e(logTag, "doing onDestroy");
        try{
            // Removing the queued heartbeat (0) and reconnect (1) messages keeps the handlers from
            // using the client after the service is gone.
            this.noopHandler.removeMessages(0);
            this.openHandler.removeMessages(1);
            this.closeClient();
            // unregisterReceiver throws when messageReceiver was never registered, which happens
            // when no account and token were present at start. The catch absorbs that, but because
            // all four steps share one try, an earlier failure skips the later ones.
            this.unregisterReceiver(this.messageReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
        // BootReceiver starts the service again on this action.
        Intent destroyed = new Intent("com.dorvoza.message_service.destroy.action");
        // setPackage limits delivery of the broadcast to receivers in this app.
        destroyed.setPackage(this.packageName);
        this.sendBroadcast(destroyed);
        super.onDestroy();
    }   
    
    /**
     * <p>命令行方法</p>
     * 
     * @param intent
     * @param flags
     * @param startId
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new StringBuilder("doing onStartCommand and the intent -->> ").append(intent);
        try{

            // A restart by BootReceiver carries no account: it uses the stored one, as a null intent does.
            if(intent != null && intent.hasExtra("accountKey")){
                this.account = intent.getStringExtra("accountKey");
                this.accessToken = intent.getStringExtra("accessTokenKey");
                // 当为新帐户登录状态时,需要去重置websocketclient
                boolean isNewAccount = intent.getBooleanExtra("new_account", false);
                if(isNewAccount){
                    // Closing the old client lets the check before connect see no client, so a new
                    // socket opens under the new token instead of the open one being kept.
                    this.closeClient();
                    // 取消之前状态的推送
                    if(noopHandler.hasMessages(0)){
                        this.noopHandler.removeMessages(0);
                    }
                    if(openHandler.hasMessages(1)){
                        this.openHandler.removeMessages(1);
                    }
                }
            }else{
                // Any exception from these stored lookups goes to the catch below, and no
                // connection is tried for this start.
                this.account = AccountManager.getInstance().getAccountId();
                this.accessToken = UserManager.getInstance().loadToken().accessToken;
            }
            // An empty string counts as missing. Both account and token must be present, or this
            // start does nothing beyond reading them.
            boolean hasAccount = this.account != null && !"".equals(this.account);
            boolean hasToken = this.accessToken != null && !"".equals(this.accessToken);
            boolean checkedToCallServer = hasAccount && hasToken ;
            if(checkedToCallServer){                
                // 注册广播接收器
                if(this.messageReceiver == null){
                    IntentFilter messageFilter = new IntentFilter("com.dorvoza.message.receiver.action");
                    this.messageReceiver = new MessageBroadcastReceiver(this);
                    this.registerReceiver(this.messageReceiver, messageFilter);
                }
                new StringBuilder("the token -->> ").append(accessToken).append(" the account -->> ").append(account);
                
                // With a network, an already open client is left alone, so repeated starts do not
                // reconnect. The five arguments are the latest stored values the application keeps
                // per channel.
                if(AppUtils.isNetworkAvailable()){
                    // 如果当前连接不存在或未打开，则创建websocket连接               
                    if(webSocketClient == null || !webSocketClient.isOpen()){                        
                        //建立连接        
                        this.connect(this.app.getPublicMessageId("latest_message_id"), this.app.getLatestPrivateMessageId(), this.app.getPublicMessageId("channel.media"),this.app.getPublicMessageId("channel.petrol_price"),this.app.getPublicMessageId("channel.gas_price"));
                        // The hasMessages check keeps a second 50-second heartbeat chain from
                        // starting while one is already queued.
                        if(!noopHandler.hasMessages(0)){
                            this.noopHandler.sendEmptyMessageDelayed(0, 50000L);
                        }
                        
                    }
                }else{
                    // With no network, a reconnect runs through openHandler after 180000 ms, which
                    // is three minutes. There is no hasMessages check here, so each start while
                    // offline queues one more retry.
                    this.openHandler.sendEmptyMessageDelayed(1, 180000L);
                }
                
            }
        }catch(Exception e){
            Log.w(logTag, "onStartCommand error -->> ",e);
        }
       
        // The base implementation returns START_STICKY, or its compatibility form for old target
        // SDKs, whatever the flags argument is. After a kill the service comes back with a null
        // intent, which takes the stored-account path above.
        return super.onStartCommand(intent, START_STICKY, startId);
    }
    
    /**
     * 插入msg到数据库
     * 
     * @param msgBodyJson
     * @param channel
     * @return
     */
    final boolean insertMessage(JSONObject msgBodyJson, final String channel){
        // 根据id,如果是不同的，保存msg
        boolean result = false;
        // Returns false when there is no current account, when a message with this id is already
        // stored, or when id, title or content is missing. getString throws for an absent key and
        // the catch turns that into false. A repeated delivery of the same id is therefore stored
        // only once.
        if(this.account != null){
            try{
                String id = msgBodyJson.getString("id");
                if(AppDatabase.getInstance(this.account).loadMessage(id) == null){
                    FmItem Fmitem = new FmItem();
                    Fmitem.id = id;
                    Fmitem.title = msgBodyJson.getString("title");
                    Fmitem.content = msgBodyJson.getString("content");
                    Fmitem.channel = channel;
                    Fmitem.priority = "";
                    Fmitem.unread = true;
                    // The result is whatever AppDatabase reports for the insert.
                    result = AppDatabase.getInstance(this.account).insertMessage(Fmitem);
                }
            }catch(Exception e){
                Log.w(logTag, "insertMessage to db error", e);
            }
        }
        return result;
    }
    /**
     * 插入油价（气价）msg到数据库
     * 
     * @param msgBodyJson
     * @param channel
     * @return
     */
    final boolean insertFuelPriceMessage(JSONObject msgBodyJson, final String channel){
        // Unlike insertMessage, there is no check for an existing id, so every message is passed
        // to saveFuelPrice.
        boolean result = false;
        String currentAccount = this.account;
        try{
            if(currentAccount != null){
                // content must be a nested object holding trader_id and a prices array. If either
                // is missing, or content is not an object, the call throws and the method returns
                // false.
                JSONObject contentJson = msgBodyJson.getJSONObject("content");
                FmItem Fmitem = new FmItem();
                Fmitem.id = msgBodyJson.getString("id");
                Fmitem.traderId = contentJson.getString("trader_id");
                // isNull is true both for a missing key and for a JSON null, so either case stores
                // Java null without calling getString.
                Fmitem.minPrice = contentJson.isNull("min_price")?null:contentJson.getString("min_price");
                // The prices array is stored as its JSON text.
                Fmitem.content = contentJson.getJSONArray("prices").toString();
                Fmitem.channel = channel;
                result = AppDatabase.getInstance(this.account).saveFuelPrice(Fmitem);
            }
        }catch(Exception e){
            Log.w(logTag, "insertFuelPriceMessage to db error", e);
        }
        
        return result;
    }
    
    /**
     * 发送收到消息的广播
     * 
     * @param messageContent
     * @param channel
     */
    void sendMessageBroadcast(String messageContent, String channel) {
        // The action matches the filter registered in onStartCommand, so this service's
        // MessageBroadcastReceiver gets the broadcast. Because no package is set, any other
        // receiver for that action gets it too.
        Intent intent = new Intent("com.dorvoza.message.receiver.action");
        intent.putExtra("messageContentKey", messageContent);
        intent.putExtra("channelKey", channel);
        this.app.sendBroadcast(intent);
    }
    
    /**
     * 休眠一秒
     */
    static void sleepOneSecond() {
        try {
            // Blocks the calling thread for 1000 ms. If interrupted, it prints the exception and
            // returns early.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 创建sslContext
     * 
     * @return
     */
     private static SSLContext createSslContext() {
         // Builds an SSLContext whose trust store holds only the certificate embedded below, so
         // the server's chain must lead to it. Every failure is printed and swallowed, so the
         // method can return null, and connect then throws when it calls getSocketFactory.
         InputStream caInput = null;
         Certificate ca = null;
         SSLContext sslContext  = null;
         StringBuffer sslCertificate = new StringBuffer();
         sslCertificate.append("-----BEGIN CERTIFICATE-----\n"
             + "MIID4DCCAsgCCQD7VY/aSdzhAjANBgkqhkiG9w0BAQUFADCBsTELMAkGA1UEBhMC\n"
             + "Q04xEDAOBgNVBAgMB0JlaUppbmcxEDAOBgNVBAcMB0JlaUppbmcxKDAmBgNVBAoM\n"
             + "H1NtYWxsc3Bhbm5lcihCZWlqaW5nKVRlY2hub2xvZ3kxDDAKBgNVBAsMA0RldjEb\n"
             + "MBkGA1UEAwwSKi5zbWFsbHNwYW5uZXIuY29tMSkwJwYJKoZIhvcNAQkBFhptYXJr\n"
             + "ZXRpbmdAc21hbGxzcGFubmVyLmNvbTAeFw0xNDEyMTkwMzAwNTFaFw0xNTEyMTkw\n"
             + "MzAwNTFaMIGxMQswCQYDVQQGEwJDTjEQMA4GA1UECAwHQmVpSmluZzEQMA4GA1UE\n"
             + "BwwHQmVpSmluZzEoMCYGA1UECgwfU21hbGxzcGFubmVyKEJlaWppbmcpVGVjaG5v\n"
             + "bG9neTEMMAoGA1UECwwDRGV2MRswGQYDVQQDDBIqLnNtYWxsc3Bhbm5lci5jb20x\n"
             + "KTAnBgkqhkiG9w0BCQEWGm1hcmtldGluZ0BzbWFsbHNwYW5uZXIuY29tMIIBIjAN\n"
             + "BgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAov0W2JEjIDeC5mFqaJgtOuB0vSsz\n"
             + "L/4H1Vy+ScO3nQUDUHR2WHgEK8Skre2WPkNtYG5eWLX02aPiXgzBQ3R1ZSr18RXm\n"
             + "T8EKqB1TLsoESSkEEV5UZZNCI2+KtbMlmX2rQ+QKl8JfsJimYbSbaKV9xKet3i8f\n"
             + "EhWt9oZA4yqP0PZaRszjxvPdN9I5t3bR6e4pCIfvJZqKmLC0u/Ce7DVy87YSTaoT\n"
             + "Au1u7VJ7m5+pLDtHGUmlb33pmcwoEWHTpww3CVNATUPOdt/82gPmYyZMqT8f5n5o\n"
             + "LyUTSy0AwnPdAkUlXrQ7MV+4+i7yrnkyq/qBvdU3AK7gbjqYM45HT2pvIwIDAQAB\n"
             + "MA0GCSqGSIb3DQEBBQUAA4IBAQAO0VWY7Sx8738zXx6MiXg0KVGe456d9gmI6cor\n"
             + "ISxJfWVORjkIz7F8ihGhBMlH9r9JT54e5eOFtebyPx1v8ZtCPxZXX5Pu0EABr78J\n"
             + "VUtoUjBqo59Q+FOZpJyWePUItjOmKh/3hjGEnx4FnjP/tw38lvRV24NQKogE9qvR\n"
             + "6cQ4YDIM2cN3RMViYAquLZTs+9HDFt8+o2Cb4kIR2F57KRZs7+NpuK5gCCnDxBzG\n"
             + "qg7xAHrmD7YnlFrw3piQrOoz6GgOzZgrMfBK1v2bruQ+EXlFf4khn9tDIRlTqeLG\n"
             + "L8actZNJf/TusdGgdWrK2cn/AM7CSLcLP7vW0nxvMEmEWGc1\n" + "-----END CERTIFICATE-----\n");
         try {
             // getBytes uses the platform default charset, which is enough for PEM text made only
             // of ASCII characters.
             caInput = new BufferedInputStream(new ByteArrayInputStream(sslCertificate.toString().getBytes()));
             CertificateFactory cf = CertificateFactory.getInstance("X.509");
             ca = cf.generateCertificate(caInput); 
         } catch (Exception e1) {
             e1.printStackTrace();
         } finally {
             try {
                 if (caInput != null) {
                     caInput.close();
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
         
         
         try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory key store, which is needed before an
            // entry can be set.
            keyStore.load(null, null);
            // If parsing failed above, ca is still null here. Any exception in this block also
            // leaves sslContext null.
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // tlsProtocol is set in onCreate, so onCreate must have run before this line.
            sslContext = SSLContext.getInstance(tlsProtocol);
            // A null key-manager array and a null random source make the provider use its defaults
            // for both.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
         
         return sslContext;
     }
}
