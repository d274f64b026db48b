/*
 * Drops clicks arriving within one second of the last accepted one and passes the rest to
 * onMultiClick.
 */
package com.rs.yunstone.listener;

import android.view.View;

public abstract class LSSCOnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the window is shared by every instance: a click on one view blocks clicks on
     * others.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
