/*
 * Hosts one of two child fragments in the flNewFifthParent container and swaps between them as the
 * signed-in user's shopLevel changes: level 0 shows NewFifthFragment, any other level shows
 * NewFifthIndentityFragment. It listens on EventBus from onCreate to onDestroy. A UserEvent
 * re-runs the selection. CallUserUpdateEvent and RefreshPersonalPageEvent reload the current user
 * and broadcast a USER_INFO_CHANGE script call to every web fragment held by FragmentStack.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rs.yunstone.R;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFifthParentFragment extends PreloadWebViewFragment {

    public static NewFifthParentFragment newInstance() {
        NewFifthParentFragment fragment = new NewFifthParentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setContentFragment();
    }

    /**
     * Null until the first selection succeeds; it then records which child kind is shown so later
     * calls can decide whether to swap.
     */
    Fragment currentFragment = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.UserEvent event) {
        setContentFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CallUserUpdateEvent event) {
        // Runs on the main thread. The user store is updated before the script broadcast, so the
        // new user is already in UserHelper when the web pages are told of the change.
        User.updateCurrentUser(new CallBack<User>() {
            @Override
            public void onNext(User user) {
                UserHelper.get().updateUser(user);
                FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('USER_INFO_CHANGE','');");
            }

            @Override
            public void _onError(String message) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.RefreshPersonalPageEvent event) {
        User.updateCurrentUser(new CallBack<User>() {
            @Override
            public void onNext(User user) {
                UserHelper.get().updateUser(user);
                FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('USER_INFO_CHANGE','');");
            }

            @Override
            public void _onError(String message) {

            }
        });
    }

    private void setContentFragment() {
        User user = UserHelper.get().getUser();
        // With no user signed in nothing is attached, and currentFragment stays null so the next
        // call takes the first-time branch.
        if (user == null) {
            return;
        }
        if (currentFragment != null) {
            // Example: the plain page is shown and shopLevel becomes 2, so this branch replaces it
            // with the identity page. If the identity page is shown and shopLevel is 3, neither
            // swap branch matches and a LevelChangeEvent is posted instead of replacing the child.
            if (currentFragment instanceof NewFifthFragment && user.shopLevel != 0) {
                currentFragment = NewFifthIndentityFragment.newInstance();
                // commitAllowingStateLoss lets the swap run even when an event arrives after the
                // fragment's state has been saved. The cost is that the change may be missing if
                // that saved state is later restored.
                getChildFragmentManager().beginTransaction().replace(R.id.flNewFifthParent, currentFragment).commitAllowingStateLoss();
            } else if (currentFragment instanceof NewFifthIndentityFragment && user.shopLevel == 0) {
                currentFragment = NewFifthFragment.newInstance();
                getChildFragmentManager().beginTransaction().replace(R.id.flNewFifthParent, currentFragment).commitAllowingStateLoss();
            } else {
                EventBus.getDefault().post(new Events.LevelChangeEvent());
            }
        } else {
            if (user.shopLevel == 0) {
                currentFragment = NewFifthFragment.newInstance();
            } else {
                currentFragment = NewFifthIndentityFragment.newInstance();
            }
            getChildFragmentManager().beginTransaction().replace(R.id.flNewFifthParent, currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_fifth_parent;
    }
}
