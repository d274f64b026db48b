package com.rs.yunstone.model;

/**
 * Answer of CheckWechatBindPhone. When result is true the WeChat account has a phone and msg is
 * the key for the WeChat login; otherwise msg is the key for binding a phone first.
 */
public class CheckWechatBindPhoneInfo {
    public boolean result;
    public String msg;
}
