package com.rs.yunstone.message.bodys;

/**
 * Frame type 1, sent right after connecting: {"loginname": phone, "userType": "1", "sendTime": ms}.
 */
public class LoginReqBody extends BaseBody {
    public String loginname;
    public String userType;
}
