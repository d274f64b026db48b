/*
 * setPlaying starts or stops one looping animator that sweeps mPhase linearly from 0 to 3 every
 * 900ms and invalidates on each frame. onDraw places three dots in equal thirds of the width and
 * sizes them from that phase. The animator is built once and reused, and it is also cancelled on
 * detach.
 */
package com.rs.yunstone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: three green dots that grow and shrink in turn while it is playing.
 */
public class LSProgressView2 extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Animation position from 0 to 3. Dot i is largest at phase i + 0.5.
     */
    private float mPhase;

    public LSProgressView2(Context context) {
        this(context, null);
    }

    public LSProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#00af67"));
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0, 3);
                mAnimator.setDuration(900);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mPhase = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            // The isStarted check keeps a running loop from restarting, which would jump the phase
            // back to 0.
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        } else if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // Default size is 40dp by 20dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        // The radius fits within both a third of the width and the height, divided by 2.5 to leave
        // room between dots.
        float maxRadius = Math.min(step, getHeight()) / 2.5f;
        for (int i = 0; i < 3; i++) {
            // Each dot is largest when the phase passes its index.
            float distance = Math.abs(mPhase - i - 0.5f);
            // Scale falls linearly from 1 at the peak to 0.4 at distance 1.5 and stays there. At
            // phase 1.0 the distances are 0.5, 0.5 and 1.5, giving scales 0.8, 0.8 and 0.4.
            float scale = 1 - Math.min(distance, 1.5f) / 1.5f * 0.6f;
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }
}
