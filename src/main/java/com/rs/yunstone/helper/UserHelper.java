/*
 * Keeps the signed-in user in memory and mirrors it in SharedPreferences, and drives login and
 * logout across the app. A single instance is created lazily through Holder and loads the cached
 * user JSON when it is constructed. updateUser rewrites that cache and the separate "VerifyKey"
 * entry that the HTTP layer signs requests with. The static login and logout entry points post
 * EventBus events, broadcast LOGIN or LOGIN_OUT to web fragments through JavaScript, navigate
 * between activities, and start or stop SocketService. The logout variants differ in their
 * logged-in guard, the events they post and where they navigate.
 */
package com.rs.yunstone.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.rs.yunstone.app.App;
import com.rs.yunstone.message.SocketService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.HistoryUser;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class UserHelper {
    /**
     * In-memory copy of the signed-in user; null when logged out or when no cached JSON was found
     * at construction.
     */
    private User user;
    private static final String CU = "CurrentUser";

    /**
     * Runs once, on the first call to get(); an empty or missing "CurrentUser" entry leaves user
     * null.
     */
    private UserHelper() {
        String currentUser = (String) SPUtils.get(App.mContext, CU, "");
        if (!TextUtils.isEmpty(currentUser)) {
            user = GsonUtil.getGson().fromJson(currentUser, User.class);
        }
    }

    /**
     * The argument must be non-null, because cacheUser reads its loginKey.
     */
    public void updateUser(User user) {
        this.user = user;
        cacheUser(user);
    }

    /**
     * A null or empty string is ignored, leaving both the current user and the cache untouched.
     */
    public void updateUser(String jsonDesc) {
        if (!TextUtils.isEmpty(jsonDesc)) {
            user = GsonUtil.getGson().fromJson(jsonDesc, User.class);
            cacheUser(user);
        }
    }

    /**
     * Stores the JSON form and copies loginKey into "VerifyKey", so HttpLoggingInterceptor and
     * WebViewHelper send it on later requests. It then posts UserEvent so listeners can re-read
     * the user.
     */
    private void cacheUser(User user) {
        SPUtils.put(App.mContext, CU, GsonUtil.getGson().toJson(user));
        SPUtils.put(App.mContext, "VerifyKey", user.loginKey);
        HistoryUser.update(user);
        EventBus.getDefault().post(new Events.UserEvent());
    }

    /**
     * onLogin(User) stores the user before calling this, so the preferences already hold the new
     * VerifyKey when SocketService is started.
     */
    public static void onLogin() {
        EventBus.getDefault().post(new Events.LoginEvent(true));
        FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('LOGIN','');");
        App.mContext.startService(new Intent(App.mContext, SocketService.class));
    }

    /**
     * 手动退出
     */
    public static synchronized void logoutFromHtml() {
        // There is no isLogin guard here, so a manual logout always runs, even when nothing is
        // cached, and it ends on the home screen rather than the login screen.
        MessageRecycleUtil.getInstance().clean();
        get().clearCache();
        // The cache is cleared before LoginEvent(false) is posted, so any subscriber that checks
        // isLogin sees the logged-out state.
        EventBus.getDefault().post(new Events.LoginEvent(false));
        EventBus.getDefault().post(new Events.ShoppingCartEvent(null));
        EventBus.getDefault().post(new Events.MessageEvent());
        FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('LOGIN_OUT','');");
        ActivityStack.get().goHome();
        Intent intent = new Intent(App.mContext, SocketService.class);
        intent.putExtra("action", "stop");
        App.mContext.startService(intent);
    }

    /**
     * 通知栏掉线
     */
    public static synchronized void logoutFromNotification() {
        // The guard and the shared class lock make a repeated logout a no-op, because the second
        // caller finds the user already cleared by clearCache.
        if (!get().isLogin())
            return;
        MessageRecycleUtil.getInstance().clean();
        get().clearCache();
        EventBus.getDefault().post(new Events.LoginEvent(false));
        EventBus.getDefault().post(new Events.ShoppingCartEvent(null));
        EventBus.getDefault().post(new Events.MessageEvent());
        FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('LOGIN_OUT','');");
        // Passes true for tipLogin; onLogout instead passes its caller's choice.
        ActivityStack.get().backToLogin(true);
        Intent intent = new Intent(App.mContext, SocketService.class);
        intent.putExtra("action", "stop");
        App.mContext.startService(intent);
    }

    /**
     * 网络返回错误
     */
    public static synchronized void onLogoutFromNetwork() {
        // Same steps as logoutFromNotification, except that it does not navigate and leaves the
        // user on the current screen.
        if (!get().isLogin())
            return;
        MessageRecycleUtil.getInstance().clean();
        get().clearCache();
        EventBus.getDefault().post(new Events.LoginEvent(false));
        EventBus.getDefault().post(new Events.ShoppingCartEvent(null));
        EventBus.getDefault().post(new Events.MessageEvent());
        FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('LOGIN_OUT','');");
        Intent intent = new Intent(App.mContext, SocketService.class);
        intent.putExtra("action", "stop");
        App.mContext.startService(intent);
    }

    /**
     * 用户登录
     */
    public static void onLogin(User user) {
        get().updateUser(user);
        onLogin();
    }

    /**
     * 掉线
     */
    public static synchronized void onLogout(boolean tipLogin) {
        // Unlike the other logout paths, this one posts no MessageEvent and sends no LOGIN_OUT
        // broadcast to web fragments.
        if (!get().isLogin()) {
            return;
        }
        MessageRecycleUtil.getInstance().clean();
        get().clearCache();
        EventBus.getDefault().post(new Events.LoginEvent(false));
        EventBus.getDefault().post(new Events.ShoppingCartEvent(null));
        ActivityStack.get().backToLogin(tipLogin);
        // The stop request travels as an "action" extra through startService, so SocketService
        // receives it in its start command rather than being stopped directly.
        Intent intent = new Intent(App.mContext, SocketService.class);
        intent.putExtra("action", "stop");
        App.mContext.startService(intent);
    }

    /**
     * Overwrites the preference entries with empty values rather than removing them; getUser
     * treats the empty string as meaning no user.
     */
    private void clearCache() {
        user = null;
        SPUtils.put(App.mContext, CU, "");
        SPUtils.put(App.mContext, "VerifyKey", "");
        // The stored cart count is reset to 0 together with the identity.
        SPUtils.put(App.mContext, "shopping_cart_number", 0);
    }

    /**
     * Reads the field directly rather than calling getUser. A user whose userCode or loginKey is
     * empty also counts as logged out.
     */
    public boolean isLogin() {
        if (user == null) {
            return false;
        }
        if (TextUtils.isEmpty(user.userCode)) {
            return false;
        }
        if (TextUtils.isEmpty(user.loginKey)) {
            return false;
        }
        return true;
    }

    /**
     * The JVM initializes Holder on its first access in get(), so the instance is created lazily
     * and only once without explicit locking.
     */
    private static class Holder {
        static UserHelper helper = new UserHelper();
    }

    public static UserHelper get() {
        return Holder.helper;
    }

    /**
     * When the field is null, this re-reads the cached JSON. It returns null if that entry is
     * empty, for example right after clearCache.
     */
    public User getUser() {
        if (user == null) {
            String currentUser = (String) SPUtils.get(App.mContext, CU, "");
            if (TextUtils.isEmpty(currentUser)) {
                return null;
            } else {
                user = GsonUtil.getGson().fromJson(currentUser, User.class);
            }
        }
        return user;
    }
}
