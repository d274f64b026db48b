/*
 * CoordinatorLayout behavior that slides a title view up and to the left as the view with id
 * swipe_target moves up. On the first change, it reads the offsets from the dependency's
 * LsBehavior. It then maps the dependency's top between titleHeight and that maximum offset onto a
 * translation between full and none.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rs.yunstone.R;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ScreenUtil;

public class TitleBehavior extends CoordinatorLayout.Behavior<View> {
    private int size = -1;
    private int range = -1;
    private int titleHeight = -1;
    int destY;
    int maxTranX;
    int maxTranY;


    public TitleBehavior() {
        super();
    }

    public TitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The target for the child's vertical centre: 25dp plus the status bar. Only this
        // constructor sets it and maxTranX; the no-argument one leaves both at 0.
        destY = DensityUtils.dp2px(context, 25) + ScreenUtil.getStatusHeight(context);
        maxTranX = -DensityUtils.dp2px(context, 30);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // The distance from the laid-out child's centre to destY; translating up by all of it puts
        // the centre on destY.
        maxTranY = child.getTop() + child.getHeight() / 2 - destY;
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.swipe_target;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Read once, on the first change, and cached in the fields from then on.
        if (size == -1) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
            LsBehavior behavior = (LsBehavior) lp.getBehavior();
            size = behavior.getMaxOffset();
            titleHeight = behavior.titleHeight;
            range = size - titleHeight;

            Log.e("TitleBehavior", "size=" + size);
        }

        if (dependency.getTop() <= titleHeight) {
            child.setTranslationY(-maxTranY);
            child.setTranslationX(maxTranX);
        } else if (dependency.getTop() >= size) {
            child.setTranslationY(0);
            child.setTranslationX(0);
        } else {
            // After the double inversion, precent is |top - size| / range. With size 600,
            // titleHeight 100 and top 350, it is 250 / 500 = 0.5, so the child moves half of each
            // maximum.
            float precent = 1 - (float) Math.abs(dependency.getTop() - size) / range;
            precent = 1 - precent;
            child.setTranslationY(-(precent) * maxTranY);
            child.setTranslationX(precent * maxTranX);
        }
        return true;
    }
}
