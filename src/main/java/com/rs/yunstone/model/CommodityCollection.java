/*
 * Adapts a collected commodity to ICollections so the collections list can show, share and send
 * it. The name serves as both title and share title, and the price text as subtitle.
 */
package com.rs.yunstone.model;

/**
 * A collected commodity: name, picture, price text and the window that shows it.
 */
public class CommodityCollection implements ICollections {
    public String name;
    public String imgPath;
    public String price;
    public WindowParams windowParams;

    @Override
    public String getImagePath() {
        return imgPath;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubTitle() {
        return price;
    }

    @Override
    public String getShareTitle() {
        return name;
    }

    @Override
    public LinkData getLinkData() {
        // A new LinkData is built on each call from name, price, image and window, ready to be
        // sent into a chat.
        LinkData linkData = new LinkData();
        linkData.title = name;
        linkData.subTitle = price;
        linkData.previewUrl = imgPath;
        linkData.windowParams = windowParams;
        return linkData;
    }
}
