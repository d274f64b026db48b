/*
 * Shows one picture in full screen by hosting a ReactionFragment built from the PictureBrowserBean
 * passed under "data", with the bean's title in a title bar. Each SingleTabEvent from EventBus
 * toggles that bar. Hiding slides it up by its own height and showing slides it back to 0, each
 * over 150 ms, and isTitleBarHide records which state was last asked for. The download button
 * passes the request on to the fragment.
 */
package com.rs.yunstone.controller;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.fragment.ReactionFragment;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PictureBrowserBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SingleHugePictureActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView      tv_title;
    @BindView(R.id.title_bar)
    View          titleBar;
    ReactionFragment reactionFragment;

    PictureBrowserBean pictureBrowserBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_huge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureBrowserBean = getIntent().getParcelableExtra("data");
        tv_title.setText(pictureBrowserBean.title);
        reactionFragment = ReactionFragment.newInstance(pictureBrowserBean, 1);

        // commitAllowingStateLoss commits even if the activity state has already been saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, reactionFragment).commitAllowingStateLoss();

        // Registration is matched by the unregister in onDestroy, and the guard prevents the
        // exception EventBus throws on a double register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(Events.SingleTabEvent singleTabEvent) {
        onSingleTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The flag flips as soon as an animation starts. A second tap during the 150 ms therefore
     * turns the bar back toward the other end.
     */
    boolean isTitleBarHide = false;

    public void onSingleTab() {
        if (isTitleBarHide()) {
            showBars();
        } else {
            hideBars();
        }
    }

    private void showBars() {
        isTitleBarHide = false;
        ObjectAnimator.ofFloat(titleBar, "translationY", 0).setDuration(150).start();
    }

    private void hideBars() {
        isTitleBarHide = true;
        // Moving by minus the bar's height places it fully above its resting place; for example, a
        // 120 px bar goes to -120.
        ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight()).setDuration(150).start();
    }

    private boolean isTitleBarHide() {
        return isTitleBarHide;
    }

    @OnClick(R.id.ivDownload)
    public void download() {
        reactionFragment.download(true);
    }
}
