/*
 * One row of the conversation list. It holds the other user's id, photo URL and name, the last
 * chat content and time, the unread count and the user type. The SerializedName annotations map
 * these fields to the JSON keys userId, photo, userName and the rest, so Gson fills them straight
 * from server data. The Parcelable part lets a row pass between Android components.
 */
package com.rs.yunstone.message.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LsConversation implements Parcelable {

    @SerializedName("userId")
    public String chatTo;//用户id
    @SerializedName("photo")
    public String chatAvator;//用户头像图片的URL
    @SerializedName("userName")
    public String chatTitle;//用户的名称
    @SerializedName("chatContent")
    public String chatContent;//聊天内容
    @SerializedName("chatTime")
    public String chatTime;//聊天组件显示的消息的时间
    @SerializedName("unreadNumber")
    public int unreadNumber;//未读的条数
    @SerializedName("userType")
    public String userType;//用户的类型

    public LsConversation() {
    }

    /**
     * Only the peer id is set; every other field stays null and unreadNumber stays 0.
     */
    public LsConversation(String chatTo) {
        this.chatTo = chatTo;
    }

    /**
     * Sets every field, in the same order as the parcel layout.
     */
    public LsConversation(String chatTo, String chatAvator, String chatTitle, String chatContent, String chatTime, int unreadNumber, String userType) {
        this.chatTo = chatTo;
        this.chatAvator = chatAvator;
        this.chatTitle = chatTitle;
        this.chatContent = chatContent;
        this.chatTime = chatTime;
        this.unreadNumber = unreadNumber;
        this.userType = userType;
    }

    public String getChatTo() {
        return chatTo;
    }

    public void setChatTo(String chatTo) {
        this.chatTo = chatTo;
    }

    public String getChatAvator() {
        return chatAvator;
    }

    public void setChatAvator(String chatAvator) {
        this.chatAvator = chatAvator;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them. The int sits between
        // chatTime and userType. Moving it in one method but not the other shifts every later
        // value.
        dest.writeString(this.chatTo);
        dest.writeString(this.chatAvator);
        dest.writeString(this.chatTitle);
        dest.writeString(this.chatContent);
        dest.writeString(this.chatTime);
        dest.writeInt(this.unreadNumber);
        dest.writeString(this.userType);
    }

    protected LsConversation(Parcel in) {
        this.chatTo = in.readString();
        this.chatAvator = in.readString();
        this.chatTitle = in.readString();
        this.chatContent = in.readString();
        this.chatTime = in.readString();
        this.unreadNumber = in.readInt();
        this.userType = in.readString();
    }

    /**
     * Android uses this creator to rebuild rows from a Parcel, and newArray for typed arrays of
     * rows.
     */
    public static final Creator<LsConversation> CREATOR = new Creator<LsConversation>() {
        @Override
        public LsConversation createFromParcel(Parcel source) {
            return new LsConversation(source);
        }

        @Override
        public LsConversation[] newArray(int size) {
            return new LsConversation[size];
        }
    };
}
