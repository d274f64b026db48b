package com.rs.yunstone.helper;

import android.content.Context;
import android.content.Intent;

import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. BaseActivity pushes itself in onCreate and pulls itself
 * in onDestroy.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<BaseActivity> mActivities = new ArrayList<>();

    public static ActivityStack get() {
        return INSTANCE;
    }

    public synchronized void push(BaseActivity activity) {
        mActivities.add(activity);
    }

    public synchronized void pull(BaseActivity activity) {
        mActivities.remove(activity);
    }

    /**
     * The newest activity that is not finishing, or null.
     */
    public synchronized BaseActivity getTopActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).isFinishing()) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    public synchronized NewHomeActivity getHomeActivity() {
        for (BaseActivity activity : mActivities) {
            if (activity instanceof NewHomeActivity && !activity.isFinishing()) {
                return (NewHomeActivity) activity;
            }
        }
        return null;
    }

    /**
     * Finishes every activity opened after target.
     */
    public synchronized void backTo(BaseActivity target) {
        int index = mActivities.indexOf(target);
        if (index < 0) {
            return;
        }
        for (BaseActivity activity : new ArrayList<>(mActivities.subList(index + 1, mActivities.size()))) {
            activity.finish();
        }
    }

    /**
     * Finishes everything above the home screen, or everything and opens a new home screen when
     * none is open.
     */
    public synchronized void goHome() {
        NewHomeActivity home = getHomeActivity();
        if (home != null) {
            backTo(home);
            return;
        }
        close();
        App.mContext.startActivity(new Intent(App.mContext, NewHomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Leaves only the home screen (if open) and opens the login screen over it.
     *
     * @param showConflictDialog true makes LoginActivity tell the user that the account logged in
     *                           elsewhere
     */
    public synchronized void backToLogin(boolean showConflictDialog) {
        NewHomeActivity home = getHomeActivity();
        if (home != null) {
            backTo(home);
        } else {
            close();
        }
        Context context = home != null ? home : App.mContext;
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra("showLoginOutConflictDialog", showConflictDialog);
        if (home == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes every open activity.
     */
    public synchronized void close() {
        for (BaseActivity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
