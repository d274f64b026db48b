package com.rs.yunstone.helper;

/**
 * AMap key, set by App for the map, location and search SDKs. A placeholder to supply.
 */
public class MapKeyConstants {
    public static final String mapKey = "YOUR_AMAP_KEY";
}
