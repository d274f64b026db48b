/*
 * Parcelable pair of a question code and its text. Both strings are written and read back in the
 * same order.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The question an online service chat starts with.
 */
public class ReqExtra implements Parcelable {
    public String questionCode;
    public String questionContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionCode);
        dest.writeString(this.questionContent);
    }

    public ReqExtra() {
    }

    /**
     * Code first, then content, matching writeToParcel; reversing them would swap the two
     * silently.
     */
    protected ReqExtra(Parcel in) {
        this.questionCode = in.readString();
        this.questionContent = in.readString();
    }

    public static final Creator<ReqExtra> CREATOR = new Creator<ReqExtra>() {
        @Override
        public ReqExtra createFromParcel(Parcel source) {
            return new ReqExtra(source);
        }

        @Override
        public ReqExtra[] newArray(int size) {
            return new ReqExtra[size];
        }
    };
}
