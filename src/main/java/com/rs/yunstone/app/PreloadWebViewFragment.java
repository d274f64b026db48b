/*
 * Base for fragments shown inside PreloadWebViewActivity. It inflates the subclass's layout, binds
 * its views with ButterKnife, and passes navigation requests to the activity's startFragment.
 */
package com.rs.yunstone.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rs.yunstone.model.WindowParams;

public abstract class PreloadWebViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(getLayoutResId(), null);
        ButterKnife.bind(this, layout);

        return layout;
    }

    /**
     * The cast throws if the hosting activity is not a PreloadWebViewActivity.
     */
    public void startFragment(WindowParams params) {
        ((PreloadWebViewActivity) getActivity()).startFragment(params);
    }

    protected abstract int getLayoutResId();
}
