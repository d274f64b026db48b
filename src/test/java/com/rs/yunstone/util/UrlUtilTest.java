/*
 * UrlUtil's two encodings: the method ending in O gives UTF-8 (石 as three bytes), the other gives
 * GBK (two bytes); both turn a space into "+", each decoder reverses its own encoding, and null
 * encodes to "".
 */
package com.rs.yunstone.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilTest {

    @Test
    public void encodesUtf8AndGbkAndDecodesBack() {
        assertEquals("%E7%9F%B3+a", UrlUtil.getURLEncoderStringO("石 a"));
        assertEquals("%CA%AF+a", UrlUtil.getURLEncoderString("石 a"));
        assertEquals("石 a", UrlUtil.URLDecoderString("%E7%9F%B3+a"));
        assertEquals("石 a", UrlUtil.getURLDecoderString("%CA%AF+a"));
        assertEquals("", UrlUtil.getURLEncoderString(null));
    }
}
