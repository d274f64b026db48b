/*
 * Turns a received peer-to-peer body into a saved LsMessage. The message carries both contacts'
 * names and photos, plus the body's type, text and extra data. It returns null when either contact
 * is missing or a lookup throws IOException.
 */
package com.rs.yunstone.message.bodys;

import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.message.models.LsMessage;

import java.io.IOException;

public class P2PRespBody extends BaseBody {
    public String fromUserid;
    public String toUserid;
    public String text;
    public String serviceRecordId;
    public String msgType;
    public String chatExtra;

    public LsMessage change(){
        try {
            // Both ids must be numeric strings. A null or non-numeric id throws
            // NumberFormatException, which the IOException handler does not catch.
            LsContact to = LsContact.getContact(Integer.valueOf(toUserid));
            LsContact from = LsContact.getContact(Integer.valueOf(fromUserid));
            if (to == null || from == null) {
                return null;
            }
            LsMessage lsMessage = new LsMessage();

            lsMessage.extraData = chatExtra;
            lsMessage.msgType = msgType;
            lsMessage.msgContent = text;

            // serviceRecordId becomes the server id and must also be numeric. It is parsed only
            // after both contacts have been found.
            lsMessage.serverId = Integer.valueOf(serviceRecordId);
            lsMessage.msgFrom = fromUserid;
            lsMessage.msgFromName = from.userName;
            lsMessage.headpic_from = from.userPhoto;

            lsMessage.msgTo = toUserid;
            lsMessage.msgToName = to.userName;
            lsMessage.headpic_to = to.userPhoto;

            lsMessage.msgStatus = 3;
            lsMessage.sendTime = "/Date(" + sendTime + ")/";
            // The message is inserted before it is returned, so the caller receives a stored row.
            lsMessage.save();
            return lsMessage;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }



    }
}
