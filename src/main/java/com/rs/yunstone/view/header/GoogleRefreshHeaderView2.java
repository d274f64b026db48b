/*
 * Draws a 3dp round-capped arc centred in the view, whose angle and length follow the pull offset
 * that SwipeToLoadLayout passes to onSwipe. onSwipe stores the offset and the running flag, passes
 * the offset to the listener set through setL, and redraws. While running, onDraw draws a fixed
 * 270-degree arc, turns it 10 degrees per frame and asks for its own next frame. When the offset
 * is zero or below, nothing is drawn and the spinning stops.
 */
package com.rs.yunstone.view.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rs.yunstone.view.SwipeToLoadLayout;

/**
 * Refresh header of a SwipeToLoadLayout: a green arc that grows with the pull and spins while the
 * refresh runs. Each pull distance is also handed to the OnMoveListener.
 */
public class GoogleRefreshHeaderView2 extends View implements SwipeToLoadLayout.SwipeTrigger {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private OnMoveListener mListener;
    private int mOffset;
    private boolean mRunning;
    private float mRotation;

    public GoogleRefreshHeaderView2(Context context) {
        this(context, null);
    }

    public GoogleRefreshHeaderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#00af67"));
    }

    public void setL(OnMoveListener listener) {
        mListener = listener;
    }

    @Override
    public void onSwipe(int offset, boolean running) {
        mOffset = offset;
        mRunning = running;
        if (mListener != null) {
            // Every swipe update reaches the listener, even when the offset does not change what
            // is drawn.
            mListener.onMove(offset);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 64dp of height, which resolveSize lets the parent's limits override.
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOffset <= 0) {
            return;
        }
        // The radius is a quarter of the shorter side, so the arc spans half of it.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep;
        if (mRunning) {
            // Each frame adds 10 degrees, wrapped at 360. postInvalidateOnAnimation keeps frames
            // coming until running ends or the offset falls to 0.
            mRotation = (mRotation + 10) % 360;
            sweep = 270;
            postInvalidateOnAnimation();
        } else {
            // While pulling, the start angle is the offset taken as degrees, and the sweep grows
            // with the offset. With a 128 px tall view, a 64 px pull sweeps 135 degrees, and any
            // pull from 128 px on sweeps the full 270.
            mRotation = mOffset;
            sweep = Math.min(1f, (float) mOffset / getHeight()) * 270;
        }
        canvas.drawArc(mArcRect, mRotation, sweep, false, mPaint);
    }

    public interface OnMoveListener {
        void onMove(int move);
    }
}
