package com.rs.yunstone.helper;

import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.IWebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live fragments, and among them the web fragments that pages run in. BaseFragment
 * registers itself in onCreate and unregisters in onDestroy.
 */
public class FragmentStack {
    private static final FragmentStack INSTANCE = new FragmentStack();

    private final List<BaseFragment> mFragments = new ArrayList<>();
    private final List<IWebFragment> mWebFragments = new ArrayList<>();

    public static FragmentStack get() {
        return INSTANCE;
    }

    public synchronized void push(BaseFragment fragment) {
        mFragments.add(fragment);
    }

    public synchronized void pull(BaseFragment fragment) {
        mFragments.remove(fragment);
    }

    public synchronized void add(IWebFragment fragment) {
        mWebFragments.add(fragment);
    }

    public synchronized void remove(IWebFragment fragment) {
        mWebFragments.remove(fragment);
    }

    /**
     * Runs the same JS in every live web page, e.g. the login broadcasts.
     */
    public void callAllWebFragmentPerformJs(String js) {
        List<IWebFragment> fragments;
        synchronized (this) {
            fragments = new ArrayList<>(mWebFragments);
        }
        for (IWebFragment fragment : fragments) {
            fragment.performJsMethod(js);
        }
    }
}
