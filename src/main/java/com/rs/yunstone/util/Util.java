/*
 * String helpers: two join a list into newline-separated text, the second wrapping each item in
 * 【】, and one masks a string with "*". The join methods return null for a null list and "" for an
 * empty one.
 */
package com.rs.yunstone.util;

import java.util.List;

public class Util {

    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // The flag puts a newline before every item except the first, so there is no leading or
        // trailing newline; e.g. ["a","b"] gives "a\nb".
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append("\n");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    public static String listToString2(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append("\n");
            } else {
                flag = true;
            }
            // e.g. ["a","b"] gives "【a】\n【b】".
            result.append("【" + string + "】");
        }
        return result.toString();
    }

    /**
     * Keeps the characters 11, 10 and 9 places from the end and the last three, and replaces every
     * other one with "*"; e.g. "13812345678" gives "138*****678". For strings shorter than 11 the
     * negative offsets match nothing, so "abcde" gives "**cde". A null str throws
     * NullPointerException.
     */
    public static String number(String str) {
        String num = "";
        for (int i = 0; i < str.length(); i++) {
            if (i == str.length() - 11) {
                num = num + str.charAt(i);
            } else if (i == str.length() - 10) {
                num = num + str.charAt(i);
            } else if (i == str.length() - 9) {
                num = num + str.charAt(i);
            } else if (i == str.length() - 3) {
                num = num + str.charAt(i);
            } else if (i == str.length() - 2) {
                num = num + str.charAt(i);
            } else if (i == str.length() - 1) {
                num = num + str.charAt(i);
            } else {
                num = num + "*";
            }
        }

        return num;

    }
}
