/*
 * Drives the chat screens under Robolectric against the stub server. Each test logs in, and a
 * ChatPeer acting as the other user sends frames to the app; the tests then read what the app
 * sends back with peer.next. The fields home and me are set by pair or login and are read by the
 * helpers, so one of them must run first. The order is pair, then conversations, then open, and
 * the tests use the chat rows and popups that this sequence leaves on screen.
 */
package com.rs.yunstone.jobs;

import static com.rs.yunstone.Host.await;
import static com.rs.yunstone.Host.next;
import static com.rs.yunstone.Host.tap;
import static com.rs.yunstone.jobs.ChatHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.MessageAdapter;
import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.controller.ChatActivity;
import com.rs.yunstone.controller.ConversationListActivity;
import com.rs.yunstone.controller.MapActivity;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.OnlineServerActivity;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.controller.RecommendCommodityActivity;
import com.rs.yunstone.gen.DaoSession;
import com.rs.yunstone.gen.LsContactDao;
import com.rs.yunstone.gen.LsMessageDao;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.message.models.LsConversation;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.AudioRecordUtil;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.webkit.JsInteration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.Accounts;
import stubserver.BackOffice;
import stubserver.StubServer;

/** Conversations, chat between two users and customer service, over the chat socket and API. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Every test uses its own range of phone numbers on this server.
     */
    private final StubServer server = Host.server();
    /**
     * Set by pair or login. unread and conversations read it, so calling them before a login
     * dereferences null.
     */
    private NewHomeActivity home;
    /**
     * Server id of the logged-in user. Every peer.say(me, ...) addresses its message to this id.
     */
    private int me;

    /** Registers the other user and logs in as the first. */
    ChatPeer pair(String phone, String other) throws Exception {
        // Only the other phone is registered here. The first phone goes straight to
        // ChatHost.login, which returns once the stub server reports its socket online, so the
        // peer's later messages arrive live.
        server.accounts.register(other, "stone123");
        home = login(phone);
        me = server.accounts.byPhone(phone).id;
        // Every caller opens the returned peer in try-with-resources, so it is closed when the
        // test's block ends.
        return new ChatPeer(server, other);
    }

    void unread(int count) {
        // Polls the app's own unread chat count for the home screen until it equals count. For
        // example, unread(0) while a chat is open checks that messages read there are not counted.
        await(() -> MessageRecycleUtil.getInstance().getUnreadChatMsgCount(home) == count);
    }

    /** The personal centre's message centre and its chat row. */
    ConversationListActivity conversations() {
        // The title's right button of the home screen opens the message centre.
        tap(shown(home, R.id.btn_title_right));
        MessageCenterActivity center = next(home);
        // Child 5 of llRows is taken as the chat row, so reordering those rows changes which
        // screen opens.
        tap(((ViewGroup) center.findViewById(R.id.llRows)).getChildAt(5));
        ConversationListActivity list = next(center);
        // Lets delayed posts run before the rows are counted. The later 100 ms lets layout run, so
        // rows(list).getChildAt(0) is a view when open() clicks it.
        later(300);
        await(() -> rows(list).getCount() > 0);
        later(100);
        return list;
    }

    static ListView rows(Activity list) {
        // In the conversation list this id is a ListView, while adapter() and row() cast the same
        // id in chat screens to RecyclerView. Pass the matching screen.
        return list.findViewById(R.id.swipe_target);
    }

    static ChatActivity open(ConversationListActivity list) {
        // Clicks the first visible row, which needs the list laid out as conversations() waits
        // for.
        rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
        return next(list);
    }

    static MessageAdapter adapter(Activity chat) {
        // Reads messages straight from the chat's adapter, so counts include rows still being
        // sent.
        return (MessageAdapter) ((RecyclerView) chat.findViewById(R.id.swipe_target)).getAdapter();
    }

    static LsMessage last(Activity chat) {
        // The newest message. Tests see msgStatus 1 right after sending and wait for 3 once the
        // peer has the frame.
        return adapter(chat).getItem(adapter(chat).getItemCount() - 1);
    }

    /** Row pos of the list, laid out. */
    static View row(Activity screen, int pos) {
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list scrolls there and later(100) runs the layout pass first.
        list.scrollToPosition(pos);
        later(100);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static JsonObject extra(JsonObject frame) {
        // chatExtra arrives as a JSON string inside the frame and is parsed a second time. This
        // yields fields such as serverPath, length, address or title.
        return JsonParser.parseString(frame.get("chatExtra").getAsString()).getAsJsonObject();
    }

    static View popup(int id) {
        // Long-click menus show as popup windows, and the id is looked up in the latest one's
        // content view.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void say(Activity chat, String text) {
        // Host.type fills the input, and tapping tvSend then sends it.
        Host.type(chat.findViewById(R.id.etContent), text);
        tap(chat.findViewById(R.id.tvSend));
    }

    @Test
    public void conversationsListOpenAndDelete() throws Exception {
        // The peer is closed before the list opens. unread(1) has already confirmed the message
        // arrived.
        try (ChatPeer peer = pair("13800001101", "13800001102")) {
            peer.say(me, "Text", "你好，黑金花还有货吗", "");
            unread(1);
        }
        ConversationListActivity list = conversations();
        View row = rows(list).getChildAt(0);
        assertEquals("你好，黑金花还有货吗", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        // newMsgMask shows the conversation's unread count.
        assertEquals("1", ((TextView) row.findViewById(R.id.newMsgMask)).getText().toString());
        ChatActivity chat = open(list);
        // getChatTo holds the other user's server id as a string.
        assertEquals(String.valueOf(server.accounts.byPhone("13800001102").id), chat.getChatTo());
        await(() -> adapter(chat).getItemCount() == 1);
        close(chat);
        // read in the chat: the list, pulled to refresh, has nothing unread
        Object before = rows(list).getItemAtPosition(0);
        // A positive dy pulls down, which refreshes the list.
        pull(list.findViewById(R.id.swipeLayout), 500);
        await(() -> rows(list).getItemAtPosition(0) != before);
        assertEquals(0, ((LsConversation) rows(list).getItemAtPosition(0)).unreadNumber);

        later(100);
        // Child 1 of the row opens the confirmation dialog that tvSure answers further on.
        tap(((ViewGroup) rows(list).getChildAt(0)).getChildAt(1));
        // a message from someone else while the dialog asks reloads the list; the chat asked about goes
        server.accounts.register("13800001103", "stone123");
        try (ChatPeer other = new ChatPeer(server, "13800001103")) {
            other.say(me, "Text", "样品寄到了吗", "");
            await(() -> {
                // Runs delayed posts on every poll, so the reload can happen while await waits.
                later(100);
                return rows(list).getCount() == 2;
            });
        }
        tapDialog(R.id.tvSure);
        await(() -> rows(list).getCount() == 1);
        // The one row left belongs to the third user.
        assertEquals(String.valueOf(server.accounts.byPhone("13800001103").id), ((LsConversation) rows(list).getItemAtPosition(0)).chatTo);
        later(100);
        tap(((ViewGroup) rows(list).getChildAt(0)).getChildAt(1));
        tapDialog(R.id.tvSure);
        await(() -> rows(list).getCount() == 0);
        // With no conversation left, the list shows its empty area.
        assertTrue(list.findViewById(R.id.llEmptyArea).isShown());
    }

    @Test
    public void twoUsersChatWithHistoryEmojiAndLongTexts() throws Exception {
        // The text is 1500 copies of a three-character word, 4500 characters in all.
        String longIn = String.join("", Collections.nCopies(1500, "大理石"));
        try (ChatPeer peer = pair("13800001201", "13800001202")) {
            for (int i = 1; i <= 21; i++) {
                peer.say(me, "Text", "第" + i + "条", "");
            }
            unread(21);
            ChatActivity chat = open(conversations());
            MessageAdapter messages = adapter(chat);
            // Of 21 messages the chat loads 20, so the oldest shown is number 2. Scrolling to the
            // top and pulling down loads the remaining one, giving 21.
            await(() -> messages.getItemCount() == 20);
            assertEquals("第2条", messages.getItem(0).msgContent);
            row(chat, 0);
            pull(chat.findViewById(R.id.swipeLayout), 500);
            await(() -> messages.getItemCount() == 21);
            assertEquals("第1条", messages.getItem(0).msgContent);

            // Tapping send with an empty input adds nothing, and the count stays 21.
            tap(chat.findViewById(R.id.tvSend));
            assertEquals(21, messages.getItemCount());
            tap(chat.findViewById(R.id.ivExpression));
            GridView emoji = ((ViewPager) chat.findViewById(R.id.vpExpression)).getChildAt(0).findViewById(R.id.gridview);
            // The first emoji is inserted into the input, so the sent text starts with its code.
            emoji.performItemClick(null, 0, 0);
            EditText input = chat.findViewById(R.id.etContent);
            // Appends another 4500-character text after the emoji.
            input.append(longIn.replace("大理", "花岗"));
            later(600);
            chat.findViewById(R.id.tvSend).performClick();
            // Right after the click, before any answer, the status is 1.
            assertEquals(1, last(chat).msgStatus);
            JsonObject got = peer.next(6);
            assertTrue(("[ee_1]" + longIn.replace("大理", "花岗")).equals(got.get("text").getAsString()));
            await(() -> last(chat).msgStatus == 3);
            // The server's record id from the frame becomes the message's serverId once confirmed.
            assertEquals(got.get("serviceRecordId").getAsInt(), last(chat).serverId);

            peer.say(me, "Text", longIn, "");
            DaoSession db = GreenDaoManager.getInstance().getmDaoSession();
            // A count of 23 is 21 history rows plus the sent and the received message. The
            // database must hold the long text exactly once.
            await(() -> messages.getItemCount() == 23
                    && db.getLsMessageDao().queryBuilder().where(LsMessageDao.Properties.MsgContent.eq(longIn)).count() == 1);
            assertTrue(longIn.equals(last(chat).msgContent));
            // The peer is stored as a contact, with its phone as userName.
            assertEquals("13800001202", db.getLsContactDao().queryBuilder()
                    .where(LsContactDao.Properties.ServerId.eq(peer.id)).unique().userName);
        }
    }

    @Test
    public void chatSendsGoodsPicturesVoiceLocationAndRecommendedGoods() throws Exception {
        // The logged-in user gets a shop before login, and the test later asserts ivSendCommodity
        // is shown.
        server.profiles.openShop(server.accounts.register("13800001301", "stone123"), 1);
        // Granting these up front keeps the recorder, picture pick and location flows from
        // stopping at permission requests.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        try (ChatPeer peer = pair("13800001301", "13800001302")) {
            // a goods page opens the chat with the goods' card ready to send
            new JsInteration(home, null, null, null).openChatWindow(String.valueOf(peer.id), "石材商", "fromGoods",
                    "{'title':'黑金花','price':'¥320','windowParams':{'webUrl':'Content/AppRes/html/goods.html?id=7'}}");
            ChatActivity chat = next(home);
            await(() -> adapter(chat).getItemCount() == 1);
            tap(row(chat, 0).findViewById(R.id.tvSendCommodityLink));
            assertEquals("黑金花", extra(peer.next(6)).get("title").getAsString());

            tap(chat.findViewById(R.id.ivShowMore));
            tap(chat.findViewById(R.id.ivPickPicture));
            File picture = new File(chat.getCacheDir(), "stone.png");
            // A real PNG in the chat's cache dir is returned as the picker's result.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
            Shadows.shadowOf(chat).receiveResult(Shadows.shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            JsonObject image = peer.next(6);
            assertEquals("Image", image.get("msgType").getAsString());
            // The picture is uploaded first, and the frame carries its path under the server's
            // files/.
            assertTrue(extra(image).get("serverPath").getAsString().startsWith(server.baseUrl() + "files/"));

            // 2.5 s (3, rounded up) on a phone with its storage mounted; the microphone's sound
            // goes into the recorder's file
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            tap(chat.findViewById(R.id.ivSpeak));
            View speak = chat.findViewById(R.id.tvSpeakTouchBtn);
            touch(speak, MotionEvent.ACTION_DOWN, 10);
            // Bytes are written at the path the recorder reports after the press has started it.
            Files.write(Paths.get(AudioRecordUtil.getUtil().getRecordPath()), new byte[]{35, 33, 65, 77, 82, 10});
            later(2500);
            touch(speak, MotionEvent.ACTION_UP, 10);
            // The 2500 ms between the press and the release give a length of 3.
            assertEquals(3, extra(peer.next(6)).get("length").getAsInt());

            tap(chat.findViewById(R.id.ivSpeak));
            tap(chat.findViewById(R.id.ivShowMore));
            tap(chat.findViewById(R.id.ivSendLocation));
            // The location button starts the picker activity, whose result is a point with a title
            // and snippet.
            Intent pick = Shadows.shadowOf(chat).getNextStartedActivity();
            assertEquals(PickLocationActivity.class.getName(), pick.getComponent().getClassName());
            Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("LOCATION",
                    new PoiItem("p1", new LatLonPoint(24.72, 118.40), "水头石材城", "南安市水头镇")));
            // The frame's address is the point's title.
            assertEquals("水头石材城", extra(peer.next(6)).get("address").getAsString());

            assertTrue(chat.findViewById(R.id.ivSendCommodity).isShown());
            tap(chat.findViewById(R.id.ivSendCommodity));
            RecommendCommodityActivity goods = next(chat);
            await(() -> ((RecyclerView) goods.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 10);
            // Two rows are selected, and one frame arrives per row, checked in order.
            tap(row(goods, 0));
            tap(row(goods, 1));
            tap(goods.findViewById(R.id.btn_title_right));
            Host.returnResult(goods, chat);
            assertEquals("雅士白大理石", extra(peer.next(6)).get("title").getAsString());
            assertEquals("黑金花大理石", extra(peer.next(6)).get("title").getAsString());
            // Seven rows: the card, its sent link, the picture, the voice, the location and the
            // two goods, with the last one confirmed.
            await(() -> adapter(chat).getItemCount() == 7 && last(chat).msgStatus == 3);
        }
    }

    @Test
    public void receivedRowsOpenTheirPlaceAndLinkAndAreCopiedDeletedSavedAndForwarded() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // Uploads the PNG to the stub back office, so the image message points at a file the
        // server really serves.
        String picture = BackOffice.file(server, "slab.png", png.toByteArray());
        try (ChatPeer peer = pair("13800001401", "13800001402")) {
            // Five messages, one of each kind; their order fixes rows 0 to 4.
            peer.say(me, "Location", "", "{'address':'水头石材城','des':'南安市','latitude':24.72,'longitude':118.4}");
            peer.say(me, "Link", "", "{'title':'黑金花','windowParams':{'webUrl':'Content/AppRes/html/goods.html?id=7'}}");
            peer.say(me, "Text", "报价单见附件", "");
            peer.say(me, "Voice", "", "{'length':2,'serverPath':'files/none.amr','hasBeenPlay':'false'}");
            peer.say(me, "Image", "", "{'width':64,'height':48,'serverPath':'" + picture + "'}");
            unread(5);
            ChatActivity chat = open(conversations());
            await(() -> adapter(chat).getItemCount() == 5);

            tap(row(chat, 0).findViewById(R.id.fl_content));
            MapActivity map = next(chat);
            // The map screen joins the location's address and des with a newline.
            assertEquals("水头石材城\n南安市", ((TextView) map.findViewById(R.id.tvAddress)).getText().toString());
            tap(row(chat, 1).findViewById(R.id.tv_chatcontent));
            // Tapping the link row starts a page whose window_params carry the link's webUrl.
            WindowParams page = Shadows.shadowOf(chat).getNextStartedActivity().getParcelableExtra("window_params");
            assertEquals("Content/AppRes/html/goods.html?id=7", page.webUrl);

            row(chat, 2).findViewById(R.id.tv_chatcontent).performLongClick();
            tap(popup(R.id.tvCopy));
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("报价单见附件", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // the voice row's delete popup, then the picture row's own
            row(chat, 3).findViewById(R.id.fl_chatcontent).performLongClick();
            tap(popup(R.id.tvDelete));
            // After the voice row is deleted the count is 4, so the picture moves from row 4 to
            // row 3.
            await(() -> adapter(chat).getItemCount() == 4);
            row(chat, 3).findViewById(R.id.ivContent).performLongClick();
            tap(popup(R.id.tvSave));
            // Saving the picture is confirmed by a toast that names the saved file.
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("lssc_img"));
            row(chat, 3).findViewById(R.id.ivContent).performLongClick();
            tap(popup(R.id.tvSend));
            // Forwarding first opens the conversation list to pick the target.
            ConversationListActivity list = next(chat);
            later(300);
            await(() -> rows(list).getCount() == 1);
            later(100);
            rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
            tapDialog(R.id.tvSure);
            ChatActivity forward = next(list);
            // The forward reuses the uploaded serverPath instead of uploading again.
            assertEquals(picture, extra(peer.next(6)).get("serverPath").getAsString());
            await(() -> last(forward).msgStatus == 3);
        }
    }

    @Test
    public void aMessageTheServerRefusesIsShownFailedAndResentOverHttp() throws Exception {
        // The account is kept so its state can be switched during the test.
        Accounts.Account other = server.accounts.register("13800001502", "stone123");
        try (ChatPeer peer = pair("13800001501", "13800001502")) {
            peer.say(me, "Text", "在吗", "");
            unread(1);
            ChatActivity chat = open(conversations());
            await(() -> adapter(chat).getItemCount() == 1);
            // With the receiver disabled, the server refuses the next message.
            other.state = "USER_DISABLED";
            say(chat, "明天看货");
            later(500);
            // The refused message is still at 1 after 500 ms.
            assertEquals(1, last(chat).msgStatus);

            // Reopening the chat reads the stored messages again, where the refused one shows
            // status 2 and its status icon.
            new JsInteration(home, null, null, null).openChatWindow(String.valueOf(peer.id), "石材商", null, null);
            ChatActivity again = next(home);
            await(() -> adapter(again).getItemCount() == 2);
            assertEquals(2, last(again).msgStatus);
            assertTrue(row(again, 1).findViewById(R.id.ivMsgStatus).isShown());
            tap(row(again, 1).findViewById(R.id.ivMsgStatus));
            // Retrying while the account is still disabled leaves the status at 2.
            await(() -> last(again).msgStatus == 2);
            other.state = "OK";
            tap(row(again, 1).findViewById(R.id.ivMsgStatus));
            // With the account back to OK, the retry reaches the peer.
            assertEquals("明天看货", peer.next(6).get("text").getAsString());
            await(() -> last(again).msgStatus == 3);
            assertFalse(row(again, 1).findViewById(R.id.ivMsgStatus).isShown());
            // the HTTP answer confirmed the resend: no socket confirmation adds it again
            Thread.sleep(300);
            later(100);
            assertEquals(2, adapter(again).getItemCount());
        }
    }

    @Test
    public void chatMessagesAreCountedUnreadOnlyAwayFromTheChats() throws Exception {
        server.accounts.register("13800001602", "stone123");
        try (ChatPeer peer = new ChatPeer(server, "13800001602")) {
            // sent while the user is away: delivered with the socket's login, and counted
            me = server.accounts.register("13800001601", "stone123").id;
            peer.say(me, "Text", "离线消息一", "");
            peer.say(me, "Text", "离线消息二", "");
            home = login("13800001601");
            unread(2);
            ConversationListActivity list = conversations();
            ChatActivity chat = open(list);
            // Only the list is paused. The open chat then must keep the count at zero.
            lifecycle(list).pause();
            unread(0);
            peer.say(me, "Text", "看到了吗", "");
            say(chat, "看到了");
            // Waits until the peer has the reply before checking the chat.
            peer.next(6);
            // Four rows: the two offline messages, the new one and the reply.
            await(() -> adapter(chat).getItemCount() == 4 && last(chat).msgStatus == 3);
            unread(0);
            // Closes the chat, the list and whatever screen is on top, so the next message arrives
            // away from the chats.
            for (Activity screen : new Activity[]{chat, list, ActivityStack.get().getTopActivity()}) {
                close(screen);
            }
            peer.say(me, "Text", "好的", "");
            // Away from the chats, the new message counts as one unread.
            unread(1);
        }
    }

    @Test
    public void customerServiceAssignsTheAgentWhoAnswersClosesAndIsRated() throws Exception {
        home = login("13800001801");
        me = server.accounts.byPhone("13800001801").id;
        // The agent's phone comes from the stub server's messages setup.
        try (ChatPeer agent = new ChatPeer(server, server.messages.agent.phone)) {
            new JsInteration(home, null, null, null).openOnlineServer("", "{'questionCode':'care','questionContent':'大理石怎么保养'}");
            OnlineServerActivity service = next(home);
            // The first frame the agent gets carries the question content given to
            // openOnlineServer.
            assertTrue(agent.next(10).get("text").getAsString().contains("大理石怎么保养"));
            assertEquals("云石客服", ((TextView) service.findViewById(R.id.tvServerName)).getText().toString());
            say(service, "台面有划痕");
            assertEquals("台面有划痕", agent.next(6).get("text").getAsString());
            agent.say(me, "Text", "可以抛光处理", "");
            await(() -> "可以抛光处理".equals(last(service).msgContent));

            JsonObject close = new JsonObject();
            close.addProperty("toUserid", String.valueOf(me));
            close.addProperty("text", "本次服务已结束");
            // A frame of type 11 addressed to the user ends the service and brings up the rating
            // dialog.
            agent.send(11, close);
            await(() -> "本次服务已结束".equals(last(service).msgContent));
            Dialog rating = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) rating.findViewById(R.id.tvTitle)).getText().toString().contains("云石客服"));
            tap(rating.findViewById(R.id.tvGood));
            tap(rating.findViewById(R.id.tvSure));
            // A good rating shows a toast with the good text and finishes the screen.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(service.getString(R.string.good)));
            assertTrue(service.isFinishing());
        }
    }

    @Test
    public void customerServiceWithNoAgentOnDutyOpensTheNotePage() {
        home = login("13800001901");
        // No agent peer is opened in this test, so the screen waits for a dialog.
        new JsInteration(home, null, null, null).openOnlineServer("", null);
        OnlineServerActivity service = next(home);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapDialog(R.id.tvSure);
        // Confirming the dialog opens the release-note web page and finishes the service screen.
        WindowParams page = Shadows.shadowOf(service).getNextStartedActivity().getParcelableExtra("window_params");
        assertTrue(page.webUrl.endsWith("/onlineCustomWebservice/html/releaseNote.html"));
        assertTrue(service.isFinishing());
    }
}
