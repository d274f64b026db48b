/*
 * Carries what the share sheet needs between screens as a Parcel. writeToParcel and the Parcel
 * constructor handle the five strings, the image url list and then the nested LinkData in one
 * shared order.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the share sheet sends: title, summary, page and cover for QQ/WeChat, and linkData for
 * sending the page inside the app's chat. externalContentUrl, when set, replaces contentUrl
 * outside the app.
 */
public class ShareInfo implements Parcelable {
    public String title;
    public String summary;
    public String contentUrl;
    public String externalContentUrl;
    public String coverUrl;
    public ArrayList<String> imageUrls;
    public LinkData linkData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.contentUrl);
        dest.writeString(this.externalContentUrl);
        dest.writeString(this.coverUrl);
        // A null list is written as a marker and comes back null from createStringArrayList, not
        // as an empty list.
        dest.writeStringList(this.imageUrls);
        dest.writeParcelable(this.linkData, flags);
    }

    public ShareInfo() {
    }

    /**
     * Must follow writeToParcel's order; all five leading fields are strings, so a mismatch would
     * not fail but would mix up urls and titles.
     */
    protected ShareInfo(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.contentUrl = in.readString();
        this.externalContentUrl = in.readString();
        this.coverUrl = in.readString();
        this.imageUrls = in.createStringArrayList();
        // Null when no in-app link was set; LinkData's class loader lets its CREATOR be found.
        this.linkData = in.readParcelable(LinkData.class.getClassLoader());
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
