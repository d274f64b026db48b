package com.rs.yunstone.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Uri of a local file for the app's own views (the huge image viewer reads it in process, so no
 * content provider is needed).
 */
public class UriCompat {

    public static Uri createUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
