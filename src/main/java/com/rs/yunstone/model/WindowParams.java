package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Everything a web window needs: the page to load, its title bar and share data, and whether it
 * can pull to refresh or load more (1 = yes). Comes from the server, the JS bridge, push payloads
 * and the factory methods below.
 */
public class WindowParams implements Parcelable {
    public String webUrl;
    /**
     * Null means the window has no title bar.
     */
    public TitleBarParams titleBarParams;
    /**
     * When set, the title bar gets a share button.
     */
    public ShareInfo shareInfo;
    public int canRefresh;
    public int canLoadMore;
    public boolean useOriginUrl;
    /**
     * Set on windows built hidden in advance, so they are kept for reuse.
     */
    public boolean preload;

    /**
     * A window without a title bar.
     */
    public static WindowParams createNoTitle(String webUrl) {
        WindowParams params = new WindowParams();
        params.webUrl = webUrl;
        return params;
    }

    /**
     * A refreshable window with a white title bar and a back button; the page's own title is shown.
     */
    public static WindowParams createV3(String webUrl) {
        WindowParams params = createNoTitle(webUrl);
        params.canRefresh = 1;
        TitleBarParams titleBarParams = new TitleBarParams();
        titleBarParams.titleBar = new ViewItem();
        titleBarParams.titleBar.bgColor = "#ffffff";
        titleBarParams.leftTitleItem = new ViewItem();
        titleBarParams.leftTitleItem.composeType = "5";
        params.titleBarParams = titleBarParams;
        return params;
    }

    /**
     * Same as createV3, with a fixed title.
     */
    public static WindowParams createV4(String webUrl, String title) {
        WindowParams params = createV3(webUrl);
        ViewItem midTitleItem = new ViewItem();
        midTitleItem.composeType = "2";
        midTitleItem.text = title;
        params.titleBarParams.midTitleItem = midTitleItem;
        return params;
    }

    public WindowParams disableRefresh() {
        canRefresh = 0;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.webUrl);
        dest.writeParcelable(this.titleBarParams, flags);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeInt(this.canRefresh);
        dest.writeInt(this.canLoadMore);
        dest.writeByte(this.useOriginUrl ? (byte) 1 : (byte) 0);
        dest.writeByte(this.preload ? (byte) 1 : (byte) 0);
    }

    public WindowParams() {
    }

    protected WindowParams(Parcel in) {
        this.webUrl = in.readString();
        this.titleBarParams = in.readParcelable(TitleBarParams.class.getClassLoader());
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.canRefresh = in.readInt();
        this.canLoadMore = in.readInt();
        this.useOriginUrl = in.readByte() != 0;
        this.preload = in.readByte() != 0;
    }

    public static final Creator<WindowParams> CREATOR = new Creator<WindowParams>() {
        @Override
        public WindowParams createFromParcel(Parcel source) {
            return new WindowParams(source);
        }

        @Override
        public WindowParams[] newArray(int size) {
            return new WindowParams[size];
        }
    };
}
