package com.rs.yunstone.model;

/**
 * The signed-in user's shop on the home page.
 */
public class ShopInfomationData {
    public int shopLevel;
}
