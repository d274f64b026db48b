package com.rs.yunstone.controller;

import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.fragment.CartFragment;

/**
 * The cart on a screen of its own; CartFragment shows its back button only inside this activity.
 */
public class CartActivity extends PreloadWebViewActivity {

    @Override
    public BaseFragment generateNativeFragment() {
        return CartFragment.newInstance();
    }

    @Override
    protected String getPreloadPosition() {
        return null;
    }
}
