/*
 * Uses a SpotGoodsListFragment built from the "location" intent extra as the
 * PreloadWebViewActivity's native fragment, and returns null as the preload position.
 */
package com.rs.yunstone.controller;

import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.fragment.SpotGoodsListFragment;

public class SpotGoodsListActivity extends PreloadWebViewActivity {
    @Override
    public BaseFragment generateNativeFragment() {
        return SpotGoodsListFragment.newFragment(getIntent().getStringExtra("location"));
    }

    @Override
    protected String getPreloadPosition() {
        return null;
    }
}
