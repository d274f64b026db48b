package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps its content clear of the system bars and of the soft keyboard: the
 * window insets become its top and bottom padding, so the input row at the bottom rises with the
 * keyboard even under a translucent status bar.
 */
public class FitWindowRelativeLayout extends RelativeLayout {
    private final int mPaddingTop;
    private final int mPaddingBottom;

    public FitWindowRelativeLayout(Context context) {
        this(context, null);
    }

    public FitWindowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        setFitsSystemWindows(true);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(getPaddingLeft(), mPaddingTop + insets.getSystemWindowInsetTop(),
                getPaddingRight(), mPaddingBottom + insets.getSystemWindowInsetBottom());
        return insets.consumeSystemWindowInsets();
    }
}
