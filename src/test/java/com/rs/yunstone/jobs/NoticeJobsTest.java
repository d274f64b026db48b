package com.rs.yunstone.jobs;

import static com.rs.yunstone.jobs.ChatHost.later;
import static com.rs.yunstone.jobs.ChatHost.pull;
import static com.rs.yunstone.jobs.ChatHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.controller.ActivityEventCenterActivity;
import com.rs.yunstone.controller.BuyOrderListActivity;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.NotificationCenterActivity;
import com.rs.yunstone.controller.SellOrderListActivity;
import com.rs.yunstone.controller.TaskCenterActivity;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
    private final StubServer server = Host.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private final MessageRecycleUtil unread = MessageRecycleUtil.getInstance();

    @Before
    @After
    public void reset() {
        ChatHost.reset();
    }

    /** A seller (who has buy and sell orders), logged in. */
    NewHomeActivity seller(String phone) {
        BackOffice.set(server.accounts.register(phone, "stone123"), "ACCOUNT_TYPE", "Wholesale");
        return Host.login(phone, "stone123");
    }

    /** A push message as Umeng's service delivers it, with the app's extras. */
    static UMessage push(String type, String subType, String content) throws Exception {
        JSONObject extra = new JSONObject().put("message_type", type).putOpt("message_sub_type", subType)
                .put("message_content", content);
        return new UMessage(new JSONObject().put("msg_id", "m" + System.nanoTime()).put("display_type", "notification")
                .put("body", new JSONObject().put("title", "云石").put("text", content).put("ticker", content)
                        .put("after_open", "go_custom").put("custom", "null"))
                .put("extra", extra));
    }

    /** The push message as the service hands it to the click handler when its notification is tapped. */
    static UMessage click(String type, String subType, String content) throws Exception {
        UMessage message = push(type, subType, content);
        message.clickOrDismiss = true;
        return message;
    }

    Intent opened() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void noticesTasksOrdersAndEventsOpenFromTheMessageCentre() throws Exception {
        Accounts.Account account = server.accounts.register("13800002101", "stone123");
        for (int i = 1; i <= 12; i++) {
            server.messages.post(account, "notify", "系统通知" + i, "平台公告" + i);
        }
        server.messages.post(account, "task", "上传石材图片", "完成可得积分");
        server.messages.post(account, "buyOrder", "采购单已发货", "单号 CG001");
        server.messages.post(account, "sellOrder", "新的销售单", "单号 XS001");
        server.messages.post(account, "eventShow", "石材博览会", "三月开幕");
        NewHomeActivity home = seller("13800002101");
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, push("Task", null, "上传石材图片"));
        Host.tap(shown(home, R.id.btn_title_right));
        MessageCenterActivity center = Host.next(home);
        ViewGroup rows = center.findViewById(R.id.llRows);
        assertEquals("上传石材图片", ((TextView) rows.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());

        Host.tap(rows.getChildAt(0));
        NotificationCenterActivity notices = Host.next(center);
        RecyclerView list = notices.findViewById(R.id.swipe_target);
        Host.await(() -> count(list) == 10);
        list.scrollToPosition(9);
        later(100);
        pull(notices.findViewById(R.id.swipeLayout), -500);
        Host.await(() -> count(list) == 12);
        Host.tap(notices.findViewById(R.id.flSellOrder));
        SellOrderListActivity sell = Host.next(notices);
        Host.await(() -> count(sell.findViewById(R.id.swipe_target)) == 1);

        Host.tap(rows.getChildAt(1));
        TaskCenterActivity tasks = Host.next(center);
        Host.await(() -> count(tasks.findViewById(R.id.swipe_target)) == 1);
        assertEquals(0, unread.getUnreadTaskCount(center));
        Host.tap(rows.getChildAt(2));
        BuyOrderListActivity buy = Host.next(center);
        Host.await(() -> count(buy.findViewById(R.id.swipe_target)) == 1);
        Host.tap(rows.getChildAt(4));
        ActivityEventCenterActivity events = Host.next(center);
        Host.await(() -> count(events.findViewById(R.id.swipe_target)) == 1);
    }

    @Test
    public void pushMessagesAreCountedAndNotifiedAndTheirClicksOpenTheirScreens() throws Exception {
        UHandler handler = PushAgent.getInstance(app).getMessageHandler();
        handler.handleMessage(app, push("Notify", null, "未登录时的通知"));
        assertEquals(0, unread.getUnreadNotifyCount(app));

        NewHomeActivity home = seller("13800002201");
        handler.handleMessage(app, push("Task", null, "新任务"));
        handler.handleMessage(app, push("Notify", "sellOrder", "订单已付款"));
        handler.handleMessage(app, push("WindowParams", "eventShow", "{'webUrl':'Content/AppRes/html/event.html'}"));
        handler.handleMessage(app, push("Chat", null, "{'chatFrom':'9','chatCOntent':'你好'}"));
        assertEquals(1, unread.getUnreadTaskCount(app));
        assertEquals("新任务", unread.getUnreadTaskContent(app));
        assertEquals(1, unread.getUnreadNotifyCount(app));
        assertEquals(1, unread.getUnreadSellOrderCount(app));
        assertEquals(1, unread.getUnreadEventCount(app));
        assertEquals(1, unread.getUnreadChatMsgCount(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Umeng shows the latest one; the app keeps its id by kind and cancels it by kind
        assertEquals(1, Shadows.shadowOf(notifications).size());
        ((App) app).cancelNotifications(4);
        assertEquals(0, Shadows.shadowOf(notifications).size());

        UHandler click = PushAgent.getInstance(app).getNotificationClickHandler();
        click.handleMessage(app, click("Task", null, "新任务"));
        assertEquals(0, unread.getUnreadTaskCount(app));
        assertEquals(TaskCenterActivity.class, Host.next(home).getClass());
        click.handleMessage(app, click("Notify", "sellOrder", "订单已付款"));
        assertEquals(0, unread.getUnreadSellOrderCount(app));
        assertEquals(SellOrderListActivity.class.getName(), opened().getComponent().getClassName());
        click.handleMessage(app, click("Notify", null, "平台公告"));
        assertEquals(NotificationCenterActivity.class.getName(), opened().getComponent().getClassName());
        click.handleMessage(app, click("WindowParams", "eventShow", "{'webUrl':'Content/AppRes/html/event.html'}"));
        assertEquals(0, unread.getUnreadEventCount(app));
        WindowParams page = opened().getParcelableExtra("window_params");
        assertEquals("Content/AppRes/html/event.html", page.webUrl);
        UMessage mall = click("Home", null, "");
        mall.extra.put("index", "1");
        click.handleMessage(app, mall);
        assertEquals(1, opened().getIntExtra("index", 0));

        PushAgent.getInstance(app).getRegisterCallback().onSuccess("umeng-device-1");
        Host.await(() -> "umeng-device-1".equals(server.accounts.byPhone("13800002201").deviceKey()));
    }
}
