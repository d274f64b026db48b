package com.rs.yunstone.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.Host;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.HttpLoggingInterceptor;
import com.rs.yunstone.util.OKHttpUtil;

import okhttp3.Interceptor;
import com.rs.yunstone.message.SocketManager;
import com.rs.yunstone.message.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

    /**
     * The app's process outlives a test here (one sandbox runs them all, each test with a new
     * Application): close the screens a test left open (as the system would destroy them), log out,
     * drop the socket, and let the HTTP client's signing read the current Application's setting.
     */
    static void reset() {
        for (Interceptor interceptor : OKHttpUtil.getUtil().getOkHttpClient().interceptors()) {
            if (interceptor instanceof HttpLoggingInterceptor) {
                ReflectionHelpers.setField(interceptor, "context", RuntimeEnvironment.getApplication());
            }
        }
        BaseActivity top;
        while ((top = ActivityStack.get().getTopActivity()) != null) {
            ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(top), "controller");
            if (controller == null) {
                ActivityStack.get().pull(top);
            } else {
                controller.pause().stop().destroy();
            }
        }
        if (UserHelper.get().isLogin()) {
            UserHelper.logoutFromHtml();
        }
        SocketManager.getManager().stop();
    }

    /** Lets the main looper's clock run on (delayed posts). */
    static void later(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown view of the id under root, or null. */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** Taps the view of the dialog shown last. */
    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.tap(dialog.findViewById(id));
    }
}
