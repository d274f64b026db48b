package com.rs.yunstone.wxapi;

import java.io.Serializable;

/**
 * The WeChat user that an authorisation returns (WeChat's userinfo JSON keys). Serializable so it
 * can travel as the "AuthUserInfo" extra.
 */
public class AuthUserInfo implements Serializable {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
}
