/*
 * Key names for requests and preferences, including the "VerifyKey" entry that other helpers read.
 */
package com.rs.yunstone.helper;

public class VerifyKeyConstants {
    public static String verifyName = "VerifyKey";
    public static String appType = "appType";
    public static String c = "c";

    public static String ps = "ps";

    public static String versionCode = "versionCode";
}
