// Stand-in for the mxupdateandroidmodule updater's
// com.keien.mxupdateandroidmodule.activity.WabActivity (not served by any registry): shows the
// page given in the "url" extra in a full-screen WebView.
package com.keien.mxupdateandroidmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WabActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
