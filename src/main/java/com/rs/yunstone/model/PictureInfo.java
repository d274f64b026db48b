/*
 * Parcelable picture, used by CaseDataInfo for its cover and picture list. writeToParcel and the
 * Parcel constructor handle both urls, then width and height, in one shared order.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture: full url, thumbnail and size in pixels.
 */
public class PictureInfo implements Parcelable {
    public String url;
    public String thumbUrl;
    public int width;
    public int height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public PictureInfo() {
    }

    /**
     * Mirrors writeToParcel; swapping the two int reads would exchange width and height without
     * any error.
     */
    protected PictureInfo(Parcel in) {
        this.url = in.readString();
        this.thumbUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * CaseDataInfo passes this to createTypedArrayList to rebuild its picture list.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel source) {
            return new PictureInfo(source);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
