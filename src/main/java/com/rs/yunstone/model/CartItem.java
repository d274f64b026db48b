package com.rs.yunstone.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop in the cart with its goods. canBuy is false when the shop can not sell (shopStatus
 * DISABLED or DELETE, or all goods gone); such goods show why through getStatus.
 */
public class CartItem {
    public String shopCode;
    public String shopName;
    public String shopLogo;
    public String shopStatus;
    public boolean canBuy;
    public ArrayList<CustomerServices> customerServicesList;
    public List<Goods> goodsList;

    /**
     * A customer service account of the shop.
     */
    public static class CustomerServices {
    }

    /**
     * A cart entry: a commodity, or a combo (isCombo) whose members are in comboList. priceUnit
     * "Sheet" prices per piece, anything else per m².
     */
    public static class Goods {
        public int id;
        public String goodsId;
        public int itemId;
        public String itemType;
        public String goodsName;
        public String goodsDes;
        public String goodsImage;
        @SerializedName("COMMODITY_TYPE")
        public int commoditytype;
        @SerializedName("SHEET_NO")
        public String sheetNo;
        public double height;
        public String texStraight;
        @SerializedName("PRICE")
        public double goodsPrice;
        @SerializedName("ORIG_PRICE")
        public double originPrice;
        public double goodsOrigPrice;
        public int pieceCount;
        public double area;
        public String priceUnit;
        public boolean isShare;
        public boolean isActive;
        public boolean isVirtual;
        public String buyer;
        /**
         * Why the entry can not be bought; empty means sold out.
         */
        public String status;
        public boolean isCombo;
        public String comboName;
        public double comboPrice;
        public List<Goods> comboList;

        public String getStatus() {
            return TextUtils.isEmpty(status) ? "该商品已售出" : status;
        }
    }
}
