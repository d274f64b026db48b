/*
 * With looping on and more than one item, the pager holds LOOP_ROUNDS copies of the list and
 * starts in the middle, so swiping either way runs for hundreds of rounds before reaching an end.
 * Each pager position maps to an item by modulo the list size. Pages removed in destroyItem are
 * queued and handed back to getView as convertView. getItemPosition returns POSITION_NONE, so
 * every page is rebuilt on notifyDataSetChanged. onPageSelected maps the page back to a list index
 * to light one dot.
 */
package com.rs.yunstone.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Banner adapter: shows its list in the pager, wrapping round from the last page to the first,
 * and keeps one indicator dot per page in the indicator layout. By default each page is an ImageView filled by initView; getView may be
 * overridden to build other pages. Register it with addOnPageChangeListener too.
 */
public class LoopViewPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * With 3 items, the count is 3000 and the start page is 1500, which is item 0.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mPager;
    private final LinearLayout mIndicatorLayout;
    private final List<T> mList = new ArrayList<>();
    /**
     * Pages taken down by destroyItem, reused first in, first out.
     */
    private final LinkedList<View> mRecycledViews = new LinkedList<>();
    private CircleIndicator mIndicatorShape = new CircleIndicator();
    private boolean mLoopEnable = true;

    public LoopViewPagerAdapter(ViewPager pager, LinearLayout indicatorLayout) {
        mPager = pager;
        mIndicatorLayout = indicatorLayout;
    }

    public void setmIndicatorShape(CircleIndicator indicatorShape) {
        mIndicatorShape = indicatorShape;
    }

    public void setLoopEnable(boolean loopEnable) {
        mLoopEnable = loopEnable;
    }

    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The count is refreshed before setCurrentItem so that the start page lies within it.
        notifyDataSetChanged();
        int start = isLooping() ? mList.size() * (LOOP_ROUNDS / 2) : 0;
        // When this adapter is not yet on the pager, no jump is made and the pager starts at page
        // 0.
        if (mPager.getAdapter() == this) {
            mPager.setCurrentItem(start, false);
        }
        mIndicatorLayout.removeAllViews();
        // A single item gets no dots. Dot 0 starts lit because the start page maps to item 0 (1500
        // % 3 = 0).
        if (mList.size() > 1) {
            for (int i = 0; i < mList.size(); i++) {
                View dot = mIndicatorShape.buildIndicator(mPager.getContext());
                dot.setActivated(i == 0);
                mIndicatorLayout.addView(dot);
            }
        }
    }

    public T getItem(int position) {
        // Accepts a pager position or a list index, since the modulo maps both. The list must not
        // be empty.
        return mList.get(position % mList.size());
    }

    private boolean isLooping() {
        return mLoopEnable && mList.size() > 1;
    }

    /**
     * Builds the page for the list item at position, reusing convertView when it is not null.
     */
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled view that is not an ImageView is dropped and a new ImageView is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        initView(imageView, getItem(position));
        return imageView;
    }

    /**
     * Fills a default page with its item.
     */
    protected void initView(View convertView, T data) {
    }

    @Override
    public int getCount() {
        return isLooping() ? mList.size() * LOOP_ROUNDS : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position % size becomes the list index, which getItem's own modulo leaves unchanged.
        View view = getView(position % mList.size(), mRecycledViews.poll(), container);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept so that the next instantiateItem can reuse it.
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as stale, so a data change rebuilds all of them.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mList.isEmpty()) {
            return;
        }
        // For example, page 1501 with 3 items lights dot 1.
        int current = position % mList.size();
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            mIndicatorLayout.getChildAt(i).setActivated(i == current);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
