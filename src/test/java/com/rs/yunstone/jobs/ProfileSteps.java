package com.rs.yunstone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.util.OKHttpUtil;
import com.rs.yunstone.view.WheelPicker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** What a person does on the profile screens, for the tests of this folder. */
final class ProfileSteps {

    private ProfileSteps() {
    }

    /**
     * Logs in from the start (Host.login) as in a new process: the app's singletons that an earlier
     * test of this JVM made (the HTTP clients signing with that test's login key, the user) are
     * made again, and a user this test logged in logs out.
     */
    static NewHomeActivity login(String phone) {
        try {
            for (Class<?> type : new Class<?>[]{OKHttpUtil.class, HttpUtil.class, UserHelper.class}) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Field holder = Class.forName(type.getName() + "$Holder").getDeclaredFields()[0];
                holder.setAccessible(true);
                holder.set(null, constructor.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the double-tap guard's last tap, from another test's clock
        ClickEventDispatcher.markSingleClickEvent();
        if (UserHelper.get().isLogin()) {
            UserHelper.logoutFromHtml();
        }
        return Host.login(phone, "stone123");
    }

    /** The fragment the personal centre's tab shows now. */
    static Fragment centre(FragmentActivity home) {
        Fragment parent = home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("home_tab_4");
        return parent.getChildFragmentManager().getFragments().get(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A field the screen keeps to itself. */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view under root that shows the text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the id in the nearest row around the view. */
    static View near(View view, int id) {
        View row = view;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The item view at the position of the activity's list. */
    static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The person allows what the activity asked the system for. */
    static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Host.await(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view and gives the intent of the activity it started. */
    static Intent opened(Activity from, View view) {
        Host.tap(view);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Taps the view and starts the activity it started. */
    static <T extends Activity> T open(Activity from, int id) {
        Host.tap(from.findViewById(id));
        return Host.next(from);
    }

    /** Taps the row of the dialog shown last. */
    static void dialogItem(int which) {
        Host.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llItems)).getChildAt(which));
    }

    /** Taps the dialog's confirm button. */
    static void dialogSure() {
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
    }

    /** Answers what the activity started last for a result, as the started screen would. */
    static void answer(Activity parent, Intent data) {
        Intent started = Shadows.shadowOf(parent).getNextStartedActivity();
        Shadows.shadowOf(parent).receiveResult(started, Activity.RESULT_OK, data);
        Host.await(() -> true);
    }

    /**
     * In the image select dialog: chooses the album, picks a photo there and lets the cropper cut
     * it.
     */
    static void pickPhoto(Activity activity) {
        dialogItem(1);
        File file = new File(activity.getCacheDir(), "album_" + SystemClock.uptimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answer(activity, new Intent().setData(Uri.fromFile(file)));
        Activity crop = Host.next(activity);
        Host.returnResult(crop, activity);
    }

    /** Turns the area wheel the activity shows to the positions and confirms. */
    static void chooseArea(Activity activity, int... positions) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Host.await(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing()
                && app.getLatestPopupWindow().getContentView().getContext() == activity);
        View wheel = app.getLatestPopupWindow().getContentView();
        int[] ids = {R.id.wpProvince, R.id.wpCity, R.id.wpArea};
        for (int i = 0; i < positions.length; i++) {
            ((WheelPicker) wheel.findViewById(ids[i])).setSelectedItemPosition(positions[i]);
        }
        Host.tap(wheel.findViewById(R.id.tv_sure));
    }

    /** A finger pulling the list down and letting go. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
        Host.await(() -> true);
    }
}
