package com.rs.yunstone.model;

/**
 * One order or event message of the buy, sell and event lists.
 */
public class OrderDataInfo {
    public String title;
    public String content;
    public String time;
    /**
     * Cover picture; only event messages carry one.
     */
    public String imgPath;
    public WindowParams windowParams;
}
