package com.rs.yunstone.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Pinyin of Chinese names, for sorting and searching contacts (pinyin4j), in lower case without
 * tones. A character with several readings gives each variant, comma-separated; characters that
 * are not Chinese stay as they are.
 */
public class PinYinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The full spelling, e.g. "周敏" gives "zhoumin" and "重庆" gives "zhongqing,chongqing". Null
     * gives "".
     */
    public static String converterToSpell(String name) {
        return spell(name, false);
    }

    /**
     * Only the initials, e.g. "周敏" gives "zm" and "重庆" gives "zq,cq". Null gives "".
     */
    public static String converterToFirstSpell(String name) {
        return spell(name, true);
    }

    private static String spell(String name, boolean initials) {
        if (name == null) {
            return "";
        }
        Set<String> variants = new LinkedHashSet<>();
        variants.add("");
        for (char c : name.toCharArray()) {
            Set<String> readings = new LinkedHashSet<>();
            String[] pinyins;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (pinyins == null || pinyins.length == 0) {
                readings.add(String.valueOf(c));
            } else {
                for (String pinyin : pinyins) {
                    readings.add(initials ? pinyin.substring(0, 1) : pinyin);
                }
            }
            Set<String> longer = new LinkedHashSet<>();
            for (String variant : variants) {
                for (String reading : readings) {
                    longer.add(variant + reading);
                }
            }
            variants = longer;
        }
        return TextUtils.join(",", variants);
    }
}
