package com.rs.yunstone.helper;

import android.os.SystemClock;

/**
 * Guards against double taps, and remembers which object started an action that waits for login
 * (the "delay event"), so that only it resumes the action once the LoginEvent arrives.
 */
public class ClickEventDispatcher {
    /**
     * A tap within this many milliseconds of the last accepted one counts as a repeat.
     */
    private static final long CONTINUOUS_INTERVAL = 500;

    private static long sLastClickTime = -CONTINUOUS_INTERVAL;
    private static Object sDelayEventObj;

    /**
     * True when the last accepted tap was less than CONTINUOUS_INTERVAL ago on the elapsed-realtime
     * clock (a clock reading earlier than the last tap means no recent tap).
     */
    public static boolean handlerClickEventContinuous() {
        long sinceLast = SystemClock.elapsedRealtime() - sLastClickTime;
        return sinceLast >= 0 && sinceLast < CONTINUOUS_INTERVAL;
    }

    public static void markSingleClickEvent() {
        sLastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Null clears the mark.
     */
    public static void markDelayEventObj(Object obj) {
        sDelayEventObj = obj;
    }

    public static boolean isDelayEventObj(Object obj) {
        return sDelayEventObj != null && sDelayEventObj.equals(obj);
    }

    public static void release() {
        sDelayEventObj = null;
    }
}
