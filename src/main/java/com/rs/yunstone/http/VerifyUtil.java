package com.rs.yunstone.http;

import android.content.Context;

import com.rs.yunstone.helper.VerifyKeyConstants;
import com.rs.yunstone.util.SPUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing. VerifyCode = lower-case hex MD5 of the UTF-8 bytes of
 * timeStamp + requestKey + verifyKey + data. data is the request's Data field as sent, i.e. the
 * body text after "Data=" (for SimpleRequest bodies the URL-encoded JSON), or the JSON of a
 * multipart part named Data; it is "" when the request has none (page loads, Java-server calls,
 * uploads). A null verifyKey or data counts as "".
 */
public class VerifyUtil {

    public static String getVerifyCode(String timeStamp, String requestKey, String verifyKey, String data) {
        String text = timeStamp + requestKey + (verifyKey == null ? "" : verifyKey) + (data == null ? "" : data);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The login key saved at login (UserHelper, LoginActivity), or "" when logged out.
     */
    public static String getVerifyKey(Context context) {
        return (String) SPUtils.get(context, VerifyKeyConstants.verifyName, "");
    }
}
