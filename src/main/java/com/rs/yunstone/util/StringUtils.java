package com.rs.yunstone.util;

/**
 * Text checks for input fields.
 */
public class StringUtils {

    /**
     * True for null or text made only of whitespace.
     */
    public static boolean isAllBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True for an 11-digit mainland mobile number (1, then 3-9, then nine digits).
     */
    public static boolean isMobileNO(String s) {
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }
}
