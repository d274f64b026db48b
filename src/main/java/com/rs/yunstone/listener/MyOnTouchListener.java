/*
 * Touch callback type plus one shared static list meant to hold listener instances.
 */
package com.rs.yunstone.listener;

import android.view.MotionEvent;

import java.util.ArrayList;

public interface MyOnTouchListener {
    ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    boolean onTouch(MotionEvent ev);
}
