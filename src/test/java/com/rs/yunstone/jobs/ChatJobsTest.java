package com.rs.yunstone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.rs.yunstone.Host;
import static com.rs.yunstone.jobs.ChatHost.*;
import com.rs.yunstone.adapters.MessageAdapter;
import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.gen.LsContactDao;
import com.rs.yunstone.gen.LsMessageDao;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.ChatActivity;
import com.rs.yunstone.controller.ConversationListActivity;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.message.SocketService;
import com.rs.yunstone.util.MessageRecycleUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** Conversations and chat between two users, over the chat socket and the chat server's API. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private final StubServer server = Host.server();

    @Before
    @After
    public void reset() {
        ChatHost.reset();
    }

    /** The personal centre's message centre, its chat row, and the first conversation. */
    static ChatActivity openChat(NewHomeActivity home) {
        Host.tap(shown(home, R.id.btn_title_right));
        MessageCenterActivity center = Host.next(home);
        Host.tap(((ViewGroup) center.findViewById(R.id.llRows)).getChildAt(5));
        ConversationListActivity list = Host.next(center);
        later(300);
        ListView rows = list.findViewById(R.id.swipe_target);
        Host.await(() -> rows.getCount() > 0);
        later(100);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return Host.next(list);
    }

    static MessageAdapter adapter(Activity chat) {
        return (MessageAdapter) ((RecyclerView) chat.findViewById(R.id.swipe_target)).getAdapter();
    }

    static LsMessage last(Activity chat) {
        MessageAdapter adapter = adapter(chat);
        return adapter.getItem(adapter.getItemCount() - 1);
    }

    static long stored(String text) {
        return GreenDaoManager.getInstance().getmDaoSession().getLsMessageDao().queryBuilder()
                .where(LsMessageDao.Properties.MsgContent.eq(text)).count();
    }

    @Test
    public void twoUsersChatWithTextAndEmoji() throws Exception {
        server.accounts.register("13800001202", "stone123");
        NewHomeActivity home = login("13800001201");
        int me = server.accounts.byPhone("13800001201").id;
        try (ChatPeer peer = new ChatPeer(server, "13800001202")) {
            peer.say(me, "Text", "早上好", "");
            ChatActivity chat = openChat(home);
            MessageAdapter messages = adapter(chat);
            Host.await(() -> messages.getItemCount() == 1);
            assertEquals("早上好", messages.getItem(0).msgContent);

            Host.tap(chat.findViewById(R.id.tvSend));
            assertEquals(1, messages.getItemCount());

            Host.tap(chat.findViewById(R.id.ivExpression));
            ViewPager pages = chat.findViewById(R.id.vpExpression);
            GridView emoji = pages.getChildAt(0).findViewById(R.id.gridview);
            emoji.performItemClick(null, 0, 0);
            EditText input = chat.findViewById(R.id.etContent);
            input.append("要两百平");
            later(600);
            chat.findViewById(R.id.tvSend).performClick();
            assertEquals("", input.getText().toString());
            assertEquals(1, last(chat).msgStatus);
            JsonObject got = peer.next(6);
            assertEquals("[ee_1]要两百平", got.get("text").getAsString());
            Host.await(() -> last(chat).msgStatus == 3);
            assertEquals(got.get("serviceRecordId").getAsInt(), last(chat).serverId);

            peer.say(me, "Text", "好的，明天发货", "");
            Host.await(() -> messages.getItemCount() == 3);
            assertEquals(String.valueOf(peer.id), last(chat).msgFrom);
            Host.await(() -> stored("好的，明天发货") == 1);
            assertEquals(1, stored("[ee_1]要两百平"));
            assertEquals("13800001202", GreenDaoManager.getInstance().getmDaoSession().getLsContactDao().queryBuilder()
                    .where(LsContactDao.Properties.ServerId.eq(peer.id)).unique().userName);
            assertEquals(0, MessageRecycleUtil.getInstance().getUnreadChatMsgCount(chat));
        }
    }

    @Test
    public void conversationsListOpenAndDelete() throws Exception {
        server.accounts.register("13800001102", "stone123");
        NewHomeActivity home = login("13800001101");
        int me = server.accounts.byPhone("13800001101").id;
        try (ChatPeer peer = new ChatPeer(server, "13800001102")) {
            peer.say(me, "Text", "你好，黑金花还有货吗", "");
            Host.await(() -> MessageRecycleUtil.getInstance().getUnreadChatMsgCount(home) == 1);
        }
        Host.tap(shown(home, R.id.btn_title_right));
        MessageCenterActivity center = Host.next(home);
        View chatRow = ((ViewGroup) center.findViewById(R.id.llRows)).getChildAt(5);
        assertEquals("1", ((TextView) chatRow.findViewById(R.id.tvCount)).getText().toString());
        Host.tap(chatRow);
        ConversationListActivity list = Host.next(center);
        later(300);
        ListView rows = list.findViewById(R.id.swipe_target);
        Host.await(() -> rows.getCount() == 1);
        later(100);
        View row = rows.getChildAt(0);
        assertEquals("你好，黑金花还有货吗", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.newMsgMask)).getText().toString());

        rows.performItemClick(row, 0, 0);
        ChatActivity chat = Host.next(list);
        assertEquals(String.valueOf(server.accounts.byPhone("13800001102").id), chat.getChatTo());

        Host.tap(((ViewGroup) row).getChildAt(1));
        tapDialog(R.id.tvSure);
        Host.await(() -> rows.getCount() == 0);
        assertTrue(list.findViewById(R.id.llEmptyArea).isShown());
    }
}
