/*
 * Unread totals per category, each a plain int starting at zero.
 */
package com.rs.yunstone.model;

public class UnReadCounts {
    public int eventUnreadCount;  //事件提醒
    public int activityUnreadCount;
    public int pushMsgUnreadCount;
    public int buyOrderUnreadCount;
    public int sellOrderUnreadCount;
}
