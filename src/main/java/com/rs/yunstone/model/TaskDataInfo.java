package com.rs.yunstone.model;

/**
 * One task of the task centre.
 */
public class TaskDataInfo {
    public String title;
    public String content;
    public String time;
    public WindowParams windowParams;
}
