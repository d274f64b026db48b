package com.rs.yunstone.model;

/**
 * Answer of the login calls: loginKey (stored as VerifyKey) and msgCode, which is "OK" or the
 * account state (NO_PASSWORD, USER_DISABLED, OFFICE_DISABLED, OFFICE_DELETE, USER_DELETE).
 */
public class LoginStatus {
    public String loginKey;
    public String msgCode;
}
