package com.rs.yunstone.model;

/**
 * One system notice of the notification centre.
 */
public class NotifyDataInfo {
    public String title;
    public String content;
    public String time;
    public WindowParams windowParams;
}
