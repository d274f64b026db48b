/*
 * Parcelable page link that CommodityCollection builds and ShareInfo carries. writeToParcel and
 * the Parcel constructor handle the three strings, then the window, in one shared order. The
 * window goes through WindowParams' own parcel code.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page link as a chat message shows it: title, subtitle, preview image and the window it opens.
 */
public class LinkData implements Parcelable {
    public String title;
    public String subTitle;
    public String previewUrl;
    public WindowParams windowParams;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.previewUrl);
        dest.writeParcelable(this.windowParams, flags);
    }

    public LinkData() {
    }

    /**
     * Order must match writeToParcel; title, subTitle and previewUrl are all strings, so a swap
     * would silently mix them up.
     */
    protected LinkData(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.previewUrl = in.readString();
        // Null when the link had no window.
        this.windowParams = in.readParcelable(WindowParams.class.getClassLoader());
    }

    public static final Creator<LinkData> CREATOR = new Creator<LinkData>() {
        @Override
        public LinkData createFromParcel(Parcel source) {
            return new LinkData(source);
        }

        @Override
        public LinkData[] newArray(int size) {
            return new LinkData[size];
        }
    };
}
