package com.rs.yunstone.util;

import android.content.Context;

import com.rs.yunstone.app.App;
import com.rs.yunstone.message.models.LsMessage;

/**
 * Unread counters of the pushed messages (tasks, notices, buy and sell orders, chat, events) and
 * the latest text of each kind, kept in SPUtils so the red dots survive a restart. App counts what
 * push delivers; the screens that show a kind reset it; logout cleans everything.
 */
public class MessageRecycleUtil {
    private static final String TASK_COUNT = "unread_task_count";
    private static final String TASK_CONTENT = "unread_task_content";
    private static final String NOTIFY_COUNT = "unread_notify_count";
    private static final String NOTIFY_CONTENT = "unread_notify_content";
    private static final String BUY_ORDER_COUNT = "unread_buy_order_count";
    private static final String SELL_ORDER_COUNT = "unread_sell_order_count";
    private static final String CHAT_COUNT = "unread_chat_count";
    private static final String EVENT_COUNT = "unread_event_count";
    private static final String EVENT_CONTENT = "unread_event_content";

    private static final MessageRecycleUtil INSTANCE = new MessageRecycleUtil();

    public static MessageRecycleUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void handlerTaskMsg(String content) {
        increase(TASK_COUNT);
        SPUtils.put(App.mContext, TASK_CONTENT, content == null ? "" : content);
    }

    public synchronized void handlerNotifyMsg(String content) {
        increase(NOTIFY_COUNT);
        SPUtils.put(App.mContext, NOTIFY_CONTENT, content == null ? "" : content);
    }

    public synchronized void handlerBuyOrderMsg() {
        increase(BUY_ORDER_COUNT);
    }

    public synchronized void handlerSellOrderMsg() {
        increase(SELL_ORDER_COUNT);
    }

    /**
     * Counts one unread chat message (push can deliver a message it could not parse, as null).
     */
    public synchronized void handlerChatMsg(LsMessage lsMessage) {
        increase(CHAT_COUNT);
    }

    public synchronized void handlerActivityEventMsg(String content) {
        increase(EVENT_COUNT);
        SPUtils.put(App.mContext, EVENT_CONTENT, content == null ? "" : content);
    }

    /**
     * One event message was opened; the count does not go below 0.
     */
    public synchronized void reduceEventUnreadCount() {
        int count = (int) SPUtils.get(App.mContext, EVENT_COUNT, 0);
        SPUtils.put(App.mContext, EVENT_COUNT, Math.max(0, count - 1));
    }

    public void setEventUnreadContent(String content) {
        SPUtils.put(App.mContext, EVENT_CONTENT, content);
    }

    public void setUnreadTaskContent(String content) {
        SPUtils.put(App.mContext, TASK_CONTENT, content);
    }

    public void setUnreadNotifyContent(String content) {
        SPUtils.put(App.mContext, NOTIFY_CONTENT, content);
    }

    public void setUnreadTaskCount(int count) {
        SPUtils.put(App.mContext, TASK_COUNT, count);
    }

    public void setUnreadNotifyCount(int count) {
        SPUtils.put(App.mContext, NOTIFY_COUNT, count);
    }

    public void setUnreadBuyOrderCount(int count) {
        SPUtils.put(App.mContext, BUY_ORDER_COUNT, count);
    }

    public void setUnreadSellOrderCount(int count) {
        SPUtils.put(App.mContext, SELL_ORDER_COUNT, count);
    }

    public int getUnreadTaskCount(Context context) {
        return (int) SPUtils.get(context, TASK_COUNT, 0);
    }

    public int getUnreadNotifyCount(Context context) {
        return (int) SPUtils.get(context, NOTIFY_COUNT, 0);
    }

    public int getUnreadBuyOrderCount(Context context) {
        return (int) SPUtils.get(context, BUY_ORDER_COUNT, 0);
    }

    public int getUnreadSellOrderCount(Context context) {
        return (int) SPUtils.get(context, SELL_ORDER_COUNT, 0);
    }

    public int getUnreadChatMsgCount(Context context) {
        return (int) SPUtils.get(context, CHAT_COUNT, 0);
    }

    public void setUnreadChatMsgCount(int count) {
        SPUtils.put(App.mContext, CHAT_COUNT, count);
    }

    public int getUnreadEventCount(Context context) {
        return (int) SPUtils.get(context, EVENT_COUNT, 0);
    }

    public void setUnreadEventCount(int count) {
        SPUtils.put(App.mContext, EVENT_COUNT, count);
    }

    public String getUnreadTaskContent(Context context) {
        return (String) SPUtils.get(context, TASK_CONTENT, "");
    }

    public String getUnreadNotifyContent(Context context) {
        return (String) SPUtils.get(context, NOTIFY_CONTENT, "");
    }

    public String getEventUnreadContent(Context context) {
        return (String) SPUtils.get(context, EVENT_CONTENT, "");
    }

    /**
     * Forgets all counts and texts (logout).
     */
    public synchronized void clean() {
        for (String key : new String[]{TASK_COUNT, NOTIFY_COUNT, BUY_ORDER_COUNT, SELL_ORDER_COUNT, CHAT_COUNT, EVENT_COUNT}) {
            SPUtils.put(App.mContext, key, 0);
        }
        for (String key : new String[]{TASK_CONTENT, NOTIFY_CONTENT, EVENT_CONTENT}) {
            SPUtils.put(App.mContext, key, "");
        }
    }

    private void increase(String key) {
        SPUtils.put(App.mContext, key, (int) SPUtils.get(App.mContext, key, 0) + 1);
    }
}
