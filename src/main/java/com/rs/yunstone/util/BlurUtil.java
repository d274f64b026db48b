package com.rs.yunstone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Blurred backgrounds. The picture is scaled down by SCALE and box-blurred, which is cheap enough
 * for the main thread.
 */
public class BlurUtil {
    private static final int SCALE = 8;

    /**
     * Sets a blurred copy of bitmap as the view's background.
     *
     * @param radius blur radius in pixels of the original picture
     */
    public static void blur(Context context, Bitmap bitmap, View view, int radius) {
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, radius / SCALE);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, r, true);
        boxBlur(pixels, width, height, r, false);
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        view.setBackground(new BitmapDrawable(context.getResources(), small));
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, in place.
     */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] =
                        ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
