/*
 * A NestedScrollView that asks for more content as the user nears the bottom. When the scroll
 * offset comes within about 1500px of the end, it fires onLoad once for each distinct total scroll
 * range, and only when no load is pending. reset clears the pending flag, and clear forgets the
 * recorded ranges.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

public class PreloadNestedScrollView extends NestedScrollView {
    private boolean mPreloadEnable;
    OnPreloadListener mOnPreloadListener;
    // Prevent being load data twice.
    private ArrayList<Integer> hasLoadIndex = new ArrayList<>();
    /**
     * Starts false, so the first approach to the bottom can trigger a load at once. It stays true
     * until reset is called.
     */
    private boolean isLoading;

    public PreloadNestedScrollView(Context context) {
        super(context);
    }

    public PreloadNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PreloadNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(!mPreloadEnable)return;

        int verticalScrollRange = computeVerticalScrollRange();
        int verticalScrollOffset = computeVerticalScrollOffset();
        int range = verticalScrollRange - computeVerticalScrollExtent();
        if(range==0) {
            return;
        }
        // preload next page data
        if (verticalScrollOffset >= range - 1 - 1500) {
            if (mOnPreloadListener != null && !isLoading && !hasLoadIndex.contains(verticalScrollRange)) {
                // The recorded range keeps the same content height from loading twice. New content
                // changes the range and allows the next load.
                hasLoadIndex.add(verticalScrollRange);
                isLoading = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mOnPreloadListener.onLoad();
                    }
                });
            }
        }
    }


    public interface OnPreloadListener {
        void onLoad();
    }

    /**
     * Here reset only ends the pending state, and clear empties the range history. This is the
     * reverse of the naming in PreloadListView.
     */
    public void reset() {
        isLoading = false;
    }
    public void clear(){
        hasLoadIndex.clear();
    }

    public void setOnPreloadListener(OnPreloadListener listener) {
        mOnPreloadListener = listener;
    }

    public void setPreloadEnable(boolean enabled) {
        mPreloadEnable = enabled;
    }
}
