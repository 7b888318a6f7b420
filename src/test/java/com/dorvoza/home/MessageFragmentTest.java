package com.dorvoza.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvoza.AppTestBase;
import com.dorvoza.FmListActivity;
import com.dorvoza.R;
import com.dorvoza.model.FmItem;
import com.dorvoza.util.cache.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageFragmentTest extends AppTestBase {

    @Test
    public void showsUnreadCountsAndOpensTheLists() {
        // The account number selects which database the messages go into.
        String account = "13700001001";
        AppDatabase db = AppDatabase.getInstance(account);
        for (int i = 0; i < 3; i++) {
            FmItem item = new FmItem();
            // Ids rise with i. Items 0 and 1 are public and item 2 is private, so the counts are 2
            // and 1 and the public preview shows 内容1.
            item.id = String.valueOf(1_700_000_000_000L + i);
            item.channel = i < 2 ? "channel.public" : "channel.private";
            item.title = "消息";
            item.content = "内容" + i;
            item.unread = true;
            db.insertMessage(item);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance(account, "token");
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        TextView systemCount = root.findViewById(R.id.fm_system_count);
        assertEquals("2", systemCount.getText().toString());
        assertEquals(View.VISIBLE, systemCount.getVisibility());
        assertEquals("1", ((TextView) root.findViewById(R.id.fm_private_count)).getText().toString());
        assertEquals("内容1", fragment.publicMessageText.getText().toString());
        // A count of 0 hides the private badge.
        fragment.setMessageCount(0, FmType.PRIVATE);
        assertEquals(View.GONE, root.findViewById(R.id.fm_private_count).getVisibility());

        root.findViewById(R.id.fm_private).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(FmListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("privateFm", opened.getStringExtra("fmKey"));
    }
}
