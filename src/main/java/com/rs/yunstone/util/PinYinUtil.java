package com.rs.yunstone.util;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese names, for sorting and searching contacts. The first letter of a
 * character's pinyin comes from its GB2312 code: the 3755 common (level 1) characters are ordered
 * by pinyin there, so each letter owns one code range. Other characters (rare ones, letters,
 * digits) are kept as they are. Results are lower case.
 */
public class PinYinUtil {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /**
     * Start codes of the letter ranges, then the end of the level 1 block.
     */
    private static final int[] RANGE_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
            0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    /**
     * The name with each Chinese character replaced by its initial, e.g. "张三Amy" gives "zsamy".
     * Null gives "".
     */
    public static String converterToSpell(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder spell = new StringBuilder();
        for (char c : name.toCharArray()) {
            spell.append(firstLetter(c));
        }
        return spell.toString().toLowerCase();
    }

    /**
     * Only the initials: one letter per Chinese character and per run of other letters or digits,
     * e.g. "张三 Amy Lee" gives "zsal". Null gives "".
     */
    public static String converterToFirstSpell(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder spell = new StringBuilder();
        boolean inWord = false;
        for (char c : name.toCharArray()) {
            char letter = firstLetter(c);
            if (letter != c) {
                spell.append(letter);
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    spell.append(c);
                }
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return spell.toString().toLowerCase();
    }

    /**
     * The pinyin initial of a level 1 Chinese character, else the character itself.
     */
    private static char firstLetter(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= RANGE_STARTS[i] && code < RANGE_STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
