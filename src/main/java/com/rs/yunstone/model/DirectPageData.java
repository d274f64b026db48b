/*
 * Holds the data for one landing page: a banner rotation interval, several product, case and shop
 * lists, and a WindowParams value for each section. Two helpers regroup lists for display. One
 * splits colour categories into pages of eight; the other walks special offers in groups of three
 * and gathers them into a single list.
 */
package com.rs.yunstone.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DirectPageData {

    public ShopInfomationData shopInfomationData;
    public int advertRotarySecond;//广告轮询的时间
    public List<TopAdvertisingDataInfo> topAdvertisingData;//顶部广告

    public List<DirectCaseInfo> recmCaseData;//推荐案例
    public List<DirectStoneData> hotStoneData;//热门石材
    public List<PromotionsInfo> specialOfferData;//特价促销
    public List<ColorClassData> stoneColorData;//颜色分类
    public List<GoodShopData> goodShopData;//精品店铺
    public List<GridPreferredType> DirectGoodsData;//小板优选
    public List<LiveShootData> LiveShootData;//现场实拍

    public WindowParams openAnnualPars;//年会精选
    public WindowParams openClassicCasePars;//经典案例
    public WindowParams openHotStonePars;//热门石材
    public WindowParams openSuperMacroplatePars;//超大整板
    public WindowParams openStoneColorPars;//颜色分类
    public WindowParams openSpecialOfferPars;
    public WindowParams openGoodShopPars;
    public WindowParams openDirectGoodsPars;
    public WindowParams openLiveShootPars;
    public WindowParams openSearchPagePars;

    public static class ColorClassData {
        public String colorName;
        public String colorCode;
        public String imgPath;
        public WindowParams WindowParams;
    }

    /**
     * Splits stoneColorData into pages of eight, rounding the page count up, so 19 colours give 3
     * pages of 8, 8 and 3. Each page is a subList view backed by stoneColorData. Null data gives
     * an empty list.
     */
    public List<List<ColorClassData>> getColorData() {
        List<List<ColorClassData>> data = new ArrayList<>();
        if (stoneColorData != null) {
            int page = stoneColorData.size() / 8 + (stoneColorData.size() % 8 == 0 ? 0 : 1);
            for (int i = 0; i < page; i++) {
                if (i == page - 1) {//最后一页
                    data.add(stoneColorData.subList(i * 8, stoneColorData.size()));
                } else {
                    data.add(stoneColorData.subList(i * 8, i * 8 + 8));
                }
            }
        }
        return data;
    }

    /**
     * Walks specialOfferData in groups of three but adds every group to one list, so the result
     * holds all offers in their original order. For example, 7 offers give the groups 0–3, 3–6 and
     * 6–7, and a list of 7. Null or empty data gives an empty list.
     */
    public List<PromotionsInfo> getData() {
        List<PromotionsInfo> data = new ArrayList<>();
        if (specialOfferData != null) {
            int page = specialOfferData.size() / 3 + (specialOfferData.size() % 3 == 0 ? 0 : 1);
            for (int i = 0; i < page; i++) {
                if (i == page - 1) {//最后一页
                    data.addAll(specialOfferData.subList(i * 3, specialOfferData.size()));
                } else {
                    data.addAll(specialOfferData.subList(i * 3, i * 3 + 3));
                }
            }
        }
        return data;
    }

    /**
     * An image path with its WindowParams, mapped from the "WindowParams" JSON key.
     */
    public static class RecommendCase {
        public String imgPath;
        @SerializedName("WindowParams")
        public WindowParams windowParams;

    }
}
