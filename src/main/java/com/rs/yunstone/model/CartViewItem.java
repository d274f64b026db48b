/*
 * Flattens server shopping-cart data into one list of typed rows for a list view, and keeps
 * per-shop checkbox and total state on those rows. convert walks each CartItem shop and emits a
 * shop title row. It then emits a combo title row plus member rows for each combo, or one row for
 * each plain item, then a settle row for buyable shops only, and a single clean-button row at the
 * end when any unbuyable shop appeared. Rows are linked both ways: ShopTitle and ComboTitle keep
 * lists of their child rows, and each Goods points back to its parent rows. Selection changes
 * therefore flow through Goods.judge, ShopTitle.setCheck and ComboTitle.setCheck, and totals are
 * recomputed by ShopTitle and ShopSettle. convertData builds the separate recommendation rows, two
 * products per row.
 */
package com.rs.yunstone.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rs.yunstone.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the cart list. Type selects which payload field is set: shop titles use shopTitle,
 * combo titles use comboTitle, item rows use commodity, settle rows use shopSettle and
 * recommendation rows use guessLikeData. Marker rows such as EMPTY_CART, CLEAN_BTN and LIST_BOTTOM
 * carry no payload.
 */
public class CartViewItem {

    public static final int UNKNOWN = 0;
    public static final int SHOP_TITLE = 1;
    public static final int COMMODITY_TYPE = 2;
    public static final int COMBO_TITLE = 3;
    public static final int COMBO_COMMODITY = 4;
    public static final int SHOP_SETTLE = 5;
    public static final int EMPTY_CART = 6;
    public static final int GUESS_LIKE_TITLE = 7;
    public static final int GUESS_LIKE = 8;
    public static final int SHOP_TITLE_TIME_OUT = 9;
    public static final int COMBO_TITLE_TIME_OUT = 10;
    public static final int COMBO_COMMODITY_TIME_OUT = 11;
    public static final int NORMAL_COMMODITY_TIME_OUT = 12;
    public static final int CLEAN_BTN = 13;
    public static final int LIST_BOTTOM = 14;
    /**
     * NORMAL_COMMODITY has the same value 2 as COMMODITY_TYPE, so a row of that type matches
     * either name.
     */
    public static final int NORMAL_COMMODITY = 2;

    /**
     * Stays UNKNOWN until a factory method or convert assigns a real type.
     */
    public int type = UNKNOWN;
    public ShopTitle shopTitle;
    public Goods commodity;
    public ComboTitle comboTitle;
    public ShopSettle shopSettle;
    public GuessLikeData guessLikeData;

    /**
     * Builds a marker row with no payload, shown when the cart has nothing in it.
     */
    public static CartViewItem newEmptyCartViewItem() {
        CartViewItem item = new CartViewItem();
        item.type = EMPTY_CART;

        return item;
    }

    /**
     * Builds a marker row with no payload, used as the list footer.
     */
    public static CartViewItem newBottomItem() {
        CartViewItem item = new CartViewItem();
        item.type = LIST_BOTTOM;

        return item;
    }


    /**
     * 基本数据  （和是否选中状态无关）
     *
     * @param data ShopCart集合
     * @return 购物车结构体
     */
        public static List<CartViewItem> convert(List<CartItem> data) {
        // Rows are appended in display order. Every call builds fresh row objects, so check state
        // always starts false and is not carried over from an earlier list. data must not be null;
        // an empty list gives an empty result with no clean button.
        List<CartViewItem> items = new ArrayList<>();
        // Set by any shop whose canBuy is false. At the end it decides whether the single
        // CLEAN_BTN row is added.
        boolean mHasTimeoutGoods = false;
        for (int i = 0; i < data.size(); i++) {
            CartItem shopCart = data.get(i);
            // Unbuyable shop branch. The row layout matches the buyable branch below, but it uses
            // the *_TIME_OUT types, fills each item's timeoutReason from getStatus(), does not
            // copy isActive or isVirtual, and adds no settle row.
            if (!shopCart.canBuy) {
                mHasTimeoutGoods = true;
                CartViewItem shopTitleItem = new CartViewItem();
                shopTitleItem.type = SHOP_TITLE_TIME_OUT;
                ShopTitle shopTitle = new ShopTitle();
                shopTitleItem.shopTitle = shopTitle;
                shopTitle.shopCode = shopCart.shopCode;
                shopTitle.shopName = shopCart.shopName;
                shopTitle.shopLogo = shopCart.shopLogo;
                shopTitle.shopStatus = shopCart.shopStatus;
                shopTitle.customerServicesList = shopCart.customerServicesList;
                // The title row is added before its children, so the list reads title first, then
                // its items.
                items.add(shopTitleItem);
                for (int j = 0; j < shopCart.goodsList.size(); j++) {
                    CartItem.Goods goods = shopCart.goodsList.get(j);
                    if (goods.isCombo) {
                        CartViewItem commboTitleItem = new CartViewItem();
                        commboTitleItem.type = COMBO_TITLE_TIME_OUT;
                        commboTitleItem.comboTitle = new ComboTitle();
                        commboTitleItem.comboTitle.shopCode = shopCart.shopCode;
                        commboTitleItem.comboTitle.comboName = goods.comboName;
                        commboTitleItem.comboTitle.comboPrice = goods.comboPrice;
                        // The combo's unit comes from its first member, so a combo entry with an
                        // empty comboList throws IndexOutOfBoundsException here.
                        commboTitleItem.comboTitle.priceUnit = goods.comboList.get(0).priceUnit;
                        commboTitleItem.comboTitle.shopTitle = shopTitleItem;
                        commboTitleItem.comboTitle.shopTitle = shopTitleItem;
                        items.add(commboTitleItem);
                        // Registering the header in comboTitleList lets ShopTitle charge the combo
                        // at comboPrice instead of summing its members' prices.
                        shopTitleItem.shopTitle.add(commboTitleItem.comboTitle);
                        for (int k = 0; k < goods.comboList.size(); k++) {
                            CartItem.Goods comboMember = goods.comboList.get(k);
                            CartViewItem comboMemberItem = new CartViewItem();
                            comboMemberItem.type = COMBO_COMMODITY_TIME_OUT;
                            comboMemberItem.commodity = new Goods();
                            comboMemberItem.commodity.shopCode = shopCart.shopCode;
                            comboMemberItem.commodity.id = comboMember.id;
                            comboMemberItem.commodity.isCombo = true;
                            comboMemberItem.commodity.goodsName = comboMember.goodsName;
                            comboMemberItem.commodity.commoditytype = comboMember.commoditytype;
                            comboMemberItem.commodity.goodsImage = comboMember.goodsImage;
                            comboMemberItem.commodity.sheetNo = comboMember.sheetNo;
                            comboMemberItem.commodity.goodsId = comboMember.goodsId;
                            comboMemberItem.commodity.goodsDes = comboMember.goodsDes;
                            comboMemberItem.commodity.height = comboMember.height;
                            comboMemberItem.commodity.texStraight = comboMember.texStraight;
                            comboMemberItem.commodity.goodsPrice = comboMember.goodsPrice;
                            comboMemberItem.commodity.originPrice = comboMember.originPrice;
                            comboMemberItem.commodity.pieceCount = comboMember.pieceCount;
                            comboMemberItem.commodity.isShare = comboMember.isShare;
                            comboMemberItem.commodity.goodsOrigPrice = comboMember.goodsOrigPrice;
                            comboMemberItem.commodity.area = comboMember.area;
                            comboMemberItem.commodity.buyer = comboMember.buyer;
                            comboMemberItem.commodity.itemId = comboMember.itemId;
                            comboMemberItem.commodity.itemType = comboMember.itemType;
                            comboMemberItem.commodity.priceUnit = comboMember.priceUnit;
                            comboMemberItem.commodity.timeoutReason = comboMember.getStatus();
                            comboMemberItem.commodity.comboTitle = commboTitleItem;
                            comboMemberItem.commodity.shopTitle = shopTitleItem;
                            // Marks only the final member of this combo; with three members, only
                            // k == 2 is true.
                            comboMemberItem.commodity.isLastChild = k == goods.comboList.size() - 1;
                            comboMemberItem.commodity.shopTitleItem = shopTitleItem;
                            comboMemberItem.commodity.comboTitleItem = commboTitleItem;

                            items.add(comboMemberItem);
                            // Each member goes into both the shop's goodsList and the combo's
                            // goodsList. Shop totals skip isCombo entries in goodsList, so members
                            // are not counted twice.
                            shopTitleItem.shopTitle.add(comboMemberItem);
                            commboTitleItem.comboTitle.add(comboMemberItem);
                        }
                    } else {
                        CartViewItem commodityItem = new CartViewItem();
                        commodityItem.type = NORMAL_COMMODITY_TIME_OUT;
                        commodityItem.commodity = new Goods();
                        commodityItem.commodity.shopCode = shopCart.shopCode;
                        commodityItem.commodity.id = goods.id;
                        commodityItem.commodity.goodsName = goods.goodsName;
                        commodityItem.commodity.commoditytype = goods.commoditytype;
                        commodityItem.commodity.goodsImage = goods.goodsImage;
                        commodityItem.commodity.sheetNo = goods.sheetNo;
                        commodityItem.commodity.goodsId = goods.goodsId;
                        commodityItem.commodity.goodsDes = goods.goodsDes;
                        commodityItem.commodity.height = goods.height;
                        commodityItem.commodity.texStraight = goods.texStraight;
                        commodityItem.commodity.goodsPrice = goods.goodsPrice;
                        commodityItem.commodity.originPrice = goods.originPrice;
                        commodityItem.commodity.pieceCount = goods.pieceCount;
                        commodityItem.commodity.isShare = goods.isShare;
                        commodityItem.commodity.goodsOrigPrice = goods.goodsOrigPrice;
                        // On time-out rows the default timeoutReason text is replaced by the
                        // item's getStatus() value.
                        commodityItem.commodity.timeoutReason = goods.getStatus();
                        commodityItem.commodity.area = goods.area;
                        commodityItem.commodity.buyer = goods.buyer;
                        commodityItem.commodity.itemId = goods.itemId;
                        commodityItem.commodity.itemType = goods.itemType;
                        commodityItem.commodity.shopTitle = shopTitleItem;
                        commodityItem.commodity.priceUnit = goods.priceUnit;
                        commodityItem.commodity.shopTitleItem = shopTitleItem;
                        items.add(commodityItem);
                        shopTitleItem.shopTitle.add(commodityItem);
                    }
                }
            } else {
                // Buyable shop branch. It mirrors the time-out branch with the active types, also
                // copies isActive and isVirtual, and ends with a SHOP_SETTLE row.
                CartViewItem shopTitleItem = new CartViewItem();
                shopTitleItem.type = SHOP_TITLE;
                ShopTitle shopTitle = new ShopTitle();
                shopTitleItem.shopTitle = shopTitle;
                shopTitle.shopCode = shopCart.shopCode;
                shopTitle.shopName = shopCart.shopName;
                shopTitle.shopLogo = shopCart.shopLogo;
                shopTitle.shopStatus = shopCart.shopStatus;
                shopTitle.customerServicesList = shopCart.customerServicesList;
                items.add(shopTitleItem);
                for (int j = 0; j < shopCart.goodsList.size(); j++) {
                    CartItem.Goods goods = shopCart.goodsList.get(j);
                    if (goods.isCombo) {
                        CartViewItem commboTitleItem = new CartViewItem();
                        commboTitleItem.type = COMBO_TITLE;
                        commboTitleItem.comboTitle = new ComboTitle();
                        commboTitleItem.comboTitle.shopCode = shopCart.shopCode;
                        commboTitleItem.comboTitle.comboName = goods.comboName;
                        commboTitleItem.comboTitle.comboPrice = goods.comboPrice;
                        commboTitleItem.comboTitle.isActive = goods.isActive;
                        commboTitleItem.comboTitle.isVirtual = goods.isVirtual;
                        commboTitleItem.comboTitle.priceUnit = goods.comboList.get(0).priceUnit;
                        commboTitleItem.comboTitle.shopTitle = shopTitleItem;
                        items.add(commboTitleItem);
                        shopTitleItem.shopTitle.add(commboTitleItem.comboTitle);
                        for (int k = 0; k < goods.comboList.size(); k++) {
                            CartItem.Goods comboMember = goods.comboList.get(k);
                            CartViewItem comboMemberItem = new CartViewItem();
                            comboMemberItem.type = COMBO_COMMODITY;
                            comboMemberItem.commodity = new Goods();
                            comboMemberItem.commodity.shopCode = shopCart.shopCode;
                            comboMemberItem.commodity.isCombo = true;
                            comboMemberItem.commodity.id = comboMember.id;
                            comboMemberItem.commodity.goodsName = comboMember.goodsName;
                            comboMemberItem.commodity.commoditytype = comboMember.commoditytype;
                            comboMemberItem.commodity.goodsImage = comboMember.goodsImage;
                            comboMemberItem.commodity.sheetNo = comboMember.sheetNo;
                            comboMemberItem.commodity.goodsId = comboMember.goodsId;
                            comboMemberItem.commodity.goodsDes = comboMember.goodsDes;
                            comboMemberItem.commodity.height = comboMember.height;
                            comboMemberItem.commodity.texStraight = comboMember.texStraight;
                            comboMemberItem.commodity.goodsPrice = comboMember.goodsPrice;
                            comboMemberItem.commodity.originPrice = comboMember.originPrice;
                            comboMemberItem.commodity.pieceCount = comboMember.pieceCount;
                            comboMemberItem.commodity.isShare = comboMember.isShare;
                            comboMemberItem.commodity.goodsOrigPrice = comboMember.goodsOrigPrice;
                            comboMemberItem.commodity.area = comboMember.area;
                            comboMemberItem.commodity.buyer = comboMember.buyer;
                            comboMemberItem.commodity.itemId = comboMember.itemId;
                            comboMemberItem.commodity.itemType = comboMember.itemType;
                            comboMemberItem.commodity.priceUnit = comboMember.priceUnit;
                            comboMemberItem.commodity.comboTitle = commboTitleItem;
                            comboMemberItem.commodity.shopTitle = shopTitleItem;
                            comboMemberItem.commodity.isActive = comboMember.isActive;
                            comboMemberItem.commodity.isVirtual = comboMember.isVirtual;
                            comboMemberItem.commodity.isLastChild = k == goods.comboList.size() - 1;
                            comboMemberItem.commodity.shopTitleItem = shopTitleItem;
                            comboMemberItem.commodity.comboTitleItem = commboTitleItem;

                            items.add(comboMemberItem);
                            shopTitleItem.shopTitle.add(comboMemberItem);
                            commboTitleItem.comboTitle.add(comboMemberItem);
                        }
                    } else {
                        CartViewItem commodityItem = new CartViewItem();
                        commodityItem.type = COMMODITY_TYPE;
                        commodityItem.commodity = new Goods();
                        commodityItem.commodity.shopCode = shopCart.shopCode;
                        commodityItem.commodity.id = goods.id;
                        commodityItem.commodity.goodsName = goods.goodsName;
                        commodityItem.commodity.commoditytype = goods.commoditytype;
                        commodityItem.commodity.goodsImage = goods.goodsImage;
                        commodityItem.commodity.sheetNo = goods.sheetNo;
                        commodityItem.commodity.goodsId = goods.goodsId;
                        commodityItem.commodity.goodsDes = goods.goodsDes;
                        commodityItem.commodity.height = goods.height;
                        commodityItem.commodity.texStraight = goods.texStraight;
                        commodityItem.commodity.goodsPrice = goods.goodsPrice;
                        commodityItem.commodity.originPrice = goods.originPrice;
                        commodityItem.commodity.isShare = goods.isShare;
                        commodityItem.commodity.goodsOrigPrice = goods.goodsOrigPrice;
                        commodityItem.commodity.pieceCount = goods.pieceCount;
                        commodityItem.commodity.isActive = goods.isActive;
                        commodityItem.commodity.isVirtual = goods.isVirtual;
                        commodityItem.commodity.area = goods.area;
                        commodityItem.commodity.buyer = goods.buyer;
                        commodityItem.commodity.itemId = goods.itemId;
                        commodityItem.commodity.itemType = goods.itemType;
                        commodityItem.commodity.shopTitle = shopTitleItem;
                        commodityItem.commodity.priceUnit = goods.priceUnit;
                        commodityItem.commodity.shopTitleItem = shopTitleItem;
                        items.add(commodityItem);
                        shopTitleItem.shopTitle.add(commodityItem);
                    }
                }
                // The settle row is built after all items so that calculateAmount and
                // calculateArea see the complete lists. goodsList on ShopTitle is created only by
                // add, so each buyable shop needs at least one goods entry for these calls to find
                // a list.
                CartViewItem shopSettleItem = new CartViewItem();
                shopSettleItem.type = SHOP_SETTLE;
                ShopSettle shopSettle = new ShopSettle();
                shopSettleItem.shopSettle = shopSettle;
                shopSettle.amount = shopTitleItem.shopTitle.calculateAmount();
                shopSettle.area = shopTitleItem.shopTitle.calculateArea();
                shopSettle.shopCode = shopCart.shopCode;
                // Counts item rows, including combo members but not combo headers. One combo of
                // two members plus one plain item gives 3.
                shopSettle.goodsCount = shopTitleItem.shopTitle.goodsList.size();
                shopSettle.shopTitle = shopTitleItem;
                // This back link lets code holding the shop title reach its settle row.
                shopTitleItem.shopTitle.shopSettle = shopSettleItem;
                items.add(shopSettleItem);
            }
        }
        // Added once for the whole list, after every shop.
        if (mHasTimeoutGoods) {
            CartViewItem cleanBtnItem = new CartViewItem();
            cleanBtnItem.type = CLEAN_BTN;
            items.add(cleanBtnItem);
        }
        return items;
    }


    /**
     * 求得数据
     *
     * @param data         商品信息
     * @param hasTitleItem 是否有猜你喜欢标题
     * @return 商品信息结构体
     */
    public static List<CartViewItem> convertData(List<AdviceCommodityData> data, boolean hasTitleItem) {
        // Null data gives an empty list, with no title row even when hasTitleItem is true.
        List<CartViewItem> items = new ArrayList<>();
        if (data != null) {
            if (hasTitleItem) {
                CartViewItem guessLiveTitleItem = new CartViewItem();
                guessLiveTitleItem.type = GUESS_LIKE_TITLE;
                items.add(guessLiveTitleItem);
            }
            // Steps by two so each GUESS_LIKE row holds a pair. Five products give rows at i = 0,
            // 2 and 4, three rows in total. The last row's right comes from ListUtil.get with
            // index 5, one past the end.
            for (int i = 0; i < data.size(); i += 2) {
                CartViewItem guessLiveCommodityItem = new CartViewItem();
                guessLiveCommodityItem.type = GUESS_LIKE;
                guessLiveCommodityItem.guessLikeData = new GuessLikeData();
                guessLiveCommodityItem.guessLikeData.left = ListUtil.get(data, i);
                guessLiveCommodityItem.guessLikeData.right = ListUtil.get(data, i + 1);
                items.add(guessLiveCommodityItem);
            }
        }
        return items;
    }


    /**
     * Per-shop state. goodsList holds every item row, combo members included, and comboTitleList
     * holds the combo headers. Both lists are created by add, so each stays null until its first
     * add.
     */
    public static class ShopTitle {

        public String shopCode;
        public String shopName;
        public String shopLogo;
        public String shopStatus;
        public ArrayList<CartItem.CustomerServices> customerServicesList;
        /**
         * Reflects whether every item row is checked; judge and setCheck maintain it.
         */
        public boolean check = false;
        public List<CartViewItem> goodsList;
        public List<ComboTitle> comboTitleList;
        public CartViewItem shopSettle;

        /**
         * Sets check true only when every row in goodsList is checked, returning early at the
         * first unchecked row. An empty goodsList counts as all checked.
         */
        public void judge() {
            check = false;
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsList.get(i).commodity.check) {
                    return;
                }
            }
            check = true;
        }

        public void add(ComboTitle item) {
            if (comboTitleList == null) {
                comboTitleList = new ArrayList<>();
            }
            comboTitleList.add(item);
        }

        public void add(CartViewItem item) {
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
            goodsList.add(item);
        }

        /**
         * Pushes the shop checkbox down to every combo header and every item row, combo members
         * included. Unlike the other methods here, it accepts null lists.
         */
        public void setCheck(boolean isCheck) {
            this.check = isCheck;
            if (comboTitleList != null) {
                for (int i = 0; i < comboTitleList.size(); i++) {
                    comboTitleList.get(i).check = isCheck;
                }
            }
            if (goodsList != null) {
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).commodity.check = isCheck;
                }
            }
        }

        /**
         * Sums area over every row in goodsList, combo members included, whether checked or not.
         */
        public double calculateArea() {
            double area = 0.0;
            for (int i = 0; i < goodsList.size(); i++) {
                area += goodsList.get(i).commodity.area;
            }
            return area;
        }

        /**
         * Combos are charged through ComboTitle.getAmount and plain items through Goods.getAmount;
         * combo members in goodsList are skipped. Example: a Sheet combo at comboPrice 100 with
         * members of 2 and 3 pieces adds 500. A plain item of area 1.5 at goodsPrice 40 adds 60,
         * for a total of 560.
         */
        public double calculateAmount() {
            double amount = 0;
            if (comboTitleList != null) {
                for (int i = 0; i < comboTitleList.size(); i++) {
                    amount += comboTitleList.get(i).getAmount();
                }
            }
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsList.get(i).commodity.isCombo) {
                    amount += goodsList.get(i).commodity.getAmount();
                }
            }
            return amount;
        }

        /**
         * Like calculateArea, but only checked rows count.
         */
        public double getCheckArea() {
            double area = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).commodity.check) {
                    area += goodsList.get(i).commodity.area;
                }
            }
            return area;
        }

        /**
         * A combo whose header check is true is charged at comboPrice. Otherwise each checked
         * member is charged at its own price via Goods.getAmount. Example: an unchecked combo with
         * one checked Sheet member of 2 pieces at goodsPrice 80 adds 160.
         */
        public double getCheckAmount() {
            double amount = 0;
            if (comboTitleList != null) {
                for (int i = 0; i < comboTitleList.size(); i++) {
                    if (comboTitleList.get(i).check) {
                        amount += comboTitleList.get(i).getAmount();
                    } else {
                        for (int j = 0; j < comboTitleList.get(i).goodsList.size(); j++) {
                            if (comboTitleList.get(i).goodsList.get(j).commodity.check) {
                                amount += comboTitleList.get(i).goodsList.get(j).commodity.getAmount();
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsList.get(i).commodity.isCombo) {
                    if (goodsList.get(i).commodity.check) {
                        amount += goodsList.get(i).commodity.getAmount();
                    }
                }
            }
            return amount;
        }

        /**
         * Recomputes isLastChild for plain items. An item is marked only if it sits at the final
         * index of goodsList, which also holds combo members, so when a combo member is last, no
         * plain item is marked.
         */
        public void resetLastOne() {
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsList.get(i).commodity.isCombo) {
                    goodsList.get(i).commodity.isLastChild = i == goodsList.size() - 1;
                }
            }
        }

        /**
         * Counts combo headers plus all item rows. One combo of two members plus one plain item
         * gives 1 + 3 = 4.
         */
        public int getItemCount() {
            int count;
            if (comboTitleList != null) {
                count = comboTitleList.size() + goodsList.size();
            } else {
                count = goodsList.size();
            }
            return count;
        }

        /**
         * Counts checked item rows, combo members included; combo headers are not counted.
         */
        public int getCheckCount() {
            int num = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).commodity.check) {
                    num++;
                }
            }
            return num;
        }
    }

    /**
     * Data for one item row, copied field by field from CartItem.Goods in convert. The
     * SerializedName keys apply when Gson maps JSON into this class directly.
     */
    public static class Goods {
        public String shopCode;
        public int id;
        public String goodsName;
        @SerializedName("COMMODITY_TYPE")
        public int commoditytype;
        public String goodsImage;
        @SerializedName("SHEET_NO")
        public String sheetNo;
        public String goodsId;
        public String goodsDes;
        public double height;
        public String texStraight;
        @SerializedName("PRICE")
        public double goodsPrice;
        public double goodsOrigPrice;
        @SerializedName("ORIG_PRICE")
        public double originPrice;
        public int pieceCount;
        public boolean check = false;
        /**
         * Null for plain items; judge relies on this to skip the combo step.
         */
        public CartViewItem comboTitle;
        public CartViewItem shopTitle;
        public boolean isCombo;
        public boolean isLastChild;
        public boolean isShare;
        /**
         * Default text, replaced with getStatus() on the time-out rows that convert builds.
         */
        public String timeoutReason = "该商品已售出";
        public String buyer;
        public boolean isActive;
        public boolean isVirtual;
        public String priceUnit;
        public double area;
        public int itemId;
        public String itemType;

        /**
         * convert sets these to the same rows as comboTitle and shopTitle, but they are visible
         * only inside this package.
         */
        CartViewItem comboTitleItem;
        CartViewItem shopTitleItem;

        /**
         * Sheet-priced items show the per-piece unit; every other item shows square meters.
         */
        public String getUnit() {
            return "Sheet".equals(priceUnit) ? "片" : "m²";
        }

        /**
         * Re-derives check state after this item's check changes: the combo header first, then the
         * shop. shopTitle must be set, which convert does for every item row.
         */
        public void judge() {
            if (comboTitle != null) {
                comboTitle.comboTitle.judge();
            }
            shopTitle.shopTitle.judge();
        }

        /**
         * StonePicture items cost goodsPrice flat. Sheet-priced items cost pieceCount ×
         * goodsPrice, e.g. 3 × 120 = 360. Any other item costs area × goodsPrice, e.g. 2.5 × 40 =
         * 100.
         */
        public double getAmount() {
            if ("StonePicture".equals(itemType)) {
                return goodsPrice;
            }
            if ("Sheet".equals(priceUnit)){
                return pieceCount * goodsPrice;
            }
            return area * goodsPrice ;
        }

        /**
         * Returns goodsDes with two trailing spaces appended; a null or empty goodsDes gives an
         * empty string.
         */
        public String getDes() {
            return TextUtils.isEmpty(goodsDes) ? "" : goodsDes + "  ";
        }
    }

    /**
     * Header state for one combo. goodsList holds its member rows, filled through add during
     * convert.
     */
    public static class ComboTitle {
        public String shopCode;
        public String comboName;
        public double comboPrice;
        public boolean check = false;
        public CartViewItem shopTitle;
        public List<CartViewItem> goodsList;
        public boolean isActive;
        public boolean isVirtual;
        public String priceUnit;

        /**
         * comboPrice is applied per unit across the whole combo. Sheet combos multiply it by the
         * total piece count, all others by the total area. Example: comboPrice 50 over members
         * with areas 1.2 and 0.8 gives 100.
         */
        public double getAmount() {
            double amount = 0;
            if ("Sheet".equals(priceUnit)) {
                int pieceCount = 0;
                for (int i = 0; i < goodsList.size(); i++) {
                    pieceCount += goodsList.get(i).commodity.pieceCount;
                }
                amount = comboPrice * pieceCount;
            } else {
                double area = 0;
                for (int i = 0; i < goodsList.size(); i++) {
                    area += goodsList.get(i).commodity.area;
                }
                amount = comboPrice * area;
            }
            return amount;
        }

        public String getUnit() {
            return "Sheet".equals(priceUnit) ? "片" : "m²";
        }

        public void add(CartViewItem item) {
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
            goodsList.add(item);
        }

        /**
         * Applies the same rule as ShopTitle.judge, but only over this combo's members.
         */
        public void judge() {
            check = false;
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsList.get(i).commodity.check) {
                    return;
                }
            }
            check = true;
        }

        /**
         * Sets every member's check but leaves this header's own check untouched. The header
         * changes only through judge or ShopTitle.setCheck.
         */
        public void setCheck(boolean isCheck) {
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).commodity.check = isCheck;
            }
        }

    }

    /**
     * Values for a shop's summary row, first computed in convert.
     */
    public static class ShopSettle {
        public String shopCode;
        public CartViewItem shopTitle;
        public double amount;
        public double area;
        public int goodsCount;

        /**
         * Recomputes totals from the linked ShopTitle after its items change. The amount is the
         * full shop total, not only the checked items.
         */
        public void calculateAgain() {
            amount = shopTitle.shopTitle.calculateAmount();
            area = shopTitle.shopTitle.calculateArea();
            goodsCount = shopTitle.shopTitle.goodsList.size();
        }
    }

    /**
     * Two recommended products shown side by side in one row.
     */
    public static class GuessLikeData {
        public AdviceCommodityData left;
        public AdviceCommodityData right;
    }
}
