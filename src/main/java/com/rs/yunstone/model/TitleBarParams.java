/*
 * Parcels a web window's title bar: the background item first, then the left, middle, right and
 * second right slots. Each ViewItem goes through its own parcel code, and a null slot is written
 * as null and read back as null.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title bar of a web window: its background (titleBar) and the items of its five slots. A null
 * slot is left empty.
 */
public class TitleBarParams implements Parcelable {
    public ViewItem titleBar;
    public ViewItem leftTitleItem;
    public ViewItem midTitleItem;
    public ViewItem rightTitleItem;
    public ViewItem secondRightTitleItem;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.titleBar, flags);
        dest.writeParcelable(this.leftTitleItem, flags);
        dest.writeParcelable(this.midTitleItem, flags);
        dest.writeParcelable(this.rightTitleItem, flags);
        dest.writeParcelable(this.secondRightTitleItem, flags);
    }

    public TitleBarParams() {
    }

    /**
     * Reads the five items in exactly the order they were written. All of them are ViewItems, so
     * swapping two reads would compile and run but would move items into the wrong slots.
     */
    protected TitleBarParams(Parcel in) {
        this.titleBar = in.readParcelable(ViewItem.class.getClassLoader());
        this.leftTitleItem = in.readParcelable(ViewItem.class.getClassLoader());
        this.midTitleItem = in.readParcelable(ViewItem.class.getClassLoader());
        this.rightTitleItem = in.readParcelable(ViewItem.class.getClassLoader());
        this.secondRightTitleItem = in.readParcelable(ViewItem.class.getClassLoader());
    }

    public static final Creator<TitleBarParams> CREATOR = new Creator<TitleBarParams>() {
        @Override
        public TitleBarParams createFromParcel(Parcel source) {
            return new TitleBarParams(source);
        }

        @Override
        public TitleBarParams[] newArray(int size) {
            return new TitleBarParams[size];
        }
    };
}
