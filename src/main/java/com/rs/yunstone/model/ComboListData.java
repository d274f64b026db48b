package com.rs.yunstone.model;

import java.util.List;

/**
 * The combo sale page: its banners and one page of combos.
 */
public class ComboListData {
    public List<TopAdvertisingDataInfo> banner;
    public List<ComboData> comboDataList;

    /**
     * A combo that goes into the cart as one entry (id).
     */
    public static class ComboData {
        public String id;
        public String title;
        public double comboPrice;
        /**
         * Price unit text shown after a price, e.g. "m²".
         */
        public String unit;
        public WindowParams windowParams;
        public List<ComboItem> items;

        /**
         * A member of a combo; soldoutText is set when it is sold out.
         */
        public static class ComboItem {
            public double goodsPrice;
            public String picture;
            public String soldoutText;
        }
    }
}
