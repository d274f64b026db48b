/*
 * Carries an outgoing chat request that can be passed between Android components as a Parcelable
 * and turned into a local LsMessage. writeToParcel and the Parcel constructor handle the same five
 * fields in the same order, including the inherited sendTime.
 */
package com.rs.yunstone.message.bodys;

import android.os.Parcel;
import android.os.Parcelable;

import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.User;

public class P2PReqBody extends BaseBody implements Parcelable {
    public String toUserid;
    public String msgType;
    public String text;
    public String chatExtra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toUserid);
        dest.writeString(this.msgType);
        dest.writeString(this.text);
        dest.writeString(this.chatExtra);
        // The write order must match the read order in P2PReqBody(Parcel). A new field has to go
        // at the same position in both, or every later value is read into the wrong field.
        dest.writeLong(this.sendTime);
    }

    public P2PReqBody() {
    }

    protected P2PReqBody(Parcel in) {
        this.toUserid = in.readString();
        this.msgType = in.readString();
        this.text = in.readString();
        this.chatExtra = in.readString();
        this.sendTime = in.readLong();
    }

    public static final Creator<P2PReqBody> CREATOR = new Creator<P2PReqBody>() {
        @Override
        public P2PReqBody createFromParcel(Parcel source) {
            return new P2PReqBody(source);
        }

        @Override
        public P2PReqBody[] newArray(int size) {
            return new P2PReqBody[size];
        }
    };

    /**
     * Builds a message with status 1 addressed to toUserid, without saving it. msgFrom is left
     * unset, and the sender's name and photo are filled only when a user is logged in. A sendTime
     * of 1500 becomes "/Date(1500)/".
     */
    public LsMessage getMessage() {
        User user = UserHelper.get().getUser();
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgContent = text;
        lsMessage.msgTo = toUserid;
        lsMessage.msgType = msgType;
        lsMessage.msgStatus = 1;
        if (user != null) {
            lsMessage.msgFromName = user.userName;
            lsMessage.headpic_from = user.userPhoto;
        }
        lsMessage.sendTime = "/Date(" + sendTime + ")/";
        lsMessage.extraData = chatExtra;
        return lsMessage;
    }
}
