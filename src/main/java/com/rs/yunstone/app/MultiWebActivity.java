/*
 * Hosts one web fragment built from the WindowParams passed in the launching Intent, using the
 * parent's preloading and navigation. When the root page closes and no home activity is on the
 * stack, the activity opens the home screen instead of just finishing, except for a few URL
 * patterns. Other code can ask it to finish when a given URL matches the page shown.
 */
package com.rs.yunstone.app;

import android.content.Intent;
import android.content.res.Configuration;

import com.rs.yunstone.R;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.model.WindowParams;

public class MultiWebActivity extends PreloadWebViewActivity {
    public static final String PARAMS = "window_params";
    WindowParamsWebFragment webFragment;
    WindowParams params;

    @Override
    public BaseFragment generateNativeFragment() {
        // Kept in a field because close later checks its webUrl; with no extra, returning null
        // makes the parent finish the activity.
        params = getIntent().getParcelableExtra(PARAMS);
        if (params == null) {
            return null;
        }
        webFragment = WindowParamsWebFragment.newFragment(params, false);
        return webFragment;
    }

    @Override
    protected void close() {
        // A home activity is already on the stack, so finishing simply returns to it.
        if (ActivityStack.get().getHomeActivity() != null) {
            super.close();
            return;
        }
        // Pages matching these URL fragments close normally even when there is no home screen
        // behind them.
        if (params == null || params.webUrl.contains("resetpassword") || params.webUrl.contains("registerAgreement") || params.webUrl.contains("wechat_setPassword.html")) {
            super.close();
            return;
        }
        // Otherwise the app would have no screen left, so it starts the home activity and then
        // finishes this one with a left-in/right-out animation.
        startActivity(new Intent(mContext, NewHomeActivity.class));
        finish();
        overridePendingTransition(R.anim.my_anim_left_in, R.anim.my_anim_right_out);
    }

    @Override
    protected String getPreloadPosition() {
        // Null makes the parent send an empty position when requesting preload pages.
        return null;
    }

    public void checkIfNeedClose(String url) {
        if (webFragment == null) {
            return;
        }
        String currentUrl = webFragment.getUrl();
        if (currentUrl.toLowerCase().contains(url.toLowerCase()) || url.toLowerCase().contains(currentUrl.toLowerCase())) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
