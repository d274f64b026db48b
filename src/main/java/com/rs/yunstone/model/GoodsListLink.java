/*
 * Carries the shopping list card between screens as a Parcel. writeToParcel and the Parcel
 * constructor handle title, content and cover, then the window, in one shared order. The window
 * goes through WindowParams' own parcel code.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Shopping list card that a chat opened from the cart shows above the input.
 */
public class GoodsListLink implements Parcelable {
    public String title;
    public String content;
    public String coverUrl;
    public WindowParams windowParams;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.coverUrl);
        dest.writeParcelable(this.windowParams, flags);
    }

    public GoodsListLink() {
    }

    /**
     * Must mirror writeToParcel field for field; the three strings are otherwise
     * indistinguishable, so a swap would go unnoticed.
     */
    protected GoodsListLink(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.coverUrl = in.readString();
        // Comes back null when a null window was written.
        this.windowParams = in.readParcelable(WindowParams.class.getClassLoader());
    }

    public static final Creator<GoodsListLink> CREATOR = new Creator<GoodsListLink>() {
        @Override
        public GoodsListLink createFromParcel(Parcel source) {
            return new GoodsListLink(source);
        }

        @Override
        public GoodsListLink[] newArray(int size) {
            return new GoodsListLink[size];
        }
    };
}
