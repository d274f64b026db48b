package com.rs.yunstone.controller;

import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.fragment.ComboListFragment;

/**
 * The combos (ComboListFragment) in a screen of their own, opened by the pages through the bridge
 * (openComboList); the fragment's 返回 and the back key finish it.
 */
public class ComboListActivity extends PreloadWebViewActivity {

    @Override
    public BaseFragment generateNativeFragment() {
        return ComboListFragment.newInstance();
    }

    @Override
    protected String getPreloadPosition() {
        // Returns null: this screen names no preload position.
        return null;
    }
}
