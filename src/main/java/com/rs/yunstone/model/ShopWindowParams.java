package com.rs.yunstone.model;

/**
 * The shop behind a chat partner: the windows of its shop page and its orders, whether there is a
 * shop, and whether the shop button shows.
 */
public class ShopWindowParams {
    public boolean hasShop;
    public boolean IsShow;
    public WindowParams shopParams;
    public WindowParams orderParams;
}
