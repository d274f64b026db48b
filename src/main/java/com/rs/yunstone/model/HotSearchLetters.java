/*
 * Holds the hot search words for shops and for goods, plus two WindowParams configurations. Gson
 * fills them from the keys named in @SerializedName, and the object is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order, or values land in the wrong fields.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索界面热词和遥控器配置信息
 */

public class HotSearchLetters implements Parcelable {


    /**
     * ShopHotWords : ["首饰","红宝石","蓝宝石","戒指","玉石","黄金","手镯","吊坠","项链","优拍","观赏石","太太乐团","翡翠","手链","字画","摆件","钻石","随机礼","成色样品"]
     * GoodsHotWords : ["首饰","红宝石","蓝宝石","戒指","玉石","黄金","手镯","吊坠","项链","优拍","观赏石","太太乐团","翡翠","手链","字画","摆件","钻石","随机礼","成色样品"]
     * 保留以前字段对应原有新款遥控器中 窗口2参数
     * SearchResultPage : {"type":1,"target":"jewelryTypeZZ","action":"1"}
     * 窗口1参数
     * SearchResultPage_2 : {"type":1,"target":"jewelryTypeZZ","action":"1"}
     */

    @SerializedName("ShopHotWords")
    public List<String> shopHots;

    @SerializedName("GoodsHotWords")
    public List<String> commodityHots;

    @SerializedName("SearchResultPage")
    public WindowParams windowParams;

    @SerializedName("SearchResultPage_2")
    public WindowParams windowParams2;

    public HotSearchLetters() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is shop words, goods words, windowParams, windowParams2, and the Parcel constructor
     * reads back in exactly this order. Adding a field means adding it at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.shopHots);
        dest.writeStringList(this.commodityHots);
        dest.writeParcelable(this.windowParams, flags);
        dest.writeParcelable(this.windowParams2, flags);
    }

    protected HotSearchLetters(Parcel in) {
        this.shopHots = in.createStringArrayList();
        this.commodityHots = in.createStringArrayList();
        // WindowParams' class loader is passed so the nested Parcelable can be rebuilt; a null
        // written by writeParcelable comes back as null.
        this.windowParams = in.readParcelable(WindowParams.class.getClassLoader());
        this.windowParams2 = in.readParcelable(WindowParams.class.getClassLoader());
    }

    public static final Parcelable.Creator<HotSearchLetters> CREATOR = new Parcelable.Creator<HotSearchLetters>() {
        @Override
        public HotSearchLetters createFromParcel(Parcel source) {
            return new HotSearchLetters(source);
        }

        @Override
        public HotSearchLetters[] newArray(int size) {
            return new HotSearchLetters[size];
        }
    };
}
