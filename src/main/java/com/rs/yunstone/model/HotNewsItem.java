package com.rs.yunstone.model;

/**
 * One hot news entry.
 */
public class HotNewsItem {
    public String title;
    public String imgPath;
    public String time;
    public WindowParams windowParams;
}
