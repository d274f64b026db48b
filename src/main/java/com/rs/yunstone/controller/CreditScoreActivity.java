/*
 * Shows credit-score details in two swipeable pages, deductions and recharges, with a text label
 * for each page acting as a tab. Clicking a label moves the ViewPager to that page. A page-change
 * listener sets the selected state on both labels, so the highlight follows swipes as well as
 * clicks. The two fragments are created on first request and kept in fields.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.fragment.DeductionDetailsFragment;
import com.rs.yunstone.fragment.RechargeDetailsFragment;

public class CreditScoreActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tvDeductionDetails)
    TextView tvDeductionDetails;
    @BindView(R.id.tvRechargeDetails)
    TextView tvRechargeDetails;
    private PageAdapter mAdapter;
    DeductionDetailsFragment deductionDetailsFragment;
    RechargeDetailsFragment rechargeDetailsFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_credit_score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new PageAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
        // tear them down.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one label is selected for page 0 or page 1.
                tvDeductionDetails.setSelected(position == 0);
                tvRechargeDetails.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected is not fired for the initial page, so the first label is selected by
        // hand.
        tvDeductionDetails.setSelected(true);
    }

    @OnClick({R.id.tvDeductionDetails, R.id.tvRechargeDetails})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvDeductionDetails:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvRechargeDetails:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions 0 and 1 return a fragment; any other position returns null, and getCount
         * keeps the pager at two pages.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    // The fragment is created only on the first request and then reused, so there
                    // is one instance per tab.
                    if (deductionDetailsFragment == null)
                        deductionDetailsFragment = DeductionDetailsFragment.newInstance();
                    fragment = deductionDetailsFragment;
                    break;
                }
                case 1: {
                    if (rechargeDetailsFragment == null)
                        rechargeDetailsFragment = RechargeDetailsFragment.newInstance();
                    fragment = rechargeDetailsFragment;
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }


}
