/*
 * A vertical picker that draws its items' strings in five rows and keeps its scroll position,
 * mPos, in units of items. Drag moves change mPos directly. On release an OverScroller flings in
 * pixels, and computeScroll turns its offset back into items. Once the fling stops, computeScroll
 * runs a short scroll to the nearest whole item and then reports that item to the listener.
 * setData and setSelectedItemPosition stop any motion and clamp the position to the list. onDraw
 * places each item by its distance from the middle row and, when curved, scales and fades it by
 * the cosine of that distance.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items (shown by their toString()) that is scrolled and flung vertically and always
 * comes to rest with one item in the middle row: the current item. When a scroll comes to rest,
 * or the position is set from code, the OnItemSelectedListener is told. Curved, the rows above and
 * below the middle are drawn flattened and faded like the side of a drum.
 */
public class WheelPicker extends View {
    /**
     * Sets both the default height and the row height, so each row is a fifth of the view.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> mData = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final OverScroller mScroller;
    private final float mDensity;
    private VelocityTracker mTracker;
    private OnItemSelectedListener mListener;
    private boolean mCurved = true;
    /**
     * Scroll position counted in items: 2.0 puts item 2 in the middle row.
     */
    private float mPos;
    private float mLastY;
    /**
     * True from release until the snap has finished. computeScroll uses it to know a snap and a
     * notification are still due after the scroller stops.
     */
    private boolean mSettling;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mScroller = new OverScroller(context);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(mDensity);
    }

    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mScroller.forceFinished(true);
        mSettling = false;
        // Keeps the old position, rounded to a whole item and clamped to the new list. For an
        // empty list, min gives -1 and max lifts it to 0.
        mPos = Math.max(0, Math.min(Math.round(mPos), mData.size() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public int getCurrentItemPosition() {
        // mPos 2.4 rounds to item 2. With 3 items, 2.6 rounds to 3 and is cut down to 2.
        return Math.max(0, Math.min(Math.round(mPos), mData.size() - 1));
    }

    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mSettling = false;
        mPos = Math.max(0, Math.min(position, mData.size() - 1));
        invalidate();
        // A position set here is reported at once, even when it has not changed.
        notifySelected();
    }

    private void notifySelected() {
        if (mListener != null && !mData.isEmpty()) {
            int position = getCurrentItemPosition();
            mListener.onItemSelected(this, mData.get(position), position);
        }
    }

    private int itemHeight() {
        // Before the first layout the height is 0, so a 40dp row is used. A 250 px view gives 50
        // px rows.
        return getHeight() > 0 ? getHeight() / VISIBLE_ITEMS : (int) (40 * mDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five 40dp rows plus padding. resolveSize lets the parent's limits win.
        int height = (int) (40 * mDensity) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag down lowers mPos, bringing earlier items to the middle. A 25 px drag with
                // 50 px rows moves half an item, clamped to the first and last items.
                mPos = Math.max(0, Math.min(mPos - (event.getY() - mLastY) / itemHeight, mData.size() - 1));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                // The sign is flipped, as in ACTION_MOVE, because a downward finger motion has to
                // lower the pixel offset.
                int velocity = (int) -mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                // Pixel units: the fling starts at mPos times the row height and is bounded by 0
                // and the last item's offset. The x axis stays at 0.
                mScroller.fling(0, (int) (mPos * itemHeight), 0, velocity, 0, 0, 0, (mData.size() - 1) * itemHeight);
                mSettling = true;
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        int itemHeight = itemHeight();
        if (mScroller.computeScrollOffset()) {
            mPos = (float) mScroller.getCurrY() / itemHeight;
            postInvalidateOnAnimation();
        } else if (mSettling) {
            // mPos 2.3 with 50 px rows gives current 115 and target 100. That starts a 200 ms
            // scroll of -15 px, and this branch runs again once the scroll ends.
            int target = Math.round(mPos);
            int current = (int) (mPos * itemHeight);
            if (current != target * itemHeight) {
                // snap the nearest item into the middle row
                mScroller.startScroll(0, current, 0, target * itemHeight - current, 200);
                postInvalidateOnAnimation();
            } else {
                // Sets the exact whole item, so rounding leaves no fraction before the listener
                // hears of it.
                mPos = target;
                mSettling = false;
                invalidate();
                notifySelected();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Half the height of all five rows: the distance at which a row counts as fully at the
        // edge.
        float half = itemHeight * VISIBLE_ITEMS / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        int current = getCurrentItemPosition();
        // One extra item beyond each end is drawn so rows sliding in already show. mPos 4.5 gives
        // items 1 through 8, cut to the list's range.
        int first = Math.max(0, (int) Math.floor(mPos) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(mData.size() - 1, (int) Math.ceil(mPos) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + (i - mPos) * itemHeight;
            float distance = Math.min(1f, Math.abs(y - centerY) / half);
            float scaleY = 1f;
            int alpha = 255;
            if (mCurved) {
                // Five 50 px rows put a row one item from the middle at distance 50/125 = 0.4. Its
                // angle is 0.2π and its cosine about 0.81, so it is drawn 81% tall with alpha 206.
                // Alpha never drops below 51, though height can reach 0.
                double angle = distance * Math.PI / 2;
                scaleY = (float) Math.cos(angle);
                alpha = (int) (255 * Math.max(0.2, Math.cos(angle)));
            }
            mTextPaint.setColor(i == current ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha is set after setColor, because setColor also replaces the alpha.
            mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.scale(1f, scaleY, centerX, y);
            // Moving the baseline by half of ascent plus descent centres the glyphs on y.
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            canvas.restore();
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
