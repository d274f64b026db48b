/*
 * Makes a shipping address Parcelable so it can travel between screens in an Intent or Bundle.
 * writeToParcel writes each field in a fixed order, the Parcel constructor reads them back in that
 * same order and type, and CREATOR is what Android calls to rebuild the object.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipping address. status is "default" or "normal"; rec is the record version that edits and
 * deletes send back.
 */
public class AddressInfo implements Parcelable {
    public String id;
    public int rec;
    public String status;
    public String contactName;
    public String mobilePhone;
    public String addressTag;
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String addressDetail;

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly. A new field has
        // to be added at the same position in both, or every later field is read wrong.
        dest.writeString(this.id);
        dest.writeInt(this.rec);
        dest.writeString(this.status);
        dest.writeString(this.contactName);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.addressTag);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.addressDetail);
    }

    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        this.id = in.readString();
        // rec is the only int, written with writeInt, so it must be read with readInt as the
        // second value.
        this.rec = in.readInt();
        this.status = in.readString();
        this.contactName = in.readString();
        this.mobilePhone = in.readString();
        this.addressTag = in.readString();
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.addressDetail = in.readString();
    }

    /**
     * Android requires this public static CREATOR; newArray builds typed arrays when a list of
     * addresses is unparcelled.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
