/*
 * Base for the app's fragments that ties each fragment's lifecycle to shared app services.
 * onAttach keeps the host activity in mContext, and the helper methods hand work to that host as a
 * BaseActivity: dialogs, login, chat, map and keyboard. onCreate registers the fragment in
 * FragmentStack, and web fragments also in its IWebFragment list. onDestroy undoes both after
 * unsubscribing every tracked Subscriber and leaving EventBus. onBackPressed lets open overlays
 * take Back first and records the outcome in superHasConsume for subclasses to read.
 */
package com.rs.yunstone.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rs.yunstone.R;
import com.rs.yunstone.controller.ActionSheet;
import com.rs.yunstone.fragment.FloatingCaseFragment;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.SystemBarTintManager;
import com.rs.yunstone.webkit.ILocationListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import linwg.ImageBrowser;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class BaseFragment extends Fragment {

    /**
     * Host activity, set in onAttach and null before attachment; the cast there throws
     * ClassCastException if the host is not a FragmentActivity.
     */
    protected FragmentActivity mContext;

    /**
     * Subscribers handed in through addRequest; each is unsubscribed in onDestroy so a finished
     * request does not deliver results to a destroyed fragment.
     */
    List<Subscriber> requestList = new ArrayList<>();
    protected Subscriber specialSubscriber;
    /**
     * Reset to false at the start of onBackPressed and set true when an overlay took Back; an
     * overriding subclass should call super first and read this to decide whether to act itself.
     */
    protected boolean superHasConsume = false;
    public boolean mHaveLoadData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is fixed, so every subclass reports as the same page, and onPause must end
        // exactly this name.
        MobclickAgent.onPageStart("BaseFragment"); // 统计页面
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaseFragment");
    }

    protected void initTitleBar(View v) {
        // From KitKat the title bar grows by the status bar height so it also covers the status
        // bar area; e.g. a 144 px bar with a 72 px status bar becomes 216 px.
        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusbarHeight = new SystemBarTintManager(getActivity()).getConfig().getStatusBarHeight();
            int barHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            v.getLayoutParams().height = barHeight + statusbarHeight;
            v.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is mirrored by pull and remove in onDestroy; the two must stay paired
        // or the stack keeps references to destroyed fragments.
        FragmentStack.get().push(this);
        if (this instanceof IWebFragment) {
            FragmentStack.get().add((IWebFragment) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (specialSubscriber != null) {
            specialSubscriber.unsubscribe();
        }
        cancelRequest();
        // Unregisters only when registered, since a subclass may never have registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        FragmentStack.get().pull(this);
        if (this instanceof IWebFragment) {
            FragmentStack.get().remove((IWebFragment) this);
        }
    }

    /**
     * Requires the host to be a BaseActivity; these dialog helpers cast without checking and throw
     * ClassCastException otherwise.
     */
    public void showProgressDialog() {
        ((BaseActivity) mContext).showProgressDialog();
    }

    public void showProgressDialog(String msg) {
        ((BaseActivity) mContext).showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        ((BaseActivity) mContext).dismissProgressDialog();
    }

    public void addRequest(Subscriber subscriber) {
        requestList.add(subscriber);
    }

    private void cancelRequest() {
        for (int i = 0; i < requestList.size(); i++) {
            requestList.get(i).unsubscribe();
        }
    }

    public void toast(final String content) {
        // Null or empty text is ignored; posting to the UI thread lets callers toast from
        // background threads, but mContext must already be set.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No emptiness check here; an unknown resource id makes makeText throw
     * Resources.NotFoundException.
     */
    public void toast(final int stringRes) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, stringRes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void openLoginPage() {
        // Does nothing when the host is not a BaseActivity, as do openChatWindow and hideKeyBord.
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.openLoginPage();
        }
    }

    public void openChatWindow(String receiverId, String openType) {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.openChatWindow(receiverId, openType);
        }

    }

    public void positionMap(String location, String radius, ILocationListener locationListener) {
        // Uses getActivity() and casts without checking, so the fragment must be attached to a
        // BaseActivity when this is called.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.positionMap(location, radius, locationListener);
    }

    public void hideKeyBord() {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.hideKeyBord();
        }
    }


    private BaseFragment from;

    public BaseFragment getFrom() {

        return from;
    }

    public void setFrom(BaseFragment from) {
        this.from = from;
    }


    /**
     * Asks ImageBrowser, then ActionSheet, then FloatingCaseFragment, and stops at the first that
     * consumes Back; the keyboard is hidden in every case.
     */
    public void onBackPressed() {
        superHasConsume = false;
        hideKeyBord();
        if (ImageBrowser.onBackPressed(mContext)) {
            superHasConsume = true;
        } else if (ActionSheet.onBackPressed(mContext)) {
            superHasConsume = true;
        } else if (FloatingCaseFragment.onBackPressed(mContext)) {
            superHasConsume = true;
        }
    }

    protected void startWebActivity(WindowParams param){
        // The param travels under the "window_params" extra, so that key must match the one
        // MultiWebActivity reads.
        startActivity(new Intent(mContext, MultiWebActivity.class)
                .putExtra("window_params", param));

    }

    /**
     * Empty hook for subclasses to override.
     */
    public void preResume() {

    }
}
