package com.rs.yunstone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.view.WheelPicker;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/** What a person does on the profile screens, for the tests of this folder. */
final class ProfileSteps {

    private ProfileSteps() {
    }

    /**
     * Host.login, once a user that an earlier step of this test logged in has logged out (after
     * the answers still on their way, which could log them in again).
     */
    static NewHomeActivity login(String phone) {
        Host.settle();
        if (UserHelper.get().isLogin()) {
            UserHelper.logoutFromHtml();
        }
        return Host.login(phone, "stone123");
    }

    /** The fragment the personal centre's tab shows now. */
    static Fragment centre(FragmentActivity home) {
        return home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("home_tab_4").getChildFragmentManager().getFragments().get(0);
    }

    static View view(Object on) {
        return on instanceof Activity ? ((Activity) on).getWindow().getDecorView()
                : on instanceof Fragment ? ((Fragment) on).getView() : (View) on;
    }

    static String text(Object on, int id) {
        return ((TextView) view(on).findViewById(id)).getText().toString();
    }

    static View withText(Object on, String text) {
        View root = view(on);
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

    /** The count a cell of the personal centre's grids shows, found by its name. */
    static String count(Object on, String name) {
        View cell = withText(on, name);
        return cell == null ? null : ((TextView) near(cell, R.id.tvCount)).getText().toString();
    }

    /** The view of the id in the nearest row around the view. */
    static View near(View view, int id) {
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view and gives the intent of the activity it started. */
    static Intent opened(Object on, int id) {
        Host.tap(view(on).findViewById(id));
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Activity from, int id) {
        Host.tap(from.findViewById(id));
        return Host.next(from);
    }

    static void dialogItem(int which) {
        Host.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llItems)).getChildAt(which));
    }

    static void dialogSure() {
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
    }

    /** Answers what the activity started last for a result, as the started screen would. */
    static void answer(Activity parent, Intent data) {
        Intent started = Shadows.shadowOf(parent).getNextStartedActivity();
        Shadows.shadowOf(parent).receiveResult(started, Activity.RESULT_OK, data);
        Host.await(() -> true);
    }

    /** In the image select dialog: the album, a photo there, and the cropper cutting it. */
    static void pickPhoto(Activity activity) throws Exception {
        dialogItem(1);
        File file = new File(activity.getCacheDir(), "album_" + SystemClock.uptimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(activity, new Intent().setData(Uri.fromFile(file)));
        Host.returnResult(Host.next(activity), activity);
    }

    /** The system's permission dialog answers the activity: the person allows or denies. */
    static void answerAsked(Activity activity, boolean allow) {
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        if (allow) {
            Shadows.shadowOf(activity.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        Host.await(() -> true);
    }

    /** Turns the area wheel the activity shows to the positions and confirms. */
    static void chooseArea(Activity activity, int... positions) {
        Host.await(() -> wheel() != null && wheel().isShowing() && wheel().getContentView().getContext() == activity);
        int[] ids = {R.id.wpProvince, R.id.wpCity, R.id.wpArea};
        for (int i = 0; i < positions.length; i++) {
            ((WheelPicker) wheel().getContentView().findViewById(ids[i])).setSelectedItemPosition(positions[i]);
        }
        Host.tap(wheel().getContentView().findViewById(R.id.tv_sure));
    }

    private static PopupWindow wheel() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger pulling the list down and letting go. */
    static void pull(Object on, int id) {
        View layout = view(on).findViewById(id);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
        Host.await(() -> true);
    }
}
