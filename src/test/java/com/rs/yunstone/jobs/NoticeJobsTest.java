/*
 * Drives a seller's notice, task, order and event screens under Robolectric against the stub
 * server, and feeds push messages straight into the push SDK's message and click handlers. The
 * first test posts messages on the server before login. It then walks from the home title button
 * into the message centre and its lists, checking row counts, including after a load-more drag.
 * The second test checks that a push arriving before login is not counted, that each kind of push
 * raises its own unread count, and that clicking it clears that count and starts the matching
 * screen.
 */
package com.rs.yunstone.jobs;

import static com.rs.yunstone.Host.await;
import static com.rs.yunstone.Host.next;
import static com.rs.yunstone.Host.tap;
import static com.rs.yunstone.jobs.ChatHost.later;
import static com.rs.yunstone.jobs.ChatHost.pull;
import static com.rs.yunstone.jobs.ChatHost.shown;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.NotificationCenterActivity;
import com.rs.yunstone.controller.SellOrderListActivity;
import com.rs.yunstone.controller.TaskCenterActivity;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Accounts;
import stubserver.BackOffice;
import stubserver.StubServer;

/** Notices, tasks, order and event messages, and the push messages that count and open them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    /**
     * JUnit builds a new test instance for each method, so these are fetched again for every test.
     * The unread counters are read through the MessageRecycleUtil singleton, with either an
     * activity or the application as context.
     */
    private final StubServer server = Host.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private final MessageRecycleUtil unread = MessageRecycleUtil.getInstance();

    /** A seller (who has buy and sell orders), logged in. */
    NewHomeActivity seller(String phone) {
        // The back-office ACCOUNT_TYPE flag is written right after registration and before
        // Host.login, so the account already carries it when the login runs.
        BackOffice.set(server.accounts.register(phone, "stone123"), "ACCOUNT_TYPE", "Wholesale");
        return Host.login(phone, "stone123");
    }

    /** A push message as Umeng's service delivers it (clicked: as it hands a tapped one on). */
    static UMessage push(String type, String subType, String content, boolean clicked) throws Exception {
        // putOpt skips the key when subType is null, so a push without a sub type carries only
        // message_type and message_content in its extra.
        JSONObject extra = new JSONObject().put("message_type", type).putOpt("message_sub_type", subType)
                .put("message_content", content);
        // System.nanoTime gives each push built here its own msg_id, even when two pushes carry
        // the same content.
        UMessage message = new UMessage(new JSONObject().put("msg_id", "m" + System.nanoTime()).put("display_type", "notification")
                .put("body", new JSONObject().put("title", "云石").put("text", content).put("after_open", "go_custom").put("custom", "null"))
                .put("extra", extra));
        // clickOrDismiss is a public field set after construction: true for pushes handed to the
        // click handler, false for those handed to the message handler.
        message.clickOrDismiss = clicked;
        return message;
    }

    /**
     * Pops the next activity start recorded by Robolectric's shadow of the application. Each call
     * consumes one entry, so the checks that follow a click read that click's intent in order.
     */
    Intent opened() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits through Host.await until the swipe_target RecyclerView of the given activity holds
     * exactly count items.
     */
    static void rows(Activity list, int count) {
        await(() -> ((RecyclerView) list.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == count);
    }

    @Test
    public void noticesTasksOrdersAndEventsOpenFromTheMessageCentre() throws Exception {
        // Twelve notify messages, plus one each of task, buyOrder, sellOrder and eventShow, are
        // posted before the login, so the lists find them on their first load.
        Accounts.Account account = server.accounts.register("13800002101", "stone123");
        for (int i = 1; i <= 12; i++) {
            server.messages.post(account, "notify", "系统通知" + i, "平台公告" + i);
        }
        for (String kind : new String[]{"task", "buyOrder", "sellOrder", "eventShow"}) {
            server.messages.post(account, kind, kind, "单号 001");
        }
        NewHomeActivity home = seller("13800002101");
        // The task push goes in before the centre is opened, and its content then shows on llRows
        // row 1.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, push("Task", null, "上传石材图片", false));
        tap(shown(home, R.id.btn_title_right));
        MessageCenterActivity center = next(home);
        ViewGroup rows = center.findViewById(R.id.llRows);
        assertEquals("上传石材图片", ((TextView) rows.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());

        tap(rows.getChildAt(0));
        // The notices list first shows 10 of the 14 notices: 12 posted here plus the 2 every
        // account starts with.
        NotificationCenterActivity notices = next(center);
        rows(notices, 10);
        ((RecyclerView) notices.findViewById(R.id.swipe_target)).scrollToPosition(9);
        // The list is scrolled to its last loaded row (index 9) and given 100 ms before the drag
        // of -500 on swipeLayout. The awaited count then rises from 10 to 14.
        later(100);
        pull(notices.findViewById(R.id.swipeLayout), -500);
        // with the two notices and one of each other kind every account starts with
        rows(notices, 14);
        // The sell-order list holds 2 rows: the one posted here plus the one the account starts
        // with.
        tap(notices.findViewById(R.id.flSellOrder));
        rows(next(notices), 2);
        // Row 1 lists the 2 task messages. Opening it brings the unread task count, raised to 1 by
        // the earlier push, back to 0.
        tap(rows.getChildAt(1));
        rows(next(center), 2);
        assertEquals(0, unread.getUnreadTaskCount(center));
        // Rows 2 and 4 each open a list of 2: one posted message of that kind plus the one the
        // account starts with.
        tap(rows.getChildAt(2));
        rows(next(center), 2);
        tap(rows.getChildAt(4));
        rows(next(center), 2);
    }

    @Test
    public void pushMessagesAreCountedAndNotifiedAndTheirClicksOpenTheirScreens() throws Exception {
        UHandler handler = PushAgent.getInstance(app).getMessageHandler();
        // This push arrives before any login, and the notify count read right after stays 0.
        handler.handleMessage(app, push("Notify", null, "未登录时的通知", false));
        assertEquals(0, unread.getUnreadNotifyCount(app));

        NewHomeActivity home = seller("13800002201");
        // The event's content is itself JSON written with single quotes. Its webUrl comes back in
        // the window_params extra when the event push is clicked.
        String event = "{'webUrl':'Content/AppRes/html/event.html'}";
        handler.handleMessage(app, push("Task", null, "新任务", false));
        // A notify push with sub type sellOrder counts twice: the notify count and the sell-order
        // count each reach 1 from this single push.
        handler.handleMessage(app, push("Notify", "sellOrder", "订单已付款", false));
        handler.handleMessage(app, push("WindowParams", "eventShow", event, false));
        handler.handleMessage(app, push("Chat", null, "{'chatFrom':'9','chatCOntent':'你好'}", false));
        // After the four pushes each of the five counters reads 1, and the task content holds the
        // task push's text.
        assertEquals("新任务", unread.getUnreadTaskContent(app));
        for (int count : new int[]{unread.getUnreadTaskCount(app), unread.getUnreadNotifyCount(app),
                unread.getUnreadSellOrderCount(app), unread.getUnreadEventCount(app), unread.getUnreadChatMsgCount(app)}) {
            assertEquals(1, count);
        }
        // Umeng shows the latest one; the app keeps its id by kind and cancels it by kind
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Four pushes leave one shown notification in the shadow manager. cancelNotifications with
        // the argument 4 leaves none.
        assertEquals(1, Shadows.shadowOf(notifications).size());
        ((App) app).cancelNotifications(4);
        assertEquals(0, Shadows.shadowOf(notifications).size());

        UHandler click = PushAgent.getInstance(app).getNotificationClickHandler();
        // The task click's screen is read through Host.next(home). The other clicks' screens are
        // read from the application's recorded starts through opened().
        click.handleMessage(app, push("Task", null, "新任务", true));
        assertEquals(0, unread.getUnreadTaskCount(app));
        assertEquals(TaskCenterActivity.class, next(home).getClass());
        click.handleMessage(app, push("Notify", "sellOrder", "订单已付款", true));
        assertEquals(0, unread.getUnreadSellOrderCount(app));
        assertEquals(SellOrderListActivity.class.getName(), opened().getComponent().getClassName());
        click.handleMessage(app, push("Notify", null, "平台公告", true));
        assertEquals(NotificationCenterActivity.class.getName(), opened().getComponent().getClassName());
        click.handleMessage(app, push("WindowParams", "eventShow", event, true));
        assertEquals(0, unread.getUnreadEventCount(app));
        assertEquals("Content/AppRes/html/event.html", ((WindowParams) opened().getParcelableExtra("window_params")).webUrl);
        // The index is put into the extra as the string "1" after the push is built. The started
        // intent carries it as the int 1; the check's default of 0 means a missing extra would
        // fail.
        UMessage mall = push("Home", null, "", true);
        mall.extra.put("index", "1");
        click.handleMessage(app, mall);
        assertEquals(1, opened().getIntExtra("index", 0));

        // After the register callback reports a device token, the test waits until the stub
        // server's account holds that token as its deviceKey.
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("umeng-device-1");
        await(() -> "umeng-device-1".equals(server.accounts.byPhone("13800002201").deviceKey()));
    }
}
