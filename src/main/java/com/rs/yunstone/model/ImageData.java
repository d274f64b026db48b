package com.rs.yunstone.model;

/**
 * Extra data (JSON in chatExtra) of an image chat message.
 */
public class ImageData {
    public double width;
    public double height;
    public String localPath;
    public String serverPath;
}
