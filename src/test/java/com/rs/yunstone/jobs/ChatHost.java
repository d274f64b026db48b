package com.rs.yunstone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.Host;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.message.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;


/** Test helpers of the message jobs (Host's own are shared by every area and stay as they are). */
final class ChatHost {
    private ChatHost() {
    }

    /**
     * Logs in from the start with a password and runs the SocketService that the login starts, up
     * to the socket's login on the server.
     */
    static NewHomeActivity login(String phone) {
        NewHomeActivity home = Host.login(phone, "stone123");
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SocketService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
            }
        }
        int id = Host.server().accounts.byPhone(phone).id;
        Host.await(() -> Host.server().chat().isOnline(id));
        return home;
    }


    /** The lifecycle of the activity, as the system drives it. */
    static ActivityController<?> lifecycle(Activity activity) {
        return ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
    }

    /** Pauses, stops and destroys the activity, as the system does with one left or finished. */
    static void close(Activity activity) {
        if (lifecycle(activity) != null && !activity.isDestroyed()) {
            lifecycle(activity).pause().stop().destroy();
        }
    }

    /** Lets the main looper's clock run on (delayed posts). */
    static void later(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown view of the id in the screen (under root), or null. */
    static View shown(Object screen, int id) {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void touch(View view, int action, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger down (dy > 0: refresh) or up (dy < 0: load more) over the swipe layout. */
    static void pull(View swipeLayout, int dy) {
        touch(swipeLayout, MotionEvent.ACTION_DOWN, 600);
        touch(swipeLayout, MotionEvent.ACTION_MOVE, 600 + dy / 2);
        touch(swipeLayout, MotionEvent.ACTION_MOVE, 600 + dy);
        touch(swipeLayout, MotionEvent.ACTION_UP, 600 + dy);
    }

    /** Taps the view of the dialog shown last. */
    static void tapDialog(int id) {
        Host.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }
}
