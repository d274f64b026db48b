/*
 * Makes a panel slide vertically between two pixel offsets, 180dp and 395dp from the top, either
 * by direct finger drags or by nested scrolling of its scrollable content. Layout creates the
 * ViewDragHelper, which drags only this child and clamps its top to the range, and puts the child
 * at the lower bound on first layout. onTouchEvent hands events to that helper and captures the
 * child once the finger passes the touch slop. onNestedPreScroll moves the panel before the
 * content scrolls, and onStopNestedScroll snaps it to one bound, animated frame by frame by
 * SettleRunnable. saveTop carries the nested-scroll position across relayouts.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.rs.yunstone.util.DensityUtils;

public class MapParentBehavior extends CoordinatorLayout.Behavior {
    private int mMinOffset; //最小滑动距离
    private int mMaxOffset; //最大滑动距离
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    int mActivePointerId;
    private ViewDragHelper mViewDragHelper;
    private int saveTop = -1;

    public MapParentBehavior() {
    }

    public MapParentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Smaller top values place the panel higher. The no-argument constructor leaves both
        // bounds and the fling cap at 0.
        mMinOffset = DensityUtils.dp2px(context, 180);
        mMaxOffset = DensityUtils.dp2px(context, 395);
        // Caps the velocities computed in getYVelocity at the device's maximum fling speed.
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // The helper only observes the event here, and its result is ignored, so the superclass
        // answer alone decides interception.
        mViewDragHelper.shouldInterceptTouchEvent(event);
        return super.onInterceptTouchEvent(parent, child, event);
    }
    private int mInitialY;
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // androidx CoordinatorLayout sends each behavior a cancel when attached, before any layout.
        if (mViewDragHelper == null) return super.onTouchEvent(parent, child, event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float initialX = event.getX();
                // The down Y is kept so later ACTION_MOVE events can measure the total vertical
                // travel against the touch slop.
                mInitialY = (int) event.getY();
                mActivePointerId = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                break;
            default:
                break;
        }

        mViewDragHelper.processTouchEvent(event);

        if (action == MotionEvent.ACTION_MOVE) {
            float dy = Math.abs(mInitialY - event.getY());
            int slop = mViewDragHelper.getTouchSlop();
            if (dy > slop) {
                // Once vertical travel exceeds the slop, the child is captured explicitly and the
                // helper moves it on later events. For example, with a slop of 24px, a finger 30px
                // from its down point starts the drag.
                mViewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }

        return super.onTouchEvent(parent, child, event);
    }

    /**
     * Recycling the tracker makes the next touch event obtain a fresh one, so old movements do not
     * skew velocity.
     */
    private void reset() {
        mActivePointerId = -1;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        if (saveTop != -1)    //当view变化的时候，会重新布局，此时会进入到这个，使用保存的值去pk恢复原处
            ViewCompat.offsetTopAndBottom(child, saveTop);
        else {
            // On first layout, with no saved position yet, the panel is pushed down by mMaxOffset
            // to its lowest position.
            ViewCompat.offsetTopAndBottom(child, mMaxOffset);
        }
        // The helper is created once and bound to the parent, because it needs a parent view and
        // the child, and neither is known in the constructor.
        if (mViewDragHelper == null) {
            mViewDragHelper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View view, int i) {
                    return child == view;
                }

                @Override
                public int clampViewPositionVertical(View view, int top, int dy) {
                    // Drags cannot leave the range: a requested top of 300 with a minimum of 540
                    // becomes 540.
                    return Math.max(mMinOffset, Math.min(top, mMaxOffset));
                }
            });
        }
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;//只监听Y轴的滑动
    }

    private boolean mNestedScrolled;
    private int mLastNestedScrollDy;
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Upward scrolls (dy > 0) raise the panel before the content scrolls, and any part that
        // would pass mMinOffset is left to the content. For example, top 600, minimum 540 and dy
        // 100 consume 60, and the top stops at 540.
        int top = child.getTop();
        int newTop = top - dy;
        // Up
        if (dy > 0) {
            if (newTop < mMinOffset) {
                consumed[1] = top - mMinOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
            }
        }
        // Down
        else if (dy < 0) {
            // Only down if not be prevented
            if (!ViewCompat.canScrollVertically(target, -1)) {
                // Downward scrolls move the panel only when the content is already at its top.
                // With top 1150, maximum 1185 and dy -100, consumed is -35 and the panel stops at
                // 1185.
                if (newTop <= mMaxOffset) {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                } else {
                    consumed[1] = top - mMaxOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                }
            }
        }
        // Recorded so the next onLayoutChild restores this position instead of the default one.
        saveTop = child.getTop();//保存top
        mLastNestedScrollDy = dy;
        // The flag lets onStopNestedScroll snap only when this scroll actually moved the panel.
        if (consumed[1] != 0) {
            mNestedScrolled = true;
        }
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!mNestedScrolled) {
            return;
        }

        int targetOffset;
        // The direction of the last nested step decides the snap: up goes to mMinOffset, down goes
        // to mMaxOffset, and a zero step goes to whichever bound is nearer the current top.
        if (mLastNestedScrollDy > 0) {
            targetOffset = mMinOffset;
        } else if (mLastNestedScrollDy == 0) {
            int curTop = child.getTop();
            if (Math.abs(curTop - mMinOffset) < Math.abs(curTop - mMaxOffset)) {
                targetOffset = mMinOffset;
            } else {
                targetOffset = mMaxOffset;
            }
        } else {
            targetOffset = mMaxOffset;
        }
        // smoothSlideViewTo returns true while the child still has distance to cover.
        // SettleRunnable then advances the animation once per frame until it finishes.
        if (mViewDragHelper.smoothSlideViewTo(child, child.getLeft(), targetOffset)) {
            ViewCompat.postOnAnimation(child, new SettleRunnable(child));
        }
        //mNestedScrolled设置为false
        mNestedScrolled = false;
    }

    private float getYVelocity() {
        // Units of 1000 give pixels per second for the pointer stored in mActivePointerId.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return VelocityTrackerCompat.getYVelocity(mVelocityTracker,
                mActivePointerId);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    private class SettleRunnable implements Runnable {
        private final View mView;

        SettleRunnable(View view) {
            mView = view;
        }

        @Override
        public void run() {
            // continueSettling(true) moves the child one step and returns true while motion
            // remains, so the runnable reposts itself until the slide completes.
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            }
        }
    }
}
