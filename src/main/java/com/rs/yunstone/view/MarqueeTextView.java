/*
 * Makes a TextView scroll its text as a marquee without needing real focus. It always reports
 * itself as focused, forces MARQUEE ellipsizing and passes only focus gains to TextView, so losing
 * view or window focus does not stop the scrolling.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 用于获取焦点
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus-loss events are not passed on, so TextView's focus-loss handling, which could end
        // the marquee, is skipped.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // The requested truncation mode is ignored, and MARQUEE is applied in every case.
        super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
    @Override
    public boolean isFocused() {
        // Reporting focus unconditionally lets TextView run the marquee even while another view
        // holds real focus.
        return true;
    }
}
