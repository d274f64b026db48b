/*
 * Turns a received closing prompt into a stored text message. It looks up both contacts and fills
 * an LsMessage with their names and photos. It then saves the message through greenDAO and returns
 * it. It returns null when either contact is unknown or the lookup throws IOException.
 */
package com.rs.yunstone.message.bodys;

import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.message.models.LsMessage;

import java.io.IOException;

public class ClosePromptRespBody extends BaseBody {

    public String toUserid; // 接收人的userid
    public String fromUserid; // 发送人的userid
    public String text;

    public LsMessage change() {
        try {
            // Without toUserid, the logged-in user's id is used for the lookup and for msgTo
            // below. Ids must be numeric, and the NumberFormatException is not caught here.
            LsContact to = LsContact.getContact(Integer.valueOf(toUserid == null ? (UserHelper.get().getUser().id + "") : toUserid));
            LsContact from = LsContact.getContact(Integer.valueOf(fromUserid));
            // Nothing is saved when either contact lookup finds no entry.
            if (to == null || from == null) {
                return null;
            }
            LsMessage lsMessage = new LsMessage();
            lsMessage.extraData = "";
            lsMessage.msgType = "Text";
            lsMessage.msgContent = text;

            // serverId is fixed at -1 and the type at Text, whatever the body held. msgStatus is
            // set to 3 below, as in the other received-body conversions.
            lsMessage.serverId = -1;
            lsMessage.msgFrom = fromUserid;
            lsMessage.msgFromName = from.userName;
            lsMessage.headpic_from = from.userPhoto;

            lsMessage.msgTo = toUserid == null ? (UserHelper.get().getUser().id + "") : toUserid;
            lsMessage.msgToName = to.userName;
            lsMessage.headpic_to = to.userPhoto;

            lsMessage.msgStatus = 3;
            // sendTime comes from the body base class; a value of 1500 yields "/Date(1500)/".
            lsMessage.sendTime = "/Date(" + sendTime + ")/";
            // The insert happens before the return, so callers get a message that is already
            // stored.
            lsMessage.save();
            return lsMessage;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
