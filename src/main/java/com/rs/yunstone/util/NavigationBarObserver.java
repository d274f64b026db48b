package com.rs.yunstone.util;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.rs.yunstone.fragment.FloatingCaseFragment;

/**
 * Watches an activity's window for the navigation bar appearing or hiding, and lets
 * FloatingCaseFragment resize its overlay. Setting block stops the reports (the fragment does so
 * when its view goes); observe starts them again.
 */
public class NavigationBarObserver {
    public static boolean block;

    public static void observe(final Activity activity) {
        block = false;
        final boolean[] shown = {ScreenUtil.navigationBarExist(activity)};
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (block) {
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                boolean exist = ScreenUtil.navigationBarExist(activity);
                if (exist != shown[0]) {
                    shown[0] = exist;
                    if (activity instanceof FragmentActivity) {
                        FloatingCaseFragment.onNavigationBarChange((FragmentActivity) activity);
                    }
                }
            }
        });
    }
}
