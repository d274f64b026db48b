package com.rs.yunstone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.WelcomeActivity;
import com.rs.yunstone.util.AppUtils;

import com.rs.yunstone.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Plays the host's part in tests: the server replacement of stubs/ (one per test JVM, on
 * loopback), the app's base-URL setting pointed at it, and waiting for answers on the main looper.
 */
public final class Host {
    private static StubServer server;

    private Host() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, StubServer.CHAT_PORT);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Writes the setting that EnvironmentSettingActivity writes, pointed at the server; App.onCreate
     * reads it (URLConstants.loadConstants).
     */
    public static void pointAppAt(Context context) {
        String url = server().baseUrl();
        SPUtils.put(context, "MY_BASE_URL", url);
        SPUtils.put(context, "MY_BASE_FRONT_URL", url);
        SPUtils.put(context, "MY_BASE_JAVA_URL", url.substring(0, url.length() - 1));
        SPUtils.put(context, "MY_BASE_JAVA_FRONT_URL", url.substring(0, url.length() - 1));
        SPUtils.put(context, "FRONT_PORT", "");
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The screens started since the launch, oldest first, as the system's task keeps them. */
    private static final List<ActivityController<?>> task = new ArrayList<>();

    /**
     * Starts the activity as the system would, up to resumed. A singleTask activity that is open
     * already gets the intent instead, and the screens above it are closed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // a start from the launcher's icon is a new launch: the earlier one was closed
            task.clear();
        }
        try {
            if (app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < task.size(); i++) {
                    if (type.isInstance(task.get(i).get()) && !task.get(i).get().isFinishing()) {
                        while (task.size() > i + 1) {
                            task.remove(task.size() - 1).get().finish();
                        }
                        return (T) task.get(i).newIntent(intent).get();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        task.add(started);
        return started.get();
    }

    /** The screens of the launch that are open (not finishing). */
    public static List<Activity> openScreens() {
        List<Activity> open = new ArrayList<>();
        for (ActivityController<?> screen : task) {
            if (!screen.get().isFinishing()) {
                open.add(screen.get());
            }
        }
        return open;
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            return (T) start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result the child finished with to the parent that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The launcher for a user who has used this version before, and allowed storage and calls
     * then: it opens the home screen.
     */
    public static NewHomeActivity startHome() {
        Context app = RuntimeEnvironment.getApplication();
        // a new launch: screens asked for earlier are not waiting to open
        task.clear();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.PROCESS_OUTGOING_CALLS);
        SPUtils.put(app, "has_used", true);
        SPUtils.put(app, "cur_version", AppUtils.getVersionCode(app));
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        NewHomeActivity home = next(welcome);
        ShadowLooper.idleMainLooper();
        return home;
    }

    public static void type(TextView view, String text) {
        view.setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks as a finger would, past the app's double-tap guard. */
    public static void tap(View view) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Plays the person solving the slide captcha: drags the piece onto the hole they see. */
    public static void solveCaptcha(View captcha) {
        float pieceX = floatField(captcha, "mPieceX");
        float holeX = floatField(captcha, "mHoleX");
        float y = captcha.getHeight() - 5;
        float x = pieceX + 5;
        long t = SystemClock.uptimeMillis();
        captcha.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + holeX - pieceX, y, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + holeX - pieceX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static float floatField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getFloat(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in from the app's start with a password, as a returning user would: home, the personal
     * centre's tab, LoginActivity's password mode. The server gets the account first. Returns the
     * home screen, with the personal centre shown.
     */
    public static NewHomeActivity login(String phone, String password) {
        server().accounts.register(phone, password);
        NewHomeActivity home = startHome();
        tap(home.findViewById(R.id.tvTabMine));
        com.rs.yunstone.controller.LoginActivity login = next(home);
        tap(login.findViewById(R.id.llUserLogin));
        type(login.findViewById(R.id.etAccount), phone);
        type(login.findViewById(R.id.etPassword), password);
        tap(login.findViewById(R.id.tvLogin));
        await(() -> com.rs.yunstone.helper.UserHelper.get().getUser() != null
                && phone.equals(com.rs.yunstone.helper.UserHelper.get().getUser().phone));
        tap(home.findViewById(R.id.tvTabMine));
        return home;
    }

    /** Waits for the requests still on their way and runs their answers on the main looper. */
    public static void settle() {
        okhttp3.Dispatcher requests = com.rs.yunstone.util.OKHttpUtil.getUtil().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        long quiet = 0;
        // an answer reaches the main looper a moment after its request ends
        while (quiet < 20 && System.currentTimeMillis() < end) {
            quiet = requests.runningCallsCount() + requests.queuedCallsCount() > 0 ? 0 : quiet + 1;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * What a new process starts from. Robolectric keeps the static state of the app's classes from
     * one test to the next in a JVM (singletons holding the first test's application, the last
     * user, open screens, the double-tap guard's time), which a phone's new process would not have.
     */
    public static void newProcess() {
        task.clear();
        // the singletons built below read the application through App.mContext
        try {
            // the earlier test's requests would answer into this one
            com.rs.yunstone.util.OKHttpUtil.getUtil().getOkHttpClient().dispatcher().cancelAll();
            com.rs.yunstone.util.OKHttpUtil.init(com.rs.yunstone.app.App.mContext);
            renew("com.rs.yunstone.util.OKHttpUtil$Holder", "util", "com.rs.yunstone.util.OKHttpUtil");
            renew("com.rs.yunstone.http.HttpUtil$Holder", "util", "com.rs.yunstone.http.HttpUtil");
            renew("com.rs.yunstone.http.JavaHttpUtil$Holder", "util", "com.rs.yunstone.http.JavaHttpUtil");
            renew("com.rs.yunstone.helper.UserHelper$Holder", "helper", "com.rs.yunstone.helper.UserHelper");
            com.rs.yunstone.message.SocketManager.getManager().stop();
            renew("com.rs.yunstone.message.SocketManager$SingletonHolder", "instance", "com.rs.yunstone.message.SocketManager");
            clear(com.rs.yunstone.helper.ActivityStack.get(), "mActivities");
            clear(com.rs.yunstone.helper.FragmentStack.get(), "mFragments");
            clear(com.rs.yunstone.helper.FragmentStack.get(), "mWebFragments");
            set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
            set("com.rs.yunstone.app.GreenDaoManager", "mInstance", null);
            set("com.rs.yunstone.helper.ClickEventDispatcher", "sLastClickTime", -1000L);
            set("com.rs.yunstone.helper.ClickEventDispatcher", "sDelayEventObj", null);
            set("com.rs.yunstone.app.App", "currentUserId", "-1");
            set("com.rs.yunstone.helper.WebViewHelper", "linkData", null);
            set("com.rs.yunstone.fragment.AdFragment", "instatnce", null);
            set("com.rs.yunstone.fragment.NewFifthFragment", "isPhoneRegister", false);
            set("com.rs.yunstone.controller.LoginActivity", "isRequestFromMe", false);
            set("com.rs.yunstone.controller.login.BindWxSuccessActivity", "isRequestFromMe", false);
            set("com.rs.yunstone.controller.ChatActivity", "isResume", false);
            set("com.rs.yunstone.controller.OnlineServerActivity", "isResume", false);
            for (String screen : new String[]{"ChatActivity", "OnlineServerActivity", "ConversationListActivity",
                    "BuyOrderListActivity", "SellOrderListActivity", "TaskCenterActivity",
                    "NotificationCenterActivity", "ActivityEventCenterActivity"}) {
                set("com.rs.yunstone.controller." + screen, "instance", null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void renew(String owner, String name, String type) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> make = Class.forName(type).getDeclaredConstructor();
        make.setAccessible(true);
        set(owner, name, make.newInstance());
    }

    private static void set(String owner, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(owner).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void clear(Object owner, String list) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(list);
        field.setAccessible(true);
        ((java.util.List<?>) field.get(owner)).clear();
    }
}
