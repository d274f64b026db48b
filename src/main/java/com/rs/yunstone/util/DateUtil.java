package com.rs.yunstone.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times of chat messages. The server and LsMessage write them as "/Date(&lt;ms&gt;)/" (an optional
 * zone suffix such as "+0800" after the milliseconds is ignored); bare milliseconds are read too.
 */
public class DateUtil {
    private static final Pattern MILLIS = Pattern.compile("(-?\\d+)");

    /**
     * Milliseconds since the epoch, or 0 when the text holds no number.
     */
    public static long getServerTime(String time) {
        if (time == null) {
            return 0;
        }
        Matcher matcher = MILLIS.matcher(time);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    /**
     * The time header of a chat row: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier
     * this year, else "yyyy-MM-dd HH:mm"; "" when the time can't be read.
     */
    public static String getDateForMessage(String time) {
        long millis = getServerTime(time);
        if (millis == 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (isSameDay(then, today)) {
            pattern = "HH:mm";
        } else if (isSameDay(then, yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
