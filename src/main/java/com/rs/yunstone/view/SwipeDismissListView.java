/*
 * A ListView whose rows can be dragged left to reveal a red delete button, with a drag-and-snap
 * gesture built on top of normal list scrolling. setAdapter wraps any plain BaseAdapter in
 * SwipeAdapter, which puts each row view inside a SwipeItem that is a screen width plus a
 * 300-pixel menu wide. On a touch, dispatchTouchEvent finds the row under the finger and decides
 * whether the gesture is a swipe. onTouchEvent then moves that row's translationX and, on release,
 * animates it open or closed. The velocity tracker is created on ACTION_DOWN and recycled on
 * ACTION_UP or ACTION_CANCEL.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.rs.yunstone.R;
import com.rs.yunstone.util.ScreenUtil;

public class SwipeDismissListView extends ListView {

    private int mTouchSlop;
    VelocityTracker velocityTracker;
    /**
     * Row touched by the current gesture; lastDownView keeps the previous one so it can be closed
     * when another row or empty space is touched.
     */
    private SwipeItem downView;
    float downX, downY;
    SwipeAdapter mSwipeAdapter;
    private int swipePosition;
    /**
     * Set once a move qualifies as a horizontal swipe; while true, onTouchEvent drags the row
     * instead of scrolling the list.
     */
    private boolean isSwipe;
    private SwipeItem lastDownView;
    OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeDismissListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SwipeDismissListView(Context context) {
        this(context, null);

    }

    public SwipeDismissListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            addEvent(ev);
            lastDownView = downView;
            downX = ev.getX();
            downY = ev.getY();
            // The adapter position under the finger is turned into a child index by subtracting
            // the first visible position, because getChildAt counts only the views on screen.
            swipePosition = pointToPosition((int) downX, (int) downY);
            if (swipePosition == INVALID_POSITION) {
                if (lastDownView != null) {
                    lastDownView.reset();
                }
                return super.dispatchTouchEvent(ev);
            }
            downView = (SwipeItem) getChildAt(swipePosition - getFirstVisiblePosition());
            if (downView != lastDownView && lastDownView != null) {
                lastDownView.reset();
            }

        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A swipe starts on either a fast signed X velocity above 600 px/s or a move past the
            // touch slop horizontally while staying inside it vertically. For example, with a slop
            // of 16, dx 20 and dy 5 qualify but dx 20 and dy 30 do not.
            if (getScrollVelocity() > 600 || (Math.abs(ev.getX() - downX) > mTouchSlop && Math.abs(ev.getY() - downY) < mTouchSlop)) {
                if (swipePosition != INVALID_POSITION) {
                    if (mSwipeAdapter != null && mSwipeAdapter.canSwipe(swipePosition)) {
                        isSwipe = true;
                    }
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // 离开事件
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled swipe snaps to whichever side the row is nearest. On both release and
            // cancel the tracker is dropped, so the next ACTION_DOWN obtains a fresh one.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL && isSwipe) {
                isSwipe = false;
                downView.onFingerUp();
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSwipe && swipePosition != INVALID_POSITION) {
            requestDisallowInterceptTouchEvent(true);
            addEvent(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 自己处理,onTouch的时候传入ACTION_CANCEL事件给父类可以防止ListView继续处理
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    onTouchEvent(cancelEvent);
                    cancelEvent.recycle();

                    float translationX = ViewCompat.getTranslationX(downView);
                    // Each move adds the finger's leftward step to the row's current offset. If
                    // the row sits at -100 and the finger moves 20 px left, deltaX is 120, which
                    // is clamped to 0..menuWidth, and the translation becomes -120.
                    float deltaX = downX - ev.getX() - translationX;
                    int menuWith = downView.getMenuWidth();
                    // downX is moved to the current finger position so the next move measures only
                    // the new step.
                    downX = ev.getX();
                    // 处理边界情况
                    deltaX = deltaX < 0 ? 0 : deltaX;
                    deltaX = deltaX > menuWith ? menuWith : deltaX;
                    ViewCompat.setTranslationX(downView, -deltaX);
                    return true;
                case MotionEvent.ACTION_UP:
                    // The velocity is in px/s and negative means leftward. Below -600 the row
                    // opens, above 600 it closes, and otherwise onFingerUp snaps by position.
                    int velocity = getScrollVelocity();
                    if (velocity < -600) {
                        downView.open();
                    } else if (velocity > 600) {
                        downView.close();
                    } else {
                        downView.onFingerUp();
                    }
                    isSwipe = false;
                    break;
            }

        }

        return super.onTouchEvent(ev);

    }

    /**
     * Animates the most recently touched row back to closed.
     */
    public void reset() {
        if (downView != null) {
            downView.reset();
        }
    }

    private void addEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private int getScrollVelocity() {
        // Units of 1000 give pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * Detaches the observer from the old inner adapter. A plain adapter is wrapped with the
     * current menu listener. The observer is registered on the inner adapter so its changes
     * refresh the wrapper, and onChanged is fired once to make the wrapper redraw.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mSwipeAdapter != null) {
            getRealAdapter().unregisterDataSetObserver(mDataObserver);
        }
        if (adapter instanceof SwipeAdapter) {
            mSwipeAdapter = (SwipeAdapter) adapter;
            super.setAdapter(adapter);
        } else {
            mSwipeAdapter = new SwipeAdapter(getContext(), adapter,mOnMenuItemClickListener);
            super.setAdapter(mSwipeAdapter);
        }
        getRealAdapter().registerDataSetObserver(mDataObserver);
        mDataObserver.onChanged();
    }

    private BaseAdapter getRealAdapter() {
        return mSwipeAdapter.innerAdapter;
    }

    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            if (mSwipeAdapter != null) {
                mSwipeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            if (mSwipeAdapter != null) {
                mSwipeAdapter.notifyDataSetInvalidated();
            }
        }
    };


    /**
     * Row container laid out horizontally. The content view fills the screen width and the delete
     * button sits just past the right edge, so a translation of -menuWidth shows it.
     */
    static class SwipeItem extends LinearLayout {
        View contentView;
        int menuWidth = 300;
        /**
         * Updated on every getView, so a recycled row reports its current position when the button
         * is clicked.
         */
        private int position;
        private OnMenuItemClickListener mOnMenuItemClickListener;

        public void setOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
            this.mOnMenuItemClickListener = mOnMenuItemClickListener;
        }

        public SwipeItem(Context context, View contentView, OnMenuItemClickListener onMenuItemClickListener) {
            super(context);
            mOnMenuItemClickListener = onMenuItemClickListener;
            setOrientation(LinearLayout.HORIZONTAL);
            setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(getContext()) + menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.contentView = contentView;
            init(contentView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        private void init(View contentView) {
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = screenWidth;
            contentView.setLayoutParams(lp);
            addView(contentView);

            TextView delete = new TextView(getContext());
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(Color.parseColor("#f20000"));
            delete.setLayoutParams(new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
            delete.setText(R.string.delete);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                   if (mOnMenuItemClickListener!=null){
                       mOnMenuItemClickListener.onMenuItemClick(position);
                   }
                }
            });

            addView(delete);

        }

        public View getInnerView() {
            return contentView;
        }

        public void reset() {
            animate().translationX(0).setDuration(200);
        }

        public void close() {
            animate().translationX(0).setDuration(200);
        }

        public void open() {
            animate().translationX(-menuWidth).setDuration(200);
        }

        public void onFingerUp() {
            // The row opens if it was dragged more than half the menu, that is past -150 px with a
            // width of 300.
            if (ViewCompat.getTranslationX(this) < (-menuWidth / 2)) {
                open();
            } else {
                close();
            }
        }

        public int getMenuWidth() {
            return menuWidth;
        }
    }




    public static class SwipeAdapter extends BaseAdapter{
        Context context;

        BaseAdapter innerAdapter;

        OnMenuItemClickListener mOnMenuItemClickListener;

        public void setmOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
            this.mOnMenuItemClickListener = mOnMenuItemClickListener;
        }

        public SwipeAdapter(Context context, BaseAdapter innerAdapter, OnMenuItemClickListener onMenuItemClickListener) {
            this.context = context;
            this.innerAdapter = innerAdapter;
            mOnMenuItemClickListener = onMenuItemClickListener;
        }

        @Override
        public int getCount() {
            return innerAdapter.getCount();
        }

        @Override
        public Object getItem(int i) {
            return innerAdapter.getItem(i);
        }

        @Override
        public long getItemId(int i) {
            return innerAdapter.getItemId(i);
        }

        /**
         * A wrapper is created only when there is no recycled view. The inner adapter is then
         * asked to rebind its own view, passed as the convert view, for this position. A newly
         * created row is therefore bound twice, once on creation and once here.
         */
        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                contentView = innerAdapter.getView(i, contentView, viewGroup);
                contentView = new SwipeItem(context, contentView,mOnMenuItemClickListener);
            }

            SwipeItem swipeItem = ((SwipeItem) contentView);
            swipeItem.setPosition(i);
            swipeItem.setOnMenuItemClickListener(mOnMenuItemClickListener);
            innerAdapter.getView(i, swipeItem.getInnerView(), viewGroup);


            return contentView;
        }


        public boolean canSwipe(int position) {
            return true;
        }

    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    /**
     * The listener is kept for adapters wrapped later. An existing wrapper gets it too and is
     * notified so that visible rows rebind with it.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
        if (mSwipeAdapter!=null){
           mSwipeAdapter.setmOnMenuItemClickListener(onMenuItemClickListener);
            mSwipeAdapter.notifyDataSetChanged();
        }
    }


}
