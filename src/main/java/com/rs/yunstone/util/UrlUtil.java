/*
 * URL encoding and decoding helpers for UTF-8 and GBK, plus a lighter escape for query values that
 * leaves other text untouched. Each encode or decode helper returns "" for null input and also
 * when the charset is unsupported.
 */
package com.rs.yunstone.util;

import java.io.UnsupportedEncodingException;

/**
 * url工具类
 */
public class UrlUtil {

    /**
     * Charset used by getURLEncoderString and getURLDecoderString.
     */
    private static final String ENCODE = "GBK";

    /**
     * url encode utf-8
     */
    public static String getURLEncoderStringO(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            // Spaces become "+" and Chinese characters become %XX UTF-8 byte sequences.
            result = java.net.URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * utf8 based on decoding
     */
    public static String URLDecoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = java.net.URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getURLDecoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            // Decoding with GBK must match how the text was encoded; "+" turns back into a space.
            result = java.net.URLDecoder.decode(str, ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * gbk based on the encoded url
     */
    public static String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = java.net.URLEncoder.encode(str, ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Escapes what would end or change a query value (% & # + = ? and space); other text, Chinese
     * included, stays as typed.
     */
    public static String escapeQueryValue(String str) {
        // "%" is replaced first so the "%" in the later escapes is not escaped again; e.g. "a b&c"
        // becomes "a%20b%26c". There is no null check, so str must not be null.
        return str.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B")
                .replace("=", "%3D").replace("?", "%3F").replace(" ", "%20");
    }

    public static void main(String[] args) {
        // Prints the GBK encoding of the sample, then decodes the raw sample, which comes back
        // unchanged because it has no "%" or "+".
        String url_encode = UrlUtil.getURLEncoderString("测试1");
        System.out.println(url_encode);

        String url_decode = UrlUtil.getURLDecoderString("测试1");
        System.out.println(url_decode);
    }
}
