/*
 * A chat message as held in memory, exchanged as JSON, stored in the local greenDAO database and
 * passed between components as a Parcelable. The factory methods build outgoing text, voice,
 * image, link and location messages, taking the sender's name and photo from the logged-in user.
 * Structured data goes into extraData as JSON. createStatusMessage builds a bare status entry.
 * Equality follows the server id only, while match compares send times, and save inserts the
 * message through the shared DAO session.
 */
package com.rs.yunstone.message.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.CommodityLink;
import com.rs.yunstone.model.GoodsListLink;
import com.rs.yunstone.model.ImageData;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.Location;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.VoiceData;
import com.rs.yunstone.util.GsonUtil;

public class LsMessage implements Parcelable {
    @SerializedName("localId")
    private Long id;//本地数据库中的id号
    @SerializedName("id")
    public int serverId;//这条消息在服务器上的id号
    @SerializedName("chatFrom")
    public String msgFrom;//发送者的UserId
    @SerializedName("chatFromUser")
    public String msgFromName;//发送者的user名称
    @SerializedName("chatFromPhoto")
    public String headpic_from;//发送者的头像url
    @SerializedName("chatTo")
    public String msgTo;//接收者的UserId
    @SerializedName("chatToUser")
    public String msgToName;//接收者的user名称
    @SerializedName("chatToPhoto")
    public String headpic_to;//接收者的头像url
    @SerializedName("chatCOntent")
    public String msgContent;//这条消息的内容（可能是直接是字符串、json数据、url数据）
    @SerializedName("chatType")
    public String msgType;//这条消息的类型
    @SerializedName("chatExtra")
    public String extraData;//这条消息的额外的键值对数据（json格式字符串）
    @SerializedName("chatTime")
    public String sendTime;//这条消息的发送时间
    /**
     * The factories set 1, the received-body conversions set 3, and a status message keeps 0.
     */
    public int msgStatus;//这条消息的发送状态
    /**
     * Neither link field is set by the 13-argument constructor; both are carried through the
     * parcel or by direct assignment.
     */
    public CommodityLink commodityLink;//商品链接数据
    public GoodsListLink goodsListLink;

    public LsMessage() {
    }

    /**
     * msgFrom is not filled here or in the other factories. Only the sender's display name and
     * photo come from the logged-in user, and they stay null if nobody is logged in.
     */
    public static LsMessage createTextMessage(String text, String msgTo, long newTime){
        User user = UserHelper.get().getUser();
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgContent = text;
        lsMessage.msgTo = msgTo;
        lsMessage.msgType = "Text";
        lsMessage.msgStatus = 1;
        if (user != null) {
            lsMessage.msgFromName = user.userName;
            lsMessage.headpic_from = user.userPhoto;
        }
        // newTime is wrapped as a date string; for example, 1500 becomes "/Date(1500)/". match
        // later compares this exact string.
        lsMessage.sendTime = "/Date(" + newTime + ")/";
        return lsMessage;
    }

    public static LsMessage createVoiceMessage(String dataPath, int length, String msgTo, long newTime) {
        User user = UserHelper.get().getUser();
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgContent = "";
        lsMessage.msgTo = msgTo;
        lsMessage.msgType = "Voice";
        lsMessage.msgStatus = 1;
        if (user != null) {
            lsMessage.msgFromName = user.userName;
            lsMessage.headpic_from = user.userPhoto;
        }
        lsMessage.sendTime = "/Date(" + newTime + ")/";
        VoiceData data = new VoiceData();
        data.length = length;
        data.localPath = dataPath;
        // hasBeenPlay is a string, so the JSON holds a quoted "false" rather than a boolean.
        data.hasBeenPlay = "false";
        // Voice details live only in extraData, as VoiceData JSON with the length and local file
        // path; msgContent stays empty.
        lsMessage.extraData = GsonUtil.getGson().toJson(data);
        return lsMessage;

    }

    public static LsMessage createImageMessage(String dataPath, double width, double height, String msgTo, long newTime) {
        User user = UserHelper.get().getUser();
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgContent = "";
        lsMessage.msgTo = msgTo;
        lsMessage.msgType = "Image";
        lsMessage.msgStatus = 1;
        if (user != null) {
            lsMessage.msgFromName = user.userName;
            lsMessage.headpic_from = user.userPhoto;
        }
        lsMessage.sendTime = "/Date(" + newTime + ")/";
        ImageData data = new ImageData();
        data.width = width;
        data.height = height;
        data.localPath = dataPath;
        // extraData carries ImageData JSON with the width, height and local path; msgContent stays
        // empty.
        lsMessage.extraData = GsonUtil.getGson().toJson(data);
        return lsMessage;

    }

    public static LsMessage createLinkMessage(String msgTo, LinkData data, long newTime) {
        User user = UserHelper.get().getUser();
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgTo = msgTo;
        lsMessage.msgContent = "";
        lsMessage.extraData = GsonUtil.getGson().toJson(data);
        lsMessage.msgType = "Link";
        lsMessage.msgStatus = 1;
        if (user != null) {
            lsMessage.msgFromName = user.userName;
            lsMessage.headpic_from = user.userPhoto;
        }
        lsMessage.sendTime = "/Date(" + newTime + ")/";
        return lsMessage;

    }

    public static LsMessage createLocationMessage(Location location, String msgTo, long newTime) {
        User user = UserHelper.get().getUser();
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgTo = msgTo;
        lsMessage.msgContent = "";
        // The whole Location object is serialized into extraData.
        lsMessage.extraData = GsonUtil.getGson().toJson(location);
        lsMessage.msgType = "Location";
        lsMessage.msgStatus = 1;
        if (user != null) {
            lsMessage.msgFromName = user.userName;
            lsMessage.headpic_from = user.userPhoto;
        }
        lsMessage.sendTime = "/Date(" + newTime + ")/";
        return lsMessage;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null id, and readValue in the Parcel constructor restores it as
        // null. Every write here must stay in the same order as the reads there.
        dest.writeValue(this.id);
        dest.writeInt(this.serverId);
        dest.writeString(this.msgFrom);
        dest.writeString(this.msgFromName);
        dest.writeString(this.headpic_from);
        dest.writeString(this.msgTo);
        dest.writeString(this.msgToName);
        dest.writeString(this.headpic_to);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgType);
        dest.writeString(this.extraData);
        dest.writeString(this.sendTime);
        dest.writeInt(this.msgStatus);
        // Both link objects are written last and may be null.
        dest.writeParcelable(this.commodityLink, flags);
        dest.writeParcelable(this.goodsListLink, flags);
    }

    protected LsMessage(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.serverId = in.readInt();
        this.msgFrom = in.readString();
        this.msgFromName = in.readString();
        this.headpic_from = in.readString();
        this.msgTo = in.readString();
        this.msgToName = in.readString();
        this.headpic_to = in.readString();
        this.msgContent = in.readString();
        this.msgType = in.readString();
        this.extraData = in.readString();
        this.sendTime = in.readString();
        this.msgStatus = in.readInt();
        this.commodityLink = in.readParcelable(CommodityLink.class.getClassLoader());
        this.goodsListLink = in.readParcelable(GoodsListLink.class.getClassLoader());
    }

    /**
     * Android rebuilds messages from a Parcel through this creator.
     */
    public static final Parcelable.Creator<LsMessage> CREATOR = new Parcelable.Creator<LsMessage>() {
        @Override
        public LsMessage createFromParcel(Parcel source) {
            return new LsMessage(source);
        }

        @Override
        public LsMessage[] newArray(int size) {
            return new LsMessage[size];
        }
    };

    /**
     * 创建状态消息
     */
    public static LsMessage createStatusMessage(String msgContent) {
        // Only type and content are set. There is no sender, receiver or send time, so match never
        // returns true for this message, and status and server id stay 0.
        LsMessage lsMessage = new LsMessage();
        lsMessage.msgType = "Contact_Server";
        lsMessage.msgContent = msgContent;
        return lsMessage;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LsMessage message = (LsMessage) o;

        // Only serverId decides equality, so two messages that are both at serverId 0 are equal
        // even with different content. hashCode returns the same field to stay consistent with
        // this.
        return serverId == message.serverId;

    }

    @Override
    public int hashCode() {
        return serverId;
    }

    /**
     * Pairs a message with another by their sendTime strings. Returns false when this message has
     * no send time; otherwise other must not be null.
     */
    public boolean match(LsMessage other) {
        if (sendTime != null) {
            return sendTime.equals(other.sendTime);
        }
        return false;
    }

    public void save() {
        // Inserts into the LsMessageDao of the session held by GreenDaoManager; nothing here
        // checks whether the message is already stored.
        GreenDaoManager.getInstance().getmDaoSession().getLsMessageDao().insert(this);
    }

    /**
     * Sets every persisted column; the two link fields are left null.
     */
    public LsMessage(Long id, int serverId, String msgFrom, String msgFromName, String headpic_from, String msgTo, String msgToName, String headpic_to, String msgContent, String msgType, String extraData, String sendTime, int msgStatus) {
        this.id = id;
        this.serverId = serverId;
        this.msgFrom = msgFrom;
        this.msgFromName = msgFromName;
        this.headpic_from = headpic_from;
        this.msgTo = msgTo;
        this.msgToName = msgToName;
        this.headpic_to = headpic_to;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.extraData = extraData;
        this.sendTime = sendTime;
        this.msgStatus = msgStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public String getMsgFromName() {
        return msgFromName;
    }

    public void setMsgFromName(String msgFromName) {
        this.msgFromName = msgFromName;
    }

    public String getHeadpic_from() {
        return headpic_from;
    }

    public void setHeadpic_from(String headpic_from) {
        this.headpic_from = headpic_from;
    }

    public String getMsgTo() {
        return msgTo;
    }

    public void setMsgTo(String msgTo) {
        this.msgTo = msgTo;
    }

    public String getMsgToName() {
        return msgToName;
    }

    public void setMsgToName(String msgToName) {
        this.msgToName = msgToName;
    }

    public String getHeadpic_to() {
        return headpic_to;
    }

    public void setHeadpic_to(String headpic_to) {
        this.headpic_to = headpic_to;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }
}
