package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.model.FmItem;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.cache.AppDatabase;

import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FmListActivityTest extends AppTestBase {
    private static int accounts;
    private final long now = 1_700_000_000_000L;
    private AppDatabase db;

    @Before
    public void account() {
        DorvoZaApplication.accountId = "1390000" + (1000 + ++accounts);
        db = AppDatabase.getInstance(DorvoZaApplication.accountId);
    }

    private void store(long id, String channel, String title, String content) {
        FmItem item = new FmItem();
        item.id = String.valueOf(id);
        item.channel = channel;
        item.title = title;
        item.content = content;
        item.unread = true;
        db.insertMessage(item);
    }

    private static ActivityController<FmListActivity> open(String fmKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmListActivity.class).putExtra("fmKey", fmKey);
        ActivityController<FmListActivity> c = Robolectric.buildActivity(FmListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static View row(FmListActivity a, int position) {
        ListView list = a.findViewById(R.id.fm_list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(position);
    }

    @Test
    public void listsSystemMessagesAndOpensOne() throws Exception {
        store(now, "channel.public", "公告", "新站点上线");
        store(now + 1, "channel.media", "活动", new JSONObject().put("content", "加气优惠")
                .put("image", "http://cdn.truckapp.example/a.png").put("url", "http://media.example/a").toString());
        store(now + 2, "channel.private", "私信", "不在系统消息里");
        FmListActivity a = open("systemFm").get();

        assertEquals("系统消息", ((TextView) a.findViewById(R.id.fm_list_title)).getText().toString());
        assertEquals(2, a.adapter.getCount());
        View media = row(a, 0);
        assertEquals("加气优惠", ((TextView) media.findViewById(R.id.fm_item_content)).getText().toString());
        ListView list = a.findViewById(R.id.fm_list);
        list.performItemClick(media, 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://media.example/a", web.getStringExtra("webContentKey"));

        list.performItemClick(row(a, 1), 1, 1);
        Intent read = shadowOf(a).getNextStartedActivity();
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, read).setup().get();
        assertEquals("公告", ((TextView) m.findViewById(R.id.message_title)).getText().toString());
        assertEquals("新站点上线", ((TextView) m.findViewById(R.id.message_content)).getText().toString());
        assertEquals(AppUtils.formatDate(new Date(now)),
                ((TextView) m.findViewById(R.id.message_create_at)).getText().toString());
    }

    @Test
    public void leavingMarksTheChannelRead() {
        store(now, "channel.private", "私信", "您好");
        store(now + 1, "channel.public", "公告", "您好");
        open("privateFm").get().onBackPressed();
        assertEquals(0, db.countUnreadMessages("channel.private"));
        assertEquals(1, db.countUnreadMessages("channel.public"));
    }

    @Test
    public void swipeDeleteRemovesOneMessage() {
        store(now, "channel.private", "私信", "第一条");
        store(now + 1, "channel.private", "私信", "第二条");
        FmListActivity a = open("privateFm").get();
        row(a, 0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, a.adapter.getCount());
        assertEquals(1, db.listPrivateMessages().size());
    }

    @Test
    public void clearAllEmptiesTheListAfterConfirming() {
        store(now, "channel.public", "公告", "一");
        store(now + 1, "channel.public", "公告", "二");
        FmListActivity a = open("systemFm").get();
        a.findViewById(R.id.fm_list_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.adapter.getCount());
        assertNull(db.listPublicMessages());
    }

    @Test
    public void reloadsWhenANewMessageArrives() {
        ActivityController<FmListActivity> c = open("systemFm");
        FmListActivity a = c.get();
        assertEquals(0, a.adapter.getCount());
        store(now, "channel.public", "公告", "刚到");
        Intent arrived = new Intent("com.dorvoza.mainActivity.public.message.receiver.action");
        RuntimeEnvironment.getApplication().sendBroadcast(arrived);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.adapter.getCount());

        // a stopped screen holds no receiver; started again, it listens again
        c.pause().stop();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(arrived).isEmpty());
        c.restart().resume();
        store(now + 1, "channel.public", "公告", "又到");
        RuntimeEnvironment.getApplication().sendBroadcast(arrived);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.adapter.getCount());
    }
}
