/*
 * Draws a five-pointed star centred in the view and animates switches between its two looks.
 * change() runs a 300 ms animator whose update listener raises mScale from 1 to 1.4 and back, and
 * flips mSelected at the halfway point. onDraw rebuilds the star path from mScale and mSelected on
 * every frame. setStartSelected() and change() both cancel a running animator first, so the latest
 * call wins over any animation still running.
 */
package com.rs.yunstone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A five-pointed star: filled orange when selected, a grey outline otherwise. change() switches it
 * with a short pop.
 */
public class StarAnimView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private boolean mSelected;
    private float mScale = 1f;
    private ValueAnimator mAnimator;

    public StarAnimView(Context context) {
        this(context, null);
    }

    public StarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 1.5 dp in pixels, for example 4.5 px at density 3; only the grey outline
        // uses it.
        mPaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Sets the state at once, without animation.
     */
    public void setStartSelected(boolean selected) {
        // Cancelling also runs the old animation's end listener, which sets that animation's own
        // state; the assignments below come after it and so win.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mSelected = selected;
        mScale = 1f;
        invalidate();
    }

    public boolean isChanging() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * Switches to the given state: the star swells, takes the new state and shrinks back.
     */
    public void change(final boolean selected) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // The state flips when the star is at its largest, so the swap is hidden inside
                // the pop.
                if (f >= 0.5f) {
                    mSelected = selected;
                }
                // Triangle curve over the fraction: f = 0.25 gives 1.2, f = 0.5 gives the peak of
                // 1.4, and f = 0.75 brings it back to 1.2.
                mScale = 1f + 0.4f * (f < 0.5f ? f * 2 : (1 - f) * 2);
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the final state and size in place even when the animation is cancelled
                // before it reaches the halfway point.
                mSelected = selected;
                mScale = 1f;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Dividing by 1.4 leaves room for the 1.4 peak of mScale: at the peak the outer points
        // just reach the nearer edge of the view.
        float outer = Math.min(cx, cy) / 1.4f * mScale;
        float inner = outer * 0.4f;
        mStar.reset();
        // Ten vertices 36 degrees apart, starting at the top (minus 90 degrees). Even ones are the
        // outer points and odd ones the inner notches at 40% of the radius.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
        if (mSelected) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#ff9800"));
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#999999"));
        }
        canvas.drawPath(mStar, mPaint);
    }
}
