package com.rs.yunstone.util;

import android.webkit.WebView;

/**
 * Switches the app's debug aids at start: Logger output and remote debugging of WebView pages.
 */
public class LSDebugUtil {

    public static void init(boolean debug) {
        Logger.isDebug = debug;
        WebView.setWebContentsDebuggingEnabled(debug);
    }
}
