package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rs.yunstone.util.DensityUtils;

/**
 * The MapParentBehavior of a swipe_target that slides under a title: RB and TitleBehavior read its
 * limits. Its top moves between titleHeight (MapParentBehavior's minimum offset, 180dp) and
 * getMaxOffset() (the maximum offset, 395dp).
 */
public class LsBehavior extends MapParentBehavior {
    int titleHeight;
    private int mMaxOffset;

    public LsBehavior() {
    }

    public LsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same values MapParentBehavior gives its private offsets.
        titleHeight = DensityUtils.dp2px(context, 180);
        mMaxOffset = DensityUtils.dp2px(context, 395);
    }

    public int getMaxOffset() {
        return mMaxOffset;
    }
}
