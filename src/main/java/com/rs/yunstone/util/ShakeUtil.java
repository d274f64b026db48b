/*
 * Plays a brief horizontal shake on any view.
 */
package com.rs.yunstone.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes a view sideways to point at invalid input.
 */
public class ShakeUtil {

    public static void shake(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        // The cycle interpolator swings the view between 10 pixels left and right four times in
        // 500 ms, ending where it started.
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
