package com.rs.yunstone.message.bodys;

/**
 * Frame type 9: a prompt to a customer-service user, {"toUserid": id, "text": text, "sendTime": ms}.
 */
public class PromptReqBody extends BaseBody {
    public String toUserid;
    public String text;
}
