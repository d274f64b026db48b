package com.rs.yunstone.helper;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fades a title bar background. A new fade on a view cancels the one still running on it.
 */
public class TitleBarBackgroundAnimator {
    private static final long DURATION = 300;
    /**
     * The running fade of each view (ObjectAnimator holds its target weakly).
     */
    private static final Map<View, ObjectAnimator> sRunning = new WeakHashMap<>();

    private final View mView;

    private TitleBarBackgroundAnimator(View view) {
        mView = view;
    }

    public static TitleBarBackgroundAnimator getInstance(View view) {
        return new TitleBarBackgroundAnimator(view);
    }

    /**
     * Animates the view's alpha from its current value to the given one.
     */
    public void startAlphaAnimation(float alpha) {
        synchronized (sRunning) {
            ObjectAnimator running = sRunning.get(mView);
            if (running != null) {
                running.cancel();
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "alpha", mView.getAlpha(), alpha)
                    .setDuration(DURATION);
            sRunning.put(mView, animator);
            animator.start();
        }
    }
}
