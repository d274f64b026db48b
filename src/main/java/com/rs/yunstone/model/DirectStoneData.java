package com.rs.yunstone.model;

/**
 * A hot stone of the home page (DirectPageData.hotStoneData).
 */
public class DirectStoneData {
    public String name;
    public String imgPath;
    public WindowParams windowParams;
}
