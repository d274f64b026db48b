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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonParser;
import com.rs.yunstone.Host;
import com.rs.yunstone.controller.MapActivity;
import com.rs.yunstone.controller.OnlineServerActivity;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.controller.RecommendCommodityActivity;
import com.rs.yunstone.util.AudioRecordUtil;
import com.rs.yunstone.webkit.JsInteration;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import stubserver.Accounts;
import stubserver.BackOffice;
import static com.rs.yunstone.jobs.ChatHost.*;
import com.rs.yunstone.adapters.MessageAdapter;
import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.gen.LsContactDao;
import com.rs.yunstone.gen.LsMessageDao;
import com.rs.yunstone.message.models.LsConversation;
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
    public void twoUsersChatWithHistoryTextAndEmoji() throws Exception {
        server.accounts.register("13800001202", "stone123");
        NewHomeActivity home = login("13800001201");
        int me = server.accounts.byPhone("13800001201").id;
        try (ChatPeer peer = new ChatPeer(server, "13800001202")) {
            for (int i = 1; i <= 21; i++) {
                peer.say(me, "Text", "第" + i + "条", "");
            }
            Host.await(() -> MessageRecycleUtil.getInstance().getUnreadChatMsgCount(home) == 21);
            ChatActivity chat = openChat(home);
            MessageAdapter messages = adapter(chat);
            Host.await(() -> messages.getItemCount() == 20);
            assertEquals("第2条", messages.getItem(0).msgContent);
            row(chat, 0);
            pull(chat.findViewById(R.id.swipeLayout), 500);
            Host.await(() -> messages.getItemCount() == 21);
            assertEquals("第1条", messages.getItem(0).msgContent);

            Host.tap(chat.findViewById(R.id.tvSend));
            assertEquals(21, messages.getItemCount());
            Host.tap(chat.findViewById(R.id.ivExpression));
            GridView emoji = ((ViewPager) chat.findViewById(R.id.vpExpression)).getChildAt(0).findViewById(R.id.gridview);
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
            Host.await(() -> messages.getItemCount() == 23 && stored("好的，明天发货") == 1);
            assertEquals(String.valueOf(peer.id), last(chat).msgFrom);
            assertEquals(1, stored("[ee_1]要两百平"));
            assertEquals("13800001202", GreenDaoManager.getInstance().getmDaoSession().getLsContactDao().queryBuilder()
                    .where(LsContactDao.Properties.ServerId.eq(peer.id)).unique().userName);
        }
    }

    /** Row pos of the chat's list, laid out. */
    static View row(Activity chat, int pos) {
        RecyclerView list = chat.findViewById(R.id.swipe_target);
        list.scrollToPosition(pos);
        later(100);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    static JsonObject extra(JsonObject frame) {
        return JsonParser.parseString(frame.get("chatExtra").getAsString()).getAsJsonObject();
    }

    @Test
    public void chatSendsGoodsPicturesVoiceLocationAndRecommendedGoods() throws Exception {
        server.accounts.register("13800001302", "stone123");
        BackOffice.set(server.accounts.register("13800001301", "stone123"), "SHOP_LEVEL", 1);
        NewHomeActivity home = login("13800001301");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        try (ChatPeer peer = new ChatPeer(server, "13800001302")) {
            // a goods page opens the chat with the goods' card ready to send
            new JsInteration(home, null, null, null).openChatWindow(String.valueOf(peer.id), "石材商", "fromGoods",
                    "{'title':'黑金花','subTitle':'2cm 光面','price':'¥320','windowParams':{'webUrl':'Content/AppRes/html/goods.html?id=7'}}");
            ChatActivity chat = Host.next(home);
            Host.await(() -> adapter(chat).getItemCount() == 1);
            Host.tap(row(chat, 0).findViewById(R.id.tvSendCommodityLink));
            JsonObject link = peer.next(6);
            assertEquals("Link", link.get("msgType").getAsString());
            assertEquals("黑金花", extra(link).get("title").getAsString());

            // a picture from the album
            Host.tap(chat.findViewById(R.id.ivShowMore));
            Host.tap(chat.findViewById(R.id.ivPickPicture));
            File picture = new File(chat.getCacheDir(), "stone.png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
            Shadows.shadowOf(chat).receiveResult(Shadows.shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            JsonObject image = peer.next(6);
            assertEquals("Image", image.get("msgType").getAsString());
            assertTrue(extra(image).get("serverPath").getAsString().startsWith(server.baseUrl() + "files/"));

            // a voice clip of two and a half seconds (three, rounded up), on a phone with its storage mounted: the microphone's
            // sound goes into the recorder's file
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Host.tap(chat.findViewById(R.id.ivSpeak));
            View speak = chat.findViewById(R.id.tvSpeakTouchBtn);
            touch(speak, MotionEvent.ACTION_DOWN);
            Files.write(Paths.get(AudioRecordUtil.getUtil().getRecordPath()), new byte[]{35, 33, 65, 77, 82, 10});
            later(2500);
            touch(speak, MotionEvent.ACTION_UP);
            JsonObject voice = peer.next(6);
            assertEquals("Voice", voice.get("msgType").getAsString());
            assertEquals(3, extra(voice).get("length").getAsInt());

            // a place picked on the map
            Host.tap(chat.findViewById(R.id.ivSpeak));
            Host.tap(chat.findViewById(R.id.ivShowMore));
            Host.tap(chat.findViewById(R.id.ivSendLocation));
            Intent pick = Shadows.shadowOf(chat).getNextStartedActivity();
            assertEquals(PickLocationActivity.class.getName(), pick.getComponent().getClassName());
            Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("LOCATION",
                    new PoiItem("p1", new LatLonPoint(24.72, 118.40), "水头石材城", "南安市水头镇")));
            JsonObject place = peer.next(6);
            assertEquals("水头石材城", extra(place).get("address").getAsString());

            // two of the shop's own goods
            assertTrue(chat.findViewById(R.id.ivSendCommodity).isShown());
            Host.tap(chat.findViewById(R.id.ivSendCommodity));
            RecommendCommodityActivity goods = Host.next(chat);
            Host.await(() -> ((RecyclerView) goods.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 10);
            Host.tap(row(goods, 0));
            Host.tap(row(goods, 1));
            Host.tap(goods.findViewById(R.id.btn_title_right));
            Host.returnResult(goods, chat);
            assertEquals("雅士白大理石", extra(peer.next(6)).get("title").getAsString());
            assertEquals("黑金花大理石", extra(peer.next(6)).get("title").getAsString());
            Host.await(() -> adapter(chat).getItemCount() == 7 && last(chat).msgStatus == 3);
        }
    }

    static View popup(int id) {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void receivedRowsOpenTheirPlaceAndLinkAndAreCopiedDeletedSavedAndForwarded() throws Exception {
        server.accounts.register("13800001402", "stone123");
        NewHomeActivity home = login("13800001401");
        int me = server.accounts.byPhone("13800001401").id;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        String picture = BackOffice.file(server, "slab.png", png.toByteArray());
        try (ChatPeer peer = new ChatPeer(server, "13800001402")) {
            peer.say(me, "Location", "", "{'address':'水头石材城','des':'南安市','latitude':24.72,'longitude':118.4}");
            peer.say(me, "Link", "", "{'title':'黑金花','windowParams':{'webUrl':'Content/AppRes/html/goods.html?id=7'}}");
            peer.say(me, "Text", "报价单见附件", "");
            peer.say(me, "Voice", "", "{'length':2,'serverPath':'files/none.amr','hasBeenPlay':'false'}");
            peer.say(me, "Image", "", "{'width':64,'height':48,'serverPath':'" + picture + "'}");
            Host.await(() -> MessageRecycleUtil.getInstance().getUnreadChatMsgCount(home) == 5);
            ChatActivity chat = openChat(home);
            Host.await(() -> adapter(chat).getItemCount() == 5);

            Host.tap(row(chat, 0).findViewById(R.id.fl_content));
            MapActivity map = Host.next(chat);
            assertEquals("水头石材城\n南安市", ((TextView) map.findViewById(R.id.tvAddress)).getText().toString());
            Host.tap(row(chat, 1).findViewById(R.id.tv_chatcontent));
            WindowParams page = Shadows.shadowOf(chat).getNextStartedActivity().getParcelableExtra("window_params");
            assertEquals("Content/AppRes/html/goods.html?id=7", page.webUrl);

            row(chat, 2).findViewById(R.id.tv_chatcontent).performLongClick();
            Host.tap(popup(R.id.tvCopy));
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("报价单见附件", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            row(chat, 3).findViewById(R.id.fl_chatcontent).performLongClick();
            Host.tap(popup(R.id.tvDelete));
            Host.await(() -> adapter(chat).getItemCount() == 4);
            assertEquals("Image", adapter(chat).getItem(3).msgType);

            row(chat, 3).findViewById(R.id.ivContent).performLongClick();
            Host.tap(popup(R.id.tvSave));
            Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("lssc_img"));
            row(chat, 3).findViewById(R.id.ivContent).performLongClick();
            Host.tap(popup(R.id.tvSend));
            ConversationListActivity list = Host.next(chat);
            later(300);
            ListView rows = list.findViewById(R.id.swipe_target);
            Host.await(() -> rows.getCount() == 1);
            later(100);
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            tapDialog(R.id.tvSure);
            ChatActivity forward = Host.next(list);
            JsonObject image = peer.next(6);
            assertEquals(picture, extra(image).get("serverPath").getAsString());
            Host.await(() -> last(forward).msgStatus == 3);
        }
    }

    /** Types the text and sends it, as the send button does. */
    static void say(ChatActivity chat, String text) {
        Host.type(chat.findViewById(R.id.etContent), text);
        Host.tap(chat.findViewById(R.id.tvSend));
    }

    @Test
    public void aMessageTheServerRefusesIsShownFailedAndResentOverHttp() throws Exception {
        Accounts.Account other = server.accounts.register("13800001502", "stone123");
        NewHomeActivity home = login("13800001501");
        int me = server.accounts.byPhone("13800001501").id;
        try (ChatPeer peer = new ChatPeer(server, "13800001502")) {
            peer.say(me, "Text", "在吗", "");
            ChatActivity chat = openChat(home);
            Host.await(() -> adapter(chat).getItemCount() == 1);
            other.state = "USER_DISABLED";
            say(chat, "明天看货");
            later(500);
            assertEquals(1, last(chat).msgStatus);

            new JsInteration(home, null, null, null).openChatWindow(String.valueOf(peer.id), "石材商", null, null);
            ChatActivity again = Host.next(home);
            Host.await(() -> adapter(again).getItemCount() == 2);
            assertEquals(2, last(again).msgStatus);
            View failed = row(again, 1).findViewById(R.id.ivMsgStatus);
            assertTrue(failed.isShown());
            Host.tap(failed);
            Host.await(() -> last(again).msgStatus == 2);
            other.state = "OK";
            Host.tap(row(again, 1).findViewById(R.id.ivMsgStatus));
            assertEquals("明天看货", peer.next(6).get("text").getAsString());
            Host.await(() -> last(again).msgStatus == 3);
            assertTrue(!row(again, 1).findViewById(R.id.ivMsgStatus).isShown());
        }
    }

    @Test
    public void chatMessagesAreCountedUnreadOnlyAwayFromTheChats() throws Exception {
        server.accounts.register("13800001602", "stone123");
        int me = server.accounts.register("13800001601", "stone123").id;
        try (ChatPeer peer = new ChatPeer(server, "13800001602")) {
            // sent while the user is away: delivered with the socket's login, and counted
            peer.say(me, "Text", "离线消息一", "");
            peer.say(me, "Text", "离线消息二", "");
            NewHomeActivity home = login("13800001601");
            MessageRecycleUtil unread = MessageRecycleUtil.getInstance();
            Host.await(() -> unread.getUnreadChatMsgCount(home) == 2);

            ChatActivity chat = openChat(home);
            assertEquals(0, unread.getUnreadChatMsgCount(home));
            peer.say(me, "Text", "看到了吗", "");
            say(chat, "看到了");
            peer.next(6);
            Host.await(() -> adapter(chat).getItemCount() == 4 && last(chat).msgStatus == 3);
            assertEquals(0, unread.getUnreadChatMsgCount(home));

            for (Activity screen : new Activity[]{chat, ConversationListActivity.instance, ActivityStack.get().getTopActivity()}) {
                close(screen);
            }
            peer.say(me, "Text", "好的", "");
            Host.await(() -> unread.getUnreadChatMsgCount(home) == 1);
        }
    }

    @Test
    public void framesCarryLongChineseTextsBothWays() throws Exception {
        server.accounts.register("13800001702", "stone123");
        NewHomeActivity home = login("13800001701");
        int me = server.accounts.byPhone("13800001701").id;
        String in = String.join("", Collections.nCopies(1500, "大理石")), out = String.join("", Collections.nCopies(1500, "花岗岩"));
        try (ChatPeer peer = new ChatPeer(server, "13800001702")) {
            peer.say(me, "Text", "你好", "");
            Host.await(() -> MessageRecycleUtil.getInstance().getUnreadChatMsgCount(home) == 1);
            ChatActivity chat = openChat(home);
            Host.await(() -> adapter(chat).getItemCount() == 1);
            peer.say(me, "Text", in, "");
            Host.await(() -> adapter(chat).getItemCount() == 2);
            assertTrue(in.equals(last(chat).msgContent));
            say(chat, out);
            assertTrue(out.equals(peer.next(6).get("text").getAsString()));
        }
    }

    @Test
    public void customerServiceAssignsTheAgentWhoAnswersClosesAndIsRated() throws Exception {
        NewHomeActivity home = login("13800001801");
        int me = server.accounts.byPhone("13800001801").id;
        try (ChatPeer agent = new ChatPeer(server, server.messages.agent.phone)) {
            new JsInteration(home, null, null, null).openOnlineServer("", "{'questionCode':'care','questionContent':'大理石怎么保养'}");
            OnlineServerActivity service = Host.next(home);
            assertTrue(agent.next(10).get("text").getAsString().contains("大理石怎么保养"));
            assertEquals("云石客服", ((TextView) service.findViewById(R.id.tvServerName)).getText().toString());
            assertEquals(String.valueOf(agent.id), service.getChatTo());

            Host.type(service.findViewById(R.id.etContent), "台面有划痕");
            Host.tap(service.findViewById(R.id.tvSend));
            assertEquals("台面有划痕", agent.next(6).get("text").getAsString());
            agent.say(me, "Text", "可以抛光处理", "");
            Host.await(() -> "可以抛光处理".equals(last(service).msgContent));

            JsonObject close = new JsonObject();
            close.addProperty("toUserid", String.valueOf(me));
            close.addProperty("text", "本次服务已结束");
            agent.send(11, close);
            Host.await(() -> "本次服务已结束".equals(last(service).msgContent));
            Dialog rating = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) rating.findViewById(R.id.tvTitle)).getText().toString().contains("云石客服"));
            Host.tap(rating.findViewById(R.id.tvGood));
            Host.tap(rating.findViewById(R.id.tvSure));
            assertTrue(ShadowToast.getTextOfLatestToast().contains(service.getString(R.string.good)));
            assertTrue(service.isFinishing());
        }
    }

    @Test
    public void customerServiceWithNoAgentOnDutyOpensTheNotePage() {
        NewHomeActivity home = login("13800001901");
        new JsInteration(home, null, null, null).openOnlineServer("", null);
        OnlineServerActivity service = Host.next(home);
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapDialog(R.id.tvSure);
        WindowParams page = Shadows.shadowOf(service).getNextStartedActivity().getParcelableExtra("window_params");
        assertTrue(page.webUrl.endsWith("/onlineCustomWebservice/html/releaseNote.html"));
        assertTrue(service.isFinishing());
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
        Host.await(() -> adapter(chat).getItemCount() == 1);
        close(chat);
        // read in the chat: the list, pulled to refresh, has nothing unread
        Object before = rows.getItemAtPosition(0);
        pull(list.findViewById(R.id.swipeLayout), 500);
        Host.await(() -> rows.getItemAtPosition(0) != before);
        assertEquals(0, ((LsConversation) rows.getItemAtPosition(0)).unreadNumber);

        later(100);
        Host.tap(((ViewGroup) rows.getChildAt(0)).getChildAt(1));
        tapDialog(R.id.tvSure);
        Host.await(() -> rows.getCount() == 0);
        assertTrue(list.findViewById(R.id.llEmptyArea).isShown());
    }
}
