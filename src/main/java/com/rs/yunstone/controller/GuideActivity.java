/*
 * Shows a first-run guide of four full-screen images in a ViewPager, with one selected dot per
 * page and a marker that slides as the user swipes. initView inflates one page per drawable into
 * pagerList, and only the last page's button is visible and wired. viewListener then drives the
 * dots and the marker from page events and installs an adapter that serves the prebuilt pages. The
 * last page's button clears the app cache, stores preference flags, opens NewHomeActivity and
 * finishes.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.SPUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.llIndicator)
    LinearLayout llIndicator;
    @BindView(R.id.ic_indicator)
    View ic_indicator;

    /**
     * The number of drawables sets the page count, and the last one is the page with the button.
     */
    private int[] imageID = new int[]{R.drawable.ic_guide_first, R.drawable.ic_guide_second, R.drawable.ic_guide_three,
            R.drawable.ic_guide_four};
    private ViewPager mViewPager;
    /**
     * Each page is built once here and reused by the adapter instead of being inflated on demand.
     */
    private ArrayList<FrameLayout> pagerList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guilde;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        viewListener();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpager);
        for (int i = 0; i < imageID.length; i++) {
            // Inflated without a parent, so the pager applies its own layout params when the page
            // is added.
            FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.pager, null);
            pagerList.add(view);
            ImageView ivbackgroud = pagerList.get(i).findViewById(R.id.ivBg);
            ivbackgroud.setImageResource(imageID[i]);
            View viewById = pagerList.get(i).findViewById(R.id.btn_guide);
            // Only the last page shows the button, and only that page gets a click listener.
            viewById.setVisibility(i == imageID.length - 1 ? View.VISIBLE : View.GONE);
            if (i == imageID.length - 1) {
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //启动过，跳转
                        App.clearAppCache(new CallBack<String>() {
                            @Override
                            public void _onError(String msg) {

                            }

                            @Override
                            public void onNext(String s) {

                            }
                        });
                        // Stores the current version code, has_used true, upgrade_time as the
                        // current epoch milliseconds in string form, and can_show_dialog true, all
                        // before the guide closes.
                        SPUtils.put(mContext, "cur_version", AppUtils.getVersionCode(mContext));
                        SPUtils.put(mContext, "has_used", true);
                        SPUtils.put(mContext, "upgrade_time", String.valueOf(System.currentTimeMillis()));
                        SPUtils.put(mContext, "can_show_dialog", true);
                        startActivity(new Intent(GuideActivity.this, NewHomeActivity.class));
                        finish();
                    }
                });
            }
        }
        // With four pages, a limit of three keeps every page within range of any selected page, so
        // all stay attached once created.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void viewListener() {
        // The marker moves 16dp per page. For example, position 1 at offset 0.5 translates it 1.5
        // × 16dp = 24dp.
        final int dp16 = DensityUtils.dp2px(mContext, 16);
        // onPageSelected does not fire for the first page, so the first dot is selected here. The
        // layout must contain at least one dot.
        llIndicator.getChildAt(0).setSelected(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ic_indicator.setTranslationX(position * dp16 + dp16 * positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                int childCount = llIndicator.getChildCount();
                // Loops over however many dots the layout holds, not over imageID.length.
                for (int i = 0; i < childCount; i++) {
                    llIndicator.getChildAt(i).setSelected(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt page to the pager and returns the view itself as the key,
                // which isViewFromObject matches by identity.
                View view = pagerList.get(position);
                mViewPager.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the page. It stays in pagerList for reuse.
                View view = pagerList.get(position);
                mViewPager.removeView(view);
            }

            @Override
            public int getCount() {
                return pagerList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }
}
