/*
 * Supplies a JadeListFragment as the native content for the preloading web view screen and returns
 * null as the preload position.
 */
package com.rs.yunstone.controller;

import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.fragment.JadeListFragment;

public class JadeListActivity extends PreloadWebViewActivity {

    @Override
    public BaseFragment generateNativeFragment() {
        return JadeListFragment.newFragment();
    }

    @Override
    protected String getPreloadPosition() {
        return null;
    }
}
