/*
 * Holds one business card as Gson fills it from JSON with upper-case keys, and carries it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, must read them back in exactly that order and with
 * the same types. Adding or moving a field therefore means changing both methods in step.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BusinessCard implements Parcelable {

    @SerializedName("ID")
    public int id;
    @SerializedName("OFFICE_CODE")
    public String officeCode;
    /**
     * Gson fills officeName only from the key spelled exactly OFFICE_NAMR.
     */
    @SerializedName("OFFICE_NAMR")
    public String officeName;
    @SerializedName("QQ_CODE")
    public String qqCode;
    @SerializedName("EMAIL")
    public String email;
    @SerializedName("WEIXIN_CODE")
    public String wxCode;
    @SerializedName("STATUS")
    public String status;
    @SerializedName("MOBILE_PHONE")
    public String phone;
    @SerializedName("FULL_NAME")
    public String fullName;
    @SerializedName("COMPANY_NAME")
    public String companyName;
    @SerializedName("JOB")
    public String job;
    @SerializedName("COMPANY_WEBSITE")
    public String companyWebsite;
    @SerializedName("COMPANY_ADDRESS")
    public String companyAddress;
    @SerializedName("DEPARTMENT")
    public String department;
    @SerializedName("BUSINESS_REMARK")
    public String remark;
    @SerializedName("PHOTO")
    public String photo;
    @SerializedName("CREATE_TIME")
    public String createTime;
    @SerializedName("SEX")
    public String sex;
    @SerializedName("REC")
    public int rec;

    /**
     * No-argument constructor that Gson can use before it sets fields from JSON.
     */
    public BusinessCard() {
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: sex, office code, office name, id, then the
        // remaining strings, with rec last.
        dest.writeString(this.sex);
        dest.writeString(this.officeCode);
        dest.writeString(this.officeName);
        // id is an int between strings; if the reader did not call readInt at this same position,
        // every later field would be misread.
        dest.writeInt(this.id);
        dest.writeString(this.fullName);
        dest.writeString(this.photo);
        dest.writeString(this.phone);
        dest.writeString(this.companyName);
        dest.writeString(this.companyAddress);
        dest.writeString(this.companyWebsite);
        dest.writeString(this.createTime);
        dest.writeString(this.qqCode);
        dest.writeString(this.status);
        dest.writeString(this.email);
        dest.writeString(this.wxCode);
        dest.writeString(this.job);
        dest.writeString(this.department);
        dest.writeString(this.remark);
        // rec is written last, so the constructor reads it last as an int.
        dest.writeInt(this.rec);
    }

    /**
     * Reads in the exact order writeToParcel wrote; only CREATOR calls it.
     */
    protected BusinessCard(Parcel in) {
        this.sex = in.readString();
        this.officeCode = in.readString();
        this.officeName = in.readString();
        this.id = in.readInt();
        this.fullName = in.readString();
        this.photo = in.readString();
        this.phone = in.readString();
        this.companyName = in.readString();
        this.companyAddress = in.readString();
        this.companyWebsite = in.readString();
        this.createTime = in.readString();
        this.qqCode = in.readString();
        this.status = in.readString();
        this.email = in.readString();
        this.wxCode = in.readString();
        this.job = in.readString();
        this.department = in.readString();
        this.remark = in.readString();
        this.rec = in.readInt();
    }

    /**
     * Android finds this factory through the public static field named CREATOR when unparcelling.
     */
    public static final Creator<BusinessCard> CREATOR = new Creator<BusinessCard>() {
        @Override
        public BusinessCard createFromParcel(Parcel source) {
            return new BusinessCard(source);
        }

        @Override
        public BusinessCard[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new BusinessCard[size];
        }
    };
}
