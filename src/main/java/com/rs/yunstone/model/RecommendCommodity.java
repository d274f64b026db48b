package com.rs.yunstone.model;

/**
 * One of the user's own commodities that can be recommended in a chat.
 */
public class RecommendCommodity {
    public String title;
    public String price;
    public String imgPath;
    public WindowParams windowParams;
}
