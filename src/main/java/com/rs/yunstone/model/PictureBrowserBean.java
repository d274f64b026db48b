package com.rs.yunstone.model;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rs.yunstone.app.App;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.util.ImageUtils;

import java.io.File;
import java.util.Locale;

/**
 * One picture of the large image browser: url is the preview, scanUrl the original, imgSize the
 * original's size in bytes (0 until known). A downloaded original lies at originImagePath(); one
 * saved for the user lies in lssc_img on external storage.
 */
public class PictureBrowserBean implements Parcelable {
    public String title;
    public String url;
    public String scanUrl;
    public int imgSize;

    /** Where HttpUtil.downloadImageFile puts it: bigImage in the app's files, by file name. */
    public String originImagePath() {
        return App.mContext.getFilesDir().getPath() + "/bigImage/" + PathUtil.getFileName(scanUrl);
    }

    /** True when the original there is an image (a failed download leaves something else). */
    public boolean hasLoadOriginImage() {
        return !TextUtils.isEmpty(scanUrl) && new File(originImagePath()).exists()
                && !ImageUtils.isNotImage(originImagePath());
    }

    public boolean hasLoadOriginImageToLocal() {
        return !TextUtils.isEmpty(scanUrl) && new File(Environment.getExternalStorageDirectory().toString()
                + "/lssc_img/" + PathUtil.getFileName(scanUrl)).exists();
    }

    /**
     * The size in brackets, e.g. "(356K)" or "(1.2M)".
     */
    public String getSize() {
        if (imgSize < 1024 * 1024) {
            return "(" + Math.max(1, imgSize / 1024) + "K)";
        }
        return String.format(Locale.US, "(%.1fM)", imgSize / 1024f / 1024f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.scanUrl);
        dest.writeInt(this.imgSize);
    }

    public PictureBrowserBean() {
    }

    protected PictureBrowserBean(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.scanUrl = in.readString();
        this.imgSize = in.readInt();
    }

    public static final Creator<PictureBrowserBean> CREATOR = new Creator<PictureBrowserBean>() {
        @Override
        public PictureBrowserBean createFromParcel(Parcel source) {
            return new PictureBrowserBean(source);
        }

        @Override
        public PictureBrowserBean[] newArray(int size) {
            return new PictureBrowserBean[size];
        }
    };
}
