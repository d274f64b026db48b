package com.rs.yunstone.model;

/**
 * A special offer of the home page (DirectPageData.specialOfferData).
 */
public class PromotionsInfo {
    public String title;
    public String price;
    public String imgPath;
    public WindowParams windowParams;
}
