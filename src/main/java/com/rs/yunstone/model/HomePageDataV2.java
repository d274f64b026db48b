package com.rs.yunstone.model;

/**
 * Answer of GetHomePageDataNew.
 */
public class HomePageDataV2 {

    /**
     * A combo tile: title, price text, item count and the window it opens.
     */
    public static class Combo {
        public String title;
        public String price;
        public int count;
        public String picture;
        public String soldoutText;
        public WindowParams windowParams;
    }
}
