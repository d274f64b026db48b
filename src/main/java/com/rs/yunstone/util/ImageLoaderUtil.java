package com.rs.yunstone.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rs.yunstone.http.PathUtil;

/**
 * Glide loading of server images into views. Relative server paths get BASE_URL in front
 * (PathUtil.getUrl).
 */
public class ImageLoaderUtil {

    public static void load(Context context, String url, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(PathUtil.getUrl(url)).apply(options).into(imageView);
    }

    public static void load(Context context, int resId, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(resId).apply(options).into(imageView);
    }

    /**
     * placeholder also shows when the image fails to load.
     */
    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(PathUtil.getUrl(url))
                .apply(RequestOptions.placeholderOf(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Same as above, tied to the fragment's lifecycle.
     */
    public static void load(Fragment fragment, String url, int placeholder, ImageView imageView) {
        Glide.with(fragment).load(PathUtil.getUrl(url))
                .apply(RequestOptions.placeholderOf(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadSimple(Context context, String url, ImageView imageView) {
        Glide.with(context).load(PathUtil.getUrl(url)).into(imageView);
    }
}
