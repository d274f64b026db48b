package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.MessageRecycleUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message centre: one row per kind of message (notices, tasks, buy and sell orders, events,
 * chats) with its unread count and latest text from MessageRecycleUtil. Opening a row clears its
 * count and its notifications, as a tap on the push notification does, and opens its list.
 */
public class MessageCenterActivity extends BaseActivity {

    private static final int NOTIFY = 0;
    private static final int TASK = 1;
    private static final int BUY_ORDER = 2;
    private static final int SELL_ORDER = 3;
    private static final int EVENT = 4;
    private static final int CHAT = 5;
    private static final String[] TITLES = {"通知", "任务", "采购单", "销售单", "活动", "聊天"};

    private final View[] rows = new View[TITLES.length];

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup llRows = findViewById(R.id.llRows);
        for (int i = 0; i < TITLES.length; i++) {
            final int kind = i;
            rows[i] = LayoutInflater.from(this).inflate(R.layout.item_message_center, llRows, false);
            ((TextView) rows[i].findViewById(R.id.tvTitle)).setText(TITLES[i]);
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(kind);
                }
            });
            llRows.addView(rows[i]);
        }
        // The order rows show only for users who have such orders, as in the notification centre.
        User user = UserHelper.get().getUser();
        rows[BUY_ORDER].setVisibility(user != null && user.hasBuyOrder() ? View.VISIBLE : View.GONE);
        rows[SELL_ORDER].setVisibility(user != null && user.hasSellOrder() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.MessageEvent event) {
        refresh();
    }

    private void refresh() {
        MessageRecycleUtil util = MessageRecycleUtil.getInstance();
        show(NOTIFY, util.getUnreadNotifyCount(this), util.getUnreadNotifyContent(this));
        show(TASK, util.getUnreadTaskCount(this), util.getUnreadTaskContent(this));
        int buyCount = util.getUnreadBuyOrderCount(this);
        show(BUY_ORDER, buyCount, getString(buyCount == 0 ? R.string.normal_order_msg_hint : R.string.new_order_msg_hint));
        int sellCount = util.getUnreadSellOrderCount(this);
        show(SELL_ORDER, sellCount, getString(sellCount == 0 ? R.string.normal_order_msg_hint : R.string.new_order_msg_hint));
        show(EVENT, util.getUnreadEventCount(this), util.getEventUnreadContent(this));
        show(CHAT, util.getUnreadChatMsgCount(this), null);
    }

    /**
     * The badge is hidden at 0 and capped at "99+"; the text line is hidden when empty.
     */
    private void show(int kind, int count, String content) {
        TextView tvCount = rows[kind].findViewById(R.id.tvCount);
        tvCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
        TextView tvContent = rows[kind].findViewById(R.id.tvContent);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
    }

    private void open(int kind) {
        MessageRecycleUtil util = MessageRecycleUtil.getInstance();
        Class<?> screen;
        switch (kind) {
            case NOTIFY:
                util.setUnreadNotifyCount(0);
                util.setUnreadNotifyContent("");
                App.instance.cancelNotifications(1);
                screen = NotificationCenterActivity.class;
                break;
            case TASK:
                util.setUnreadTaskCount(0);
                util.setUnreadTaskContent("");
                App.instance.cancelNotifications(0);
                screen = TaskCenterActivity.class;
                break;
            case BUY_ORDER:
                util.setUnreadBuyOrderCount(0);
                screen = BuyOrderListActivity.class;
                break;
            case SELL_ORDER:
                util.setUnreadSellOrderCount(0);
                screen = SellOrderListActivity.class;
                break;
            case EVENT:
                util.setUnreadEventCount(0);
                util.setEventUnreadContent("");
                App.instance.cancelNotifications(4);
                screen = ActivityEventCenterActivity.class;
                break;
            default:
                util.setUnreadChatMsgCount(0);
                App.instance.cancelNotifications(2);
                screen = ConversationListActivity.class;
                break;
        }
        // Lets the other badges (title bars, personal centre, cart) drop the cleared count.
        EventBus.getDefault().post(new Events.MessageEvent());
        startActivity(new Intent(mContext, screen));
    }
}
