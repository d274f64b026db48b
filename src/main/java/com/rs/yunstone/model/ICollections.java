package com.rs.yunstone.model;

/**
 * An entry of the collections list that can be sent into a chat as a link.
 */
public interface ICollections {
    String getImagePath();

    String getTitle();

    String getSubTitle();

    String getShareTitle();

    LinkData getLinkData();
}
