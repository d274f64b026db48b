package com.rs.yunstone.jobs;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.webkit.JsInteration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the pages of web windows: finds a window's WebView and the bridge it gives the page
 * (window.control), calls the bridge as WebView does, and answers the scripts the app runs.
 */
final class Web {
    private Web() {
    }

    /**
     * The person has allowed what the app asks for (storage, calls, location, camera), so no
     * request waits for an answer that the host never gives.
     */
    static void allow() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The home screen openLink started last, to take it through its life cycle. */
    static ActivityController<NewHomeActivity> linkedHome;

    /**
     * A link of the site (type, key) delivered to the home screen, which asks the server for its
     * window and opens it; returns the home with the window shown. (After allow().)
     */
    static NewHomeActivity openLink(String type, String key) {
        Application app = RuntimeEnvironment.getApplication();
        linkedHome = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)
                .setData(Uri.parse("yunstone://window?type=" + type + "&key=" + key))).setup();
        NewHomeActivity home = linkedHome.get();
        Host.await(() -> shown(home) != null);
        loaded(shown(home));
        return home;
    }

    /** A picture file on the device, as the person's gallery holds it. */
    static File photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.btn_upload_nor)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The person picks the file in the system picker the activity opened last. */
    static void pick(Activity activity, File file) {
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /** The latest started activity of the type, among all those started (the host keeps one list). */
    static Intent started(Class<?> type) {
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    static List<WindowParamsWebFragment> windows(FragmentActivity activity) {
        List<WindowParamsWebFragment> windows = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WindowParamsWebFragment) {
                windows.add((WindowParamsWebFragment) fragment);
            }
        }
        return windows;
    }

    /** The window on screen. */
    static WindowParamsWebFragment shown(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        for (WindowParamsWebFragment window : windows(activity)) {
            if (window.isVisible()) {
                return window;
            }
        }
        return null;
    }

    static ShadowWebView view(WindowParamsWebFragment window) {
        return Shadows.shadowOf((WebView) window.getView().findViewById(R.id.swipe_target));
    }

    /** The page has finished loading, as WebView tells its clients. */
    static void loaded(WindowParamsWebFragment window) {
        WebView webView = window.getView().findViewById(R.id.swipe_target);
        view(window).getWebChromeClient().onProgressChanged(webView, 100);
        view(window).getWebViewClient().onPageFinished(webView, view(window).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
    }

    /** The page's window.control, called after the double-tap guard's interval as a person would. */
    static JsInteration page(WindowParamsWebFragment window) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return (JsInteration) view(window).getJavascriptInterface("control");
    }

    /** The script the app ran last in the window, once the posted calls have run. */
    static String script(WindowParamsWebFragment window) {
        ShadowLooper.idleMainLooper();
        return view(window).getLastEvaluatedJavascript();
    }

    /**
     * Waits for the app to run a script starting with prefix in the window, watching task by task
     * (a later script, such as the resume event, would hide it from getLastEvaluatedJavascript).
     */
    static String script(WindowParamsWebFragment window, String prefix) {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String js = view(window).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(prefix)) {
                return js;
            }
            if (looper.isIdle()) {
                SystemClock.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        throw new AssertionError("no " + prefix + " script");
    }

    /** The page's answer to the last script that asked for one. */
    static void answer(WindowParamsWebFragment window, String value) {
        ShadowLooper.idleMainLooper();
        view(window).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        ShadowLooper.idleMainLooper();
    }

    /** A finger drags the view by dy pixels (down is positive) and lets go. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 100 + dy / 10, 100 + dy / 2, 100 + dy};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, ys[3], 0));
        ShadowLooper.idleMainLooper();
    }
}
