package com.rs.yunstone.model;

/**
 * A stone of loadStone and loadSpecialStones, listed by the jade and spot-goods screens.
 */
public class StoneData {
    public String title;
    public String price;
    public String imgPath;
    public WindowParams windowParams;
}
