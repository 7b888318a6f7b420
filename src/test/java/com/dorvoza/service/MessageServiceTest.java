package com.dorvoza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvoza.AppTestBase;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.FmListActivity;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.util.json.JsonParser;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageServiceTest extends AppTestBase {
    private static int accounts;
    /** One account per test: the database helper outlives a test's application. */
    final String PHONE = "1380000" + (1000 + ++accounts);
    private final long now = System.currentTimeMillis();

    /** Logs in at the stand-in server as HomeActivity's caller would have, and starts the service. */
    private MessageService start() throws Exception {
        backend.addAccount(PHONE, Md5Util.toHexString(Md5Util.md5("secret".getBytes())));
        String body = HttpClient.postForm(null, "https://api.fleetbook.example/v1.7/accounts/session",
                "phone=" + PHONE + "&password=" + Md5Util.toHexString(Md5Util.md5("secret".getBytes()))).body;
        DorvoZaApplication.accountId = PHONE;
        AccountManager.getInstance().saveAccountId(PHONE);
        UserManager.getInstance().saveToken(JsonParser.parseToken(new JSONObject(body)));
        Intent intent = new Intent("com.dorvoza.message.service")
                .putExtra("accountKey", PHONE)
                .putExtra("accessTokenKey", new JSONObject(body).getString("access-token"));
        return Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1).get();
    }

    static JSONObject message(long id, String title, String content) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("content", content);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    AppDatabase db() {
        return AppDatabase.getInstance(PHONE);
    }

    @Test
    public void storesPushedMessagesAndNotifiesWhileInBackground() throws Exception {
        backend.push("public", message(now, "路况", "京港澳高速畅通"));
        backend.push("public", message(now + 1, "公告", "新站点上线"));
        long privateId = backend.pushTo(PHONE, message(now + 2, "私信", "您的会员已开通"));
        backend.push("petrol_price", new JSONObject().put("id", now + 3).put("content", new JSONObject()
                .put("trader_id", "t1").put("min_price", "6.5")
                .put("prices", new JSONArray().put(new JSONObject().put("type", "0#").put("price", "6.5")))));
        start();

        await(() -> db().countUnreadMessages("channel.private") == 1 && db().loadFuelPriceMessage("t1") != null);
        assertEquals(2, db().countUnreadMessages("channel.public"));
        assertEquals("6.50", db().loadFuelPriceMessage("t1").minPrice);
        assertTrue(backend.pushAcknowledged(PHONE, privateId));

        Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNotNull(n);
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FmListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("systemFm", opened.getStringExtra("fmKey"));
    }

    @Test
    public void tellsTheScreensWhileTheAppIsInFront() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName("com.dorvoza", "com.dorvoza.HomeActivity");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        backend.pushTo(PHONE, message(now, "私信", "欢迎"));
        start();

        await(() -> db().countUnreadMessages("channel.private") == 1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.dorvoza.mainActivity.private.message.receiver.action".equals(i.getAction()))
                .findFirst().get();
        assertEquals(1, sent.getIntExtra("privateMessageSumKey", 0));
        assertEquals("欢迎", sent.getStringExtra("privateMessageContentKey"));
        assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void quitMessageUnsubscribes() throws Exception {
        backend.push("public", message(now, "通知", "quit"));
        start();
        await(() -> backend.pushSubscribers("public") + backend.pushSubscribers("private") == 0
                && db().loadMessage(String.valueOf(now)) != null);
        assertEquals(0, backend.pushSubscribers("public"));
        assertEquals(0, backend.pushSubscribers("private"));
        assertEquals(1, backend.pushSubscribers("media"));
    }

    @Test
    public void reconnectsAndResumesAfterTheConnectionDrops() throws Exception {
        backend.push("public", message(now, "公告", "第一条"));
        MessageService service = start();
        await(() -> db().loadMessage(String.valueOf(now)) != null);

        service.webSocketClient.getSocket().close();
        await(() -> backend.pushSubscribers("public") == 0);
        backend.push("public", message(now + 1, "公告", "第二条"));
        await(() -> db().loadMessage(String.valueOf(now + 1)) != null);
        assertEquals(2, db().listPublicMessages().size());
    }

    @Test
    public void aDestroyedServiceIsStartedAgainAndConnectsWithTheStoredAccount() throws Exception {
        MessageService first = start();
        await(() -> backend.pushSubscribers("public") == 1);
        WebSocketClient client = first.webSocketClient;
        first.onDestroy();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        MessageService second = Robolectric.buildService(MessageService.class, restart).create().startCommand(0, 2).get();
        settleASecond();
        assertTrue(client.isClosed());
        assertNull(first.webSocketClient);
        assertTrue(second.webSocketClient.isOpen());
    }

    @Test
    public void aNewAccountClosesTheOldAccountsConnection() throws Exception {
        MessageService service = start();
        await(() -> service.webSocketClient.isOpen());
        WebSocketClient old = service.webSocketClient;
        service.onStartCommand(new Intent().putExtra("accountKey", PHONE)
                .putExtra("accessTokenKey", UserManager.getInstance().loadToken().accessToken)
                .putExtra("new_account", true), 0, 2);
        WebSocketClient fresh = service.webSocketClient;
        settleASecond();
        assertTrue(old.isClosed());
        assertSame(fresh, service.webSocketClient);
        assertTrue(fresh.isOpen());
    }

    /** Runs the main looper for a second, so a late onClose has acted. */
    static void settleASecond() throws InterruptedException {
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void malformedMessageIsIgnored() throws Exception {
        backend.push("public", new JSONObject().put("id", now).put("content", "no title"));
        backend.push("public", message(now + 1, "公告", "正常"));
        start();
        await(() -> db().loadMessage(String.valueOf(now + 1)) != null);
        assertNull(db().loadMessage(String.valueOf(now)));
        assertFalse(db().listPublicMessages().isEmpty());
    }
}
