package com.rs.yunstone.model;

/**
 * Extra options (JSON) of the page's QR code call.
 */
public class QRCodeExtra {
    public String subTitle;
}
