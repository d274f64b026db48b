/*
 * Carries the commodity card between screens as a Parcel. writeToParcel and the Parcel constructor
 * handle the four strings and then the window in one shared order, so a field added to one must be
 * added at the same place in the other. The window goes through WindowParams' own parcel code.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Commodity card that a chat opened from a goods page shows above the input.
 */
public class CommodityLink implements Parcelable {
    public String title;
    public String subTitle;
    public String imgPath;
    public String price;
    public WindowParams windowParams;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.imgPath);
        dest.writeString(this.price);
        dest.writeParcelable(this.windowParams, flags);
    }

    public CommodityLink() {
    }

    /**
     * Reads back in writeToParcel's order; a mismatch would shift every later string into the
     * wrong field.
     */
    protected CommodityLink(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.imgPath = in.readString();
        this.price = in.readString();
        // Comes back null when a null window was written.
        this.windowParams = in.readParcelable(WindowParams.class.getClassLoader());
    }

    public static final Creator<CommodityLink> CREATOR = new Creator<CommodityLink>() {
        @Override
        public CommodityLink createFromParcel(Parcel source) {
            return new CommodityLink(source);
        }

        @Override
        public CommodityLink[] newArray(int size) {
            return new CommodityLink[size];
        }
    };
}
