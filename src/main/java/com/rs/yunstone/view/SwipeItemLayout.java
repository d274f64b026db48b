/*
 * Lays out the first child over the whole item and the second child just past its right edge. It
 * reveals the second child by scrolling the item's own content horizontally, between 0 and the
 * menu width. OnSwipeItemTouchListener, attached to the RecyclerView, picks the item a gesture
 * drags and scrolls it while the finger moves sideways. On release it animates the item fully open
 * or closed through smoothScrollMenu(). The listener remembers the opened item, so that the next
 * touch down anywhere else closes it first.
 */
package com.rs.yunstone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item whose first child is the content and whose second child is a menu laid out to the
 * right of it; swiping the item left reveals the menu. The swiping is done by
 * {@link OnSwipeItemTouchListener} on the RecyclerView that holds the items.
 */
public class SwipeItemLayout extends FrameLayout {
    private ValueAnimator mAnimator;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed outside the item's bounds, so it stays hidden until getScrollX() moves the
            // content left.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    private boolean isOpen() {
        return getScrollX() > 0;
    }

    private void scrollMenu(int x) {
        // Clamps to the range 0 to the menu width: with a 200 px menu, a request of 260 stops at
        // 200 and a request of -30 stops at 0.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    private void smoothScrollMenu(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates from wherever the item is now, so a cancelled animation or a half-dragged item
        // carries on without a jump.
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollMenu((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled item comes back closed.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * Swipes the SwipeItemLayout items of a RecyclerView open and closed; one item is open at a time
     * and a touch anywhere but on the open menu closes it.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Distance in pixels a finger must move before a sideways move counts as a swipe.
         */
        private final int mTouchSlop;
        private SwipeItemLayout mTouched;
        /**
         * The item last swiped open. A later drag may have closed it, which is why isOpen() is
         * checked as well.
         */
        private SwipeItemLayout mOpened;
        private float mDownX, mDownY;
        private int mStartScrollX;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = false;
                    mDownX = e.getX();
                    mDownY = e.getY();
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (mOpened != null && mOpened.isOpen()) {
                        // The visible menu starts at the item's right edge minus its scroll: with
                        // the right edge at 1080 and the menu open 200 px, touches at x 880 or
                        // more are on it.
                        boolean onMenu = mTouched == mOpened
                                && e.getX() >= mOpened.getRight() - mOpened.getScrollX();
                        if (!onMenu) {
                            // The touch only closes the open item.
                            mOpened.smoothScrollMenu(0);
                            mOpened = null;
                            mTouched = null;
                            // Claiming the down sends the rest of the gesture to onTouchEvent,
                            // which ignores it because mDragging is false and mTouched is null.
                            return true;
                        }
                    }
                    // Starting from the current scroll lets a drag on an already open item
                    // continue from where the menu is.
                    mStartScrollX = mTouched == null ? 0 : mTouched.getScrollX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Claims the gesture only for a touched swipe item, and only for a move past
                    // the slop that is more sideways than vertical. dx of either sign counts, so a
                    // swipe to the right closes the item.
                    if (mTouched != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Stops the RecyclerView's parent from taking over the gesture, for
                        // example a pager around the list.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!mDragging || mTouched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises the scroll: a finger moving 100 px left from a
                    // closed item gives a scroll of 100.
                    mTouched.scrollMenu(mStartScrollX + (int) (mDownX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // Opens if more than half the menu is showing: with a 200 px menu, a scroll of
                    // 120 opens fully and a scroll of 90 closes.
                    if (mTouched.getScrollX() > mTouched.getMenuWidth() / 2) {
                        mTouched.smoothScrollMenu(mTouched.getMenuWidth());
                        mOpened = mTouched;
                    } else {
                        mTouched.smoothScrollMenu(0);
                    }
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
