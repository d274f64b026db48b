package com.rs.yunstone.model;

/**
 * A recommended ("guess you like") commodity of the home page and the cart.
 */
public class AdviceCommodityData {
    public String title;
    public String price;
    public String imgPath;
    public WindowParams windowParams;
}
