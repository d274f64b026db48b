/*
 * A RecyclerView that asks for the next page before the user reaches the end. On each scroll it
 * checks whether the offset is within about 1500px of the bottom. It then fires onLoad once per
 * distinct total scroll range, passing the accumulated scroll distance, and only while no load is
 * in progress. The caller clears isLoading through setLoading, and reset forgets the recorded
 * ranges.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PreloadListView extends RecyclerView {
    private boolean mPreloadEnable;
    OnPreloadListener mOnPreloadListener;
    // Prevent being load data twice.
    private ArrayList<Integer> hasLoadItem = new ArrayList<>();
    int scrollY = 0;
    /**
     * isLoading starts as true, so no preload fires until the owner calls setLoading(false).
     */
    boolean isLoading = true;

    public PreloadListView(Context context) {
        super(context);
    }

    public PreloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PreloadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(!mPreloadEnable)return;
        // Sums every dy reported since creation, and this total is what onLoad receives.
        scrollY+=dy;
        int verticalScrollRange = computeVerticalScrollRange();
        int verticalScrollOffset = computeVerticalScrollOffset();
        int range = verticalScrollRange - computeVerticalScrollExtent();
        if(range==0) {
            return;
        }
        // preload next page data
        if (verticalScrollOffset >= range - 1 - 1500) {
            if (mOnPreloadListener != null && !isLoading() && !hasLoadItem.contains(verticalScrollRange)) {
                isLoading = true;
                // Keying on the content height lets each page grow trigger one load. Scrolling
                // again near the same end repeats nothing until more items change the range.
                hasLoadItem.add(verticalScrollRange);
                // Posting delays the callback until after the current scroll dispatch finishes.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mOnPreloadListener.onLoad(scrollY);
                    }
                });
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void reset() {
        hasLoadItem.clear();
    }

    public interface OnPreloadListener {
        void onLoad(int scrollY);
    }

    public void setOnPreloadListener(OnPreloadListener listener) {
        mOnPreloadListener = listener;
    }

    public void setPreloadEnable(boolean enabled) {
        mPreloadEnable = enabled;
    }

    public void setLoading(boolean b) {
        isLoading = b;
    }
}
