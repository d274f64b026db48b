package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds the dots of a pager indicator: small round views, highlighted while activated. The dot of
 * the first page may be marked selected before any page change; its first setActivated call
 * clears that.
 */
public class CircleIndicator {
    private final int mDrawableRes;

    /**
     * Dark grey dots, light grey when not current.
     */
    public CircleIndicator() {
        this(0);
    }

    /**
     * Dots drawn with the given state-list drawable.
     */
    public CircleIndicator(int drawableRes) {
        mDrawableRes = drawableRes;
    }

    public View buildIndicator(Context context) {
        View dot = new View(context) {
            @Override
            public void setActivated(boolean activated) {
                setSelected(false);
                super.setActivated(activated);
            }
        };
        if (mDrawableRes != 0) {
            dot.setBackgroundResource(mDrawableRes);
        } else {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_activated}, oval(0xff666666));
            drawable.addState(new int[]{android.R.attr.state_selected}, oval(0xff666666));
            drawable.addState(new int[]{}, oval(0xffcccccc));
            dot.setBackground(drawable);
        }
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = size / 2;
        dot.setLayoutParams(params);
        return dot;
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
