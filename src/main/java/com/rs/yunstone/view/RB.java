/*
 * Moves a child upward in step with the view with id swipe_target. On first layout it reads that
 * view's maximum offset from its LsBehavior. While the view's top is at or above that offset, the
 * child is translated up by a third of the distance, and below it the translation is reset to 0.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rs.yunstone.R;

public class RB extends CoordinatorLayout.Behavior<View> {
    int size = -1;
    public RB() {
    }

    public RB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.swipe_target;
    }
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View target = parent.findViewById(R.id.swipe_target);
        // The offset is read once and cached, so later layouts skip the lookup. The target must be
        // laid out with an LsBehavior, or the cast throws.
        if(size == -1) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) target.getLayoutParams();
            LsBehavior behavior = (LsBehavior) params.getBehavior();
            size = behavior.getMaxOffset();
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(dependency.getTop() <= size) {
            // Integer division gives a one-third parallax. For example, with size 600 and a
            // dependency top of 300, the child moves up by 100.
            child.setTranslationY((dependency.getTop()-size)/3);
        }
        else{
            child.setTranslationY(0);
        }
        return true;
    }
}
