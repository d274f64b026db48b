/*
 * Builds one child per adapter position and routes each child's click to the listener with that
 * position. onMeasure and onLayout run the same wrapping walk over the visible children, using the
 * same spacing between items and between rows, so the measured size matches where the children
 * land. The selection is an index into the children, kept in mSelected and copied into each
 * child's selected state. setAdapter resets the selection.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its adapter's views out in rows, left to right, starting a new row when one is full. Items
 * report taps to the OnItemClickListener and can be marked selected one at a time.
 */
public class FlowLayout extends ViewGroup {
    private final int mSpacing;
    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the selected child, or -1 for none. check keeps it between 0 and getChildCount() -
     * 1.
     */
    private int mSelected = -1;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // The old selection belongs to the children about to be removed, so it is cleared with
        // them.
        mSelected = -1;
        removeAllViews();
        // The adapter must not be null, since its count is read at once. Views are built only
        // here, so changed data needs another setAdapter call.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each listener captures its own copy of the loop index, so it reports the position it
            // was built for.
            final int position = i;
            View view = adapter.getView(this, i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(FlowLayout.this, position);
                    }
                }
            });
            addView(view);
        }
    }

    /**
     * Marks the item at position as the only selected one; -1 clears the selection.
     */
    public void check(int position) {
        // Any position outside the children falls back to -1. For example, check(7) with 5
        // children clears the selection.
        mSelected = position >= 0 && position < getChildCount() ? position : -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mSelected);
        }
    }

    /**
     * Selects the item at position, or clears it when it is the selected one already. Returns
     * whether the item is selected afterwards.
     */
    public boolean select(int position) {
        // Picking the selected item again toggles it off. With 2 selected, select(2) calls
        // check(-1) and returns false.
        check(position == mSelected ? -1 : position);
        return mSelected != -1;
    }

    /**
     * The selected position, or -1.
     */
    public int getSelectedItem() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means no limit, so every visible child goes on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test puts a child wider than the row on a row of its own, instead of
            // leaving an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            // x carries a trailing spacing after each child, and width takes it off again.
            // Children 50 and 60 wide with 20px spacing give x = 150 and width = 130.
            x += child.getMeasuredWidth() + mSpacing;
            width = Math.max(width, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The loop only adds a row's height when it wraps, so the last row is added here.
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured from this view's own left edge, the same coordinates child.layout takes.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, with the left padding standing in for zero.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + mSpacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FlowLayout flowLayout, int position);
    }

    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View getView(FlowLayout flowLayout, int position);

        public abstract Object getItem(int position);
    }
}
