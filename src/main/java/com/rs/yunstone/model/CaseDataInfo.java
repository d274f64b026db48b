/*
 * Carries a decoration case between Android components as a Parcel. writeToParcel writes every
 * field in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * is the hook Android calls to rebuild an instance. The cover picture and the picture list travel
 * through PictureInfo's own parcel code.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A decoration case: its details, cover and pictures, the stones used (proMaterial, item codes)
 * and its likes. hasPraise is null when unknown.
 */
public class CaseDataInfo implements Parcelable {
    public String id;
    public String projectName;
    public String description;
    public String proType;
    public String proSpace;
    public String proSpace1;
    public String proPrice;
    public String proMaterial;
    public String supplier;
    public String construction;
    public String location;
    public int praiseCount;
    /**
     * Boxed so a missing answer stays null instead of becoming false.
     */
    public Boolean hasPraise;
    public PictureInfo coverImg;
    public List<PictureInfo> pictures;

    @Override
    public int describeContents() {
        // Zero: no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.projectName);
        dest.writeString(this.description);
        dest.writeString(this.proType);
        dest.writeString(this.proSpace);
        dest.writeString(this.proSpace1);
        dest.writeString(this.proPrice);
        dest.writeString(this.proMaterial);
        dest.writeString(this.supplier);
        dest.writeString(this.construction);
        dest.writeString(this.location);
        dest.writeInt(this.praiseCount);
        // writeValue is used because hasPraise may be null, and writeInt could not express that.
        dest.writeValue(this.hasPraise);
        dest.writeParcelable(this.coverImg, flags);
        // A null list is written as a marker and comes back null from createTypedArrayList.
        dest.writeTypedList(this.pictures);
    }

    public CaseDataInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a field added to one side must go to
     * the same position on the other, or every later field is misread.
     */
    protected CaseDataInfo(Parcel in) {
        this.id = in.readString();
        this.projectName = in.readString();
        this.description = in.readString();
        this.proType = in.readString();
        this.proSpace = in.readString();
        this.proSpace1 = in.readString();
        this.proPrice = in.readString();
        this.proMaterial = in.readString();
        this.supplier = in.readString();
        this.construction = in.readString();
        this.location = in.readString();
        this.praiseCount = in.readInt();
        // readValue hands back null or a Boolean, matching what writeValue stored.
        this.hasPraise = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.coverImg = in.readParcelable(PictureInfo.class.getClassLoader());
        this.pictures = in.createTypedArrayList(PictureInfo.CREATOR);
    }

    public static final Creator<CaseDataInfo> CREATOR = new Creator<CaseDataInfo>() {
        @Override
        public CaseDataInfo createFromParcel(Parcel source) {
            return new CaseDataInfo(source);
        }

        @Override
        public CaseDataInfo[] newArray(int size) {
            return new CaseDataInfo[size];
        }
    };
}
