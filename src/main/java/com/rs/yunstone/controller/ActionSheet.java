package com.rs.yunstone.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Sheet of choices laid over an activity under the tag "ActionSheet". Back presses reach it first:
 * an open sheet is closed and the press ends there.
 */
public class ActionSheet extends Fragment {

    private static final String TAG = "ActionSheet";

    /**
     * Closes the sheet open in this activity, if any. Returns true when one was closed.
     */
    public static boolean onBackPressed(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof ActionSheet) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
