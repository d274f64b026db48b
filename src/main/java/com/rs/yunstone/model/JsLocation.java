package com.rs.yunstone.model;

/**
 * A picked place as handed to the page's location callback (as JSON).
 */
public class JsLocation {
    public String address;
    public String des;
    public String province;
    public String city;
    public String area;
    public double latitude;
    public double longitude;
}
