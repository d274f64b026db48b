package com.rs.yunstone.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.SPUtils;

/**
 * Launcher. The first start of this version (the "has_used" and "cur_version" preferences that
 * GuideActivity writes) opens the guide; any later start opens the home screen with its ad.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasUsed = (boolean) SPUtils.get(this, "has_used", false);
        int curVersion = (int) SPUtils.get(this, "cur_version", 0);
        if (hasUsed && curVersion == AppUtils.getVersionCode(this)) {
            startActivity(new Intent(this, NewHomeActivity.class).putExtra("fromWelcomeAc", true));
        } else {
            startActivity(new Intent(this, GuideActivity.class));
        }
        finish();
    }
}
