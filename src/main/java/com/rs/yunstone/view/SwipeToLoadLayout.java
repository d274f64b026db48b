/*
 * Moves a scrollable child up or down with the finger once it can scroll no further, and turns a
 * long enough pull into a refresh or load-more request. onInterceptTouchEvent() and onTouchEvent()
 * start a drag through startDragIfNeeded() and feed the finger movement at half rate into
 * setOffset(). On release, onRelease() either enters the refreshing or loading state or animates
 * back to 0. setOffset() is the one place that moves all three views, by translation, and it also
 * tells any SwipeTrigger header or footer the new offset. setRefreshing() and setLoadingMore() let
 * callers set the states directly, and while either state is on, no new pull starts.
 */
package com.rs.yunstone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;

/**
 * Wraps the child with id swipe_target. Pulling it down at its top past the header height starts a
 * refresh, pulling it up at its bottom past the load-more trigger starts a load more. Optional
 * children swipe_refresh_header and swipe_load_more_footer sit above and below the target and move
 * with it; a header or footer that is a {@link SwipeTrigger} is told the pull distance.
 */
public class SwipeToLoadLayout extends ViewGroup {
    /**
     * Fallback trigger and rest offset in dp, used when the header or footer is missing or has no
     * height; this is 192 px at density 3.
     */
    private static final int DEFAULT_TRIGGER_DP = 64;
    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnSwipeTouchListener mSwipeTouchListener;
    private OnFingerScrollListener mFingerScrollListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * A value of 0 or less makes the footer height (or the default) the load-more trigger.
     */
    private int mLoadMoreTriggerOffset = -1;
    private final int mDefaultTrigger;
    private final int mTouchSlop;
    /**
     * Vertical shift of header, target and footer: above 0 the header shows, below 0 the footer.
     */
    private int mOffset;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;
    private boolean mPullingUp;
    private ValueAnimator mAnimator;
    /**
     * The offset the running or last animation heads to. setRefreshing(false) and
     * setLoadingMore(false) check its sign to tell whether a header or footer animation is under
     * way.
     */
    private int mAnimTarget;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children with these three ids are measured, laid out and moved; any other child is
        // left alone.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_refresh_header) {
                mHeaderView = child;
            } else if (child.getId() == R.id.swipe_target) {
                mTargetView = child;
            } else if (child.getId() == R.id.swipe_load_more_footer) {
                mFooterView = child;
            }
        }
    }

    public void setRefreshHeaderView(View view) {
        // Replaces any existing header and adds the new one as a full-width child at its own
        // height.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadMoreFooterView(View view) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnSwipeTouchListener(OnSwipeTouchListener listener) {
        mSwipeTouchListener = listener;
    }

    public void setOnFingerScrollListener(OnFingerScrollListener listener) {
        mFingerScrollListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setLoadMoreTriggerOffset(int offset) {
        mLoadMoreTriggerOffset = offset;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Shows or hides the refreshing header. It does not call the listener: the callers that turn
     * it on load their data themselves.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mLoadingMore = false;
            animateOffsetTo(refreshRestOffset());
        } else if (mOffset > 0 || mAnimTarget > 0) {
            animateOffsetTo(0);
        }
        notifyTriggers();
    }

    /**
     * Shows or hides the loading footer, without calling the listener.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        if (loadingMore) {
            mRefreshing = false;
            animateOffsetTo(-loadMoreRestOffset());
        } else if (mOffset < 0 || mAnimTarget < 0) {
            animateOffsetTo(0);
        }
        notifyTriggers();
    }

    private int refreshRestOffset() {
        // Header height once measured, else the default. This value is both the refresh trigger
        // and where the offset rests while refreshing.
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mDefaultTrigger;
    }

    private int loadMoreRestOffset() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mDefaultTrigger;
    }

    private int loadMoreTrigger() {
        // A positive custom offset may put the trigger past or short of the footer's rest
        // position.
        return mLoadMoreTriggerOffset > 0 ? mLoadMoreTriggerOffset : loadMoreRestOffset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mTargetView != null) {
            // Measures the target with the incoming specs and resolves the layout's size from it.
            // It then measures the target again so that it exactly fills that size inside the
            // padding.
            measureChild(mTargetView, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(mTargetView.getMeasuredWidth() + hPad, widthMeasureSpec);
            height = resolveSize(mTargetView.getMeasuredHeight() + vPad, heightMeasureSpec);
            mTargetView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - vPad), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the header and footer take their natural height, which later
        // sets the rest offsets.
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            mHeaderView.measure(childWidth, childHeight);
        }
        if (mFooterView != null) {
            mFooterView.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (mTargetView != null) {
            mTargetView.layout(left, top, right, bottom);
        }
        if (mHeaderView != null) {
            // The header sits just above the top padding and the footer just below the bottom, so
            // both are out of view until setOffset() translates them in.
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), right, top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, right, bottom + mFooterView.getMeasuredHeight());
        }
        // Layout resets positions, so the current offset's translation is applied again.
        setOffset(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns true once a vertical pull has started, which takes the gesture away from
                // the child.
                return startDragIfNeeded(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // After a down or a release this is false, so the child keeps the events.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Returning true on down keeps the remaining events of a gesture that no child
                // consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                    return true;
                }
                // The integer step is half the finger movement. The finger distance behind it,
                // step / DRAG_RATE, is added to mLastY so the rounded-off remainder is not lost: a
                // 3 px move gives step 1 and dy 2, and 1 px carries over to the next move.
                int step = (int) ((ev.getY() - mLastY) * DRAG_RATE);
                float dy = step / DRAG_RATE;
                mLastY += dy;
                int offset = mOffset + step;
                // The pull keeps the direction it started in.
                setOffset(mPullingUp ? Math.min(offset, 0) : Math.max(offset, 0));
                if (mFingerScrollListener != null) {
                    mFingerScrollListener.onFingerScroll(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = mLastY = ev.getY();
        mDragging = false;
        if (mSwipeTouchListener != null) {
            mSwipeTouchListener.onTouch();
        }
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (mDragging) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // No drag starts for a move within the slop or more sideways than vertical, while a
        // refresh or load more runs, or when there is no target.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx) || mRefreshing || mLoadingMore || mTargetView == null) {
            return false;
        }
        // A downward pull needs the target at its top, where it cannot scroll up. An upward pull
        // needs it at its bottom, with no load of its own in progress.
        if (dy > 0 && mRefreshEnabled && !mTargetView.canScrollVertically(-1)) {
            mPullingUp = false;
        } else if (dy < 0 && mLoadMoreEnabled && !targetLoading() && !mTargetView.canScrollVertically(1)) {
            mPullingUp = true;
        } else {
            return false;
        }
        // The finger takes over from any running animation at the offset that animation has
        // reached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimTarget = 0;
        mDragging = true;
        // Movement is counted from here, so the slop distance already travelled does not make the
        // content jump.
        mLastY = ev.getY();
        return true;
    }

    /**
     * Whether the target list's own load (its preload of the next page) is still on its way, so a
     * pull up would ask for a page twice.
     */
    private boolean targetLoading() {
        return mTargetView instanceof WrapRecyclerView && ((WrapRecyclerView) mTargetView).isLoading()
                || mTargetView instanceof PreloadListView && ((PreloadListView) mTargetView).isLoading();
    }

    private void onRelease() {
        // With a 150 px header, a release at 160 starts a refresh and settles at 150, while a
        // release at 120 goes back to 0.
        if (mOffset > 0 && mOffset >= refreshRestOffset()) {
            mRefreshing = true;
            animateOffsetTo(refreshRestOffset());
            notifyTriggers();
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (mOffset < 0 && -mOffset >= loadMoreTrigger()) {
            mLoadingMore = true;
            animateOffsetTo(-loadMoreRestOffset());
            notifyTriggers();
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimTarget = target;
        // mAnimTarget is updated even when no animation is needed, so the sign checks in
        // setRefreshing() and setLoadingMore() see the latest target.
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        // All three views get the same translation, so the header and footer stay attached to the
        // target's edges.
        mOffset = offset;
        if (mTargetView != null) {
            mTargetView.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset);
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(offset);
        }
        notifyTriggers();
    }

    private void notifyTriggers() {
        // The header gets the positive part of the offset and the footer the negative part as a
        // positive number; whichever side is not pulled gets 0.
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onSwipe(Math.max(mOffset, 0), mRefreshing);
        }
        if (mFooterView instanceof SwipeTrigger) {
            ((SwipeTrigger) mFooterView).onSwipe(Math.max(-mOffset, 0), mLoadingMore);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer drives setOffset() on a detached view.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Told of every touch down on the layout, before any child handles it.
     */
    public interface OnSwipeTouchListener {
        void onTouch();
    }

    /**
     * Told how far the finger moved while it drags the header or footer.
     */
    public interface OnFingerScrollListener {
        void onFingerScroll(float dy);
    }

    /**
     * A header or footer that follows the pull: offset is how far it shows, running whether the
     * refresh or load more it stands for is under way.
     */
    public interface SwipeTrigger {
        void onSwipe(int offset, boolean running);
    }
}
