/*
 * Reads the status bar height from the platform's dimension resource once, when constructed, and
 * hands it out through a small config object.
 */
package com.rs.yunstone.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar facts for screens that draw under a translucent status bar.
 */
public class SystemBarTintManager {
    private final SystemBarConfig mConfig;

    public SystemBarTintManager(Activity activity) {
        // The height is read only here and kept, so later calls return the same value.
        mConfig = new SystemBarConfig(getStatusBarHeight(activity));
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such resource, and the height is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static class SystemBarConfig {
        private final int mStatusBarHeight;

        SystemBarConfig(int statusBarHeight) {
            mStatusBarHeight = statusBarHeight;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
