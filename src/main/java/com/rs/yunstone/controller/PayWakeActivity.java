/*
 * Receives a URI intent, strips its scheme prefix, opens the remainder through
 * WebViewHelper.newWeb, then finishes immediately.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rs.yunstone.helper.WebViewHelper;

public class PayWakeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        WebViewHelper.newWeb(this, uri.toString().replace(uri.getScheme() + "://", ""));
        finish();
    }
}
