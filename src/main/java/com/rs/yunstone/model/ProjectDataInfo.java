package com.rs.yunstone.model;

/**
 * One project of the project list.
 */
public class ProjectDataInfo {
    public String title;
    public String subTitle;
    public String imgPath;
    public WindowParams windowParams;
}
