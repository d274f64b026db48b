/*
 * Draws a 1dp line along the bottom edge of a horizontal row of child views, with an upward
 * triangle notch centred under one child. indicatorTo animates the notch's x position from where
 * it is now to the chosen child's centre and redraws on every frame. onLayout recomputes that
 * position from the target, or from the first visible child when no target is set, unless an
 * animation is running. resetStartIndex clears both the target and the position, so the next
 * layout puts the notch back under the first visible child. The animator, layout and drawing all
 * read and write mX, and -1 there means no notch.
 */
package com.rs.yunstone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of labels (its children) over a thin line with a small triangle notch that
 * points up at the current label. The first visible label is the start.
 */
public class TriangleIndicatorView extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Half-width and height of the notch, 6dp. At density 2 that is 12 px, so the notch covers 24
     * px of the line.
     */
    private final float mTriangle;
    private View mTarget;
    /**
     * Notch centre in this view's x coordinates. At -1 no notch is drawn, and the next indicatorTo
     * jumps to its target instead of sliding.
     */
    private float mX = -1;
    private ValueAnimator mAnimator;

    public TriangleIndicatorView(Context context) {
        this(context, null);
    }

    public TriangleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default, so clearing this flag is what lets the line be
        // drawn.
        setWillNotDraw(false);
        mTriangle = 6 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#dddddd"));
    }

    /**
     * Moves the triangle under the given label.
     */
    public void indicatorTo(View view) {
        mTarget = view;
        if (mAnimator != null) {
            // Cancelling keeps the old animator from writing mX alongside the new one. mX keeps
            // the value it had reached, so the new slide starts from there.
            mAnimator.cancel();
        }
        // With no position yet (mX is -1), the start and end values are equal, so the notch
        // appears in place instead of sliding in from the left edge.
        mAnimator = ValueAnimator.ofFloat(mX < 0 ? centerOf(view) : mX, centerOf(view));
        mAnimator.setDuration(350);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Puts the triangle back under the first visible label, once the labels are laid out again.
     */
    public void resetStartIndex() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mTarget = null;
        // Clearing mX before the layout pass means onLayout picks the first visible child, because
        // mTarget is now null.
        mX = -1;
        requestLayout();
        invalidate();
    }

    private View startView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Measures through window positions so the child may sit at any depth. For example, this view
     * at x 100 and a child at x 160 that is 80 wide give 160 - 100 + 40 = 100.
     */
    private float centerOf(View view) {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        view.getLocationInWindow(its);
        return its[0] - mine[0] + view.getWidth() / 2f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While a slide runs, its frames own mX. Otherwise each layout re-centres the notch, so it
        // follows its child after a size change.
        if (mAnimator == null || !mAnimator.isRunning()) {
            View target = mTarget != null ? mTarget : startView();
            mX = target == null ? -1 : centerOf(target);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the whole stroke stays inside the bottom edge.
        float y = getHeight() - mPaint.getStrokeWidth() / 2;
        mPath.reset();
        mPath.moveTo(0, y);
        // The path is one stroke from left to right that detours up through the apex only when a
        // notch position exists.
        if (mX >= 0) {
            mPath.lineTo(mX - mTriangle, y);
            mPath.lineTo(mX, y - mTriangle);
            mPath.lineTo(mX + mTriangle, y);
        }
        mPath.lineTo(getWidth(), y);
        canvas.drawPath(mPath, mPaint);
    }
}
