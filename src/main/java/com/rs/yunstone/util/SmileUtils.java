package com.rs.yunstone.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat emoji. Each emoji travels in message text as a code in square brackets; the field named
 * like its picture (ee_1 ... ee_73, the drawables the emoji panels show) holds that code, so the
 * panels find a picture's code by reflection. getSmiledText shows the codes in a text as their
 * pictures.
 */
public class SmileUtils {
    public static final int COUNT = 73;
    private static final Pattern CODE = Pattern.compile("\\[ee_(\\d{1,2})\\]");

    public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]";
    public static final String ee_36 = "[ee_36]", ee_37 = "[ee_37]", ee_38 = "[ee_38]", ee_39 = "[ee_39]", ee_40 = "[ee_40]";
    public static final String ee_41 = "[ee_41]", ee_42 = "[ee_42]", ee_43 = "[ee_43]", ee_44 = "[ee_44]", ee_45 = "[ee_45]";
    public static final String ee_46 = "[ee_46]", ee_47 = "[ee_47]", ee_48 = "[ee_48]", ee_49 = "[ee_49]", ee_50 = "[ee_50]";
    public static final String ee_51 = "[ee_51]", ee_52 = "[ee_52]", ee_53 = "[ee_53]", ee_54 = "[ee_54]", ee_55 = "[ee_55]";
    public static final String ee_56 = "[ee_56]", ee_57 = "[ee_57]", ee_58 = "[ee_58]", ee_59 = "[ee_59]", ee_60 = "[ee_60]";
    public static final String ee_61 = "[ee_61]", ee_62 = "[ee_62]", ee_63 = "[ee_63]", ee_64 = "[ee_64]", ee_65 = "[ee_65]";
    public static final String ee_66 = "[ee_66]", ee_67 = "[ee_67]", ee_68 = "[ee_68]", ee_69 = "[ee_69]", ee_70 = "[ee_70]";
    public static final String ee_71 = "[ee_71]", ee_72 = "[ee_72]", ee_73 = "[ee_73]";

    /**
     * True when the text is exactly one emoji code.
     */
    public static boolean containsKey(String key) {
        Matcher matcher = CODE.matcher(key);
        return matcher.matches() && isEmojiNumber(matcher.group(1));
    }

    /**
     * The text with every emoji code drawn as its picture, keeping the spans the text already has.
     * Null gives an empty text.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        int size = DensityUtils.dp2px(context, 20);
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            if (!isEmojiNumber(matcher.group(1))) {
                continue;
            }
            int resId = context.getResources().getIdentifier("ee_" + matcher.group(1), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static boolean isEmojiNumber(String number) {
        int n = Integer.parseInt(number);
        return n >= 1 && n <= COUNT;
    }
}
