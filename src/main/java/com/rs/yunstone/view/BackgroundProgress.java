/*
 * Keeps a progress value against a maximum. setProgress updates the percent text when that is
 * enabled, and onDraw paints a partly transparent fill across that share of the width before the
 * text is drawn over it.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose background fills from the left as the progress grows; with drawProgressTxt it
 * shows the percentage instead of its text.
 */
public class BackgroundProgress extends AppCompatTextView {
    private final Paint mProgressPaint = new Paint();
    private boolean mDrawProgressTxt = true;
    private int mMax = 100;
    private float mProgress;

    public BackgroundProgress(Context context) {
        this(context, null);
    }

    public BackgroundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setColor(0x6600af67);
    }

    public void setDrawProgressTxt(boolean drawProgressTxt) {
        mDrawProgressTxt = drawProgressTxt;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        if (mDrawProgressTxt) {
            // The percentage is truncated, so progress 33.7 of max 100 shows "33%". A max of 0 or
            // less shows "0%" instead of dividing by it.
            setText(mMax <= 0 ? "0%" : (int) (mProgress * 100 / mMax) + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMax > 0 && mProgress > 0) {
            // The fill is clamped to the view: progress 150 of 100 fills all of it, and 25 of 100
            // fills a quarter.
            float right = getWidth() * Math.min(1f, mProgress / mMax);
            canvas.drawRect(0, 0, right, getHeight(), mProgressPaint);
        }
        // The text is drawn after the fill, so it sits on top.
        super.onDraw(canvas);
    }
}
