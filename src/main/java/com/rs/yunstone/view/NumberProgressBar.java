/*
 * onDraw turns the progress into a whole percentage clamped to 0..100. It then splits the padded
 * width into a reached line, the text with a gap on each side, and an unreached line, so the text
 * moves right as the percentage grows. setMax and setProgress only store the value and redraw, so
 * any value is accepted and clamped at draw time.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written where the reached part ends.
 */
public class NumberProgressBar extends View {
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int green = Color.parseColor("#00af67");
        mReachedPaint.setColor(green);
        mReachedPaint.setStrokeWidth(2 * density);
        mUnreachedPaint.setColor(Color.parseColor("#cccccc"));
        mUnreachedPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(green);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text sizes plus the vertical padding.
        int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying as a long keeps progress * 100 from overflowing int. A max of 0 or less
        // shows 0%. Progress 37 of max 200 gives 18, because integer division drops the .5.
        int percent = mMax <= 0 ? 0 : (int) Math.min(100, Math.max(0, mProgress * 100L / mMax));
        String text = percent + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = mTextPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // The text's left edge moves across the width that remains after the text and its gaps.
        // With a 300px width, 40px text and 4px gaps, at 50% textLeft = (300 - 40 - 8) * 0.5 =
        // 126.
        float textLeft = left + (right - left - textWidth - 2 * gap) * percent / 100f;
        // At 0% textLeft equals left, so no reached line is drawn.
        if (textLeft > left) {
            canvas.drawLine(left, cy, textLeft, cy, mReachedPaint);
        }
        canvas.drawText(text, textLeft + gap, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        // At 100% the text and its gap end at right, so no unreached line is drawn.
        if (textLeft + textWidth + 2 * gap < right) {
            canvas.drawLine(textLeft + textWidth + 2 * gap, cy, right, cy, mUnreachedPaint);
        }
    }
}
