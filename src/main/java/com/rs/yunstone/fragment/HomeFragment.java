package com.rs.yunstone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.model.User;

/**
 * The home screen's native part: five tabs under a bottom tab bar - home feed, projects, cases,
 * cart and the personal centre. A tab's fragment is made the first time it is chosen and is
 * then only shown and hidden; the shown one gets setUserVisibleHint(true) once it is attached, so
 * tabs that load when first visible (ThirdFragment, DirectFragment) do so.
 */
public class HomeFragment extends BaseFragment {

    private static final int[] TAB_IDS = {R.id.tvTabHome, R.id.tvTabProject, R.id.tvTabCase, R.id.tvTabCart, R.id.tvTabMine};
    private static final int SELECTED_COLOR = Color.parseColor("#029964");

    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private View[] tabViews;
    /**
     * The tab asked for; it may be asked for before the view exists and is shown in onViewCreated.
     */
    private int currentItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs restored by the child manager are found again by their tags.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getChildFragmentManager().findFragmentByTag(tag(i));
        }
        tabViews = new View[TAB_IDS.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabViews[i] = view.findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The personal centre shows nothing to a visitor (NewFifthParentFragment needs
                    // a user), so its tab asks for the login first.
                    if (index == 4 && !User.isLogin()) {
                        openLoginPage();
                        return;
                    }
                    setCurrentItem(index);
                }
            });
        }
        showTab(currentItem);
    }

    private static String tag(int index) {
        return "home_tab_" + index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new DirectFragment();
            case 1:
                return ProjectFragment.newInstance();
            case 2:
                return new ThirdFragment();
            case 3:
                return new CartFragment();
            default:
                return NewFifthParentFragment.newInstance();
        }
    }

    /**
     * Shows the tab at index (0 home, 1 projects, 2 cases, 3 cart, 4 personal centre); other values
     * are ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= TAB_IDS.length) {
            return;
        }
        currentItem = index;
        if (tabViews != null && isAdded()) {
            showTab(index);
        }
    }

    /**
     * Switches to the personal centre.
     */
    public void selectPage4() {
        setCurrentItem(4);
    }

    private void showTab(final int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            // A new fragment's hint starts true; it turns true again below, once it is attached.
            tabs[index].setUserVisibleHint(false);
            transaction.add(R.id.flHomeContent, tabs[index], tag(index));
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                if (i == index) {
                    transaction.show(tabs[i]);
                } else {
                    transaction.hide(tabs[i]);
                }
            }
            tabViews[i].setSelected(i == index);
            ((TextView) tabViews[i]).setTextColor(i == index ? SELECTED_COLOR : getResources().getColor(R.color.tab_normal_color));
        }
        // The hints follow the commit, when a new tab is attached and may use its context.
        transaction.runOnCommit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] != null && tabs[i].isAdded() && tabs[i].getUserVisibleHint() != (i == index)) {
                        tabs[i].setUserVisibleHint(i == index);
                    }
                }
            }
        });
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back on the home screen leaves the app once no overlay took it.
        if (!superHasConsume) {
            mContext.finish();
        }
    }
}
