/*
 * Shows a bottom share sheet over a dimmed backdrop and sends the ShareInfo passed under "DATA" to
 * WeChat, QQ, the clipboard or an in-app chat. After the first layout the backdrop fades in and
 * the content panel slides up. close() plays both animations in reverse over the same 250 ms, then
 * finishes. All taps go through one onClick switch. Chat sharing needs a login: a logged-out user
 * is sent to the login page with this activity marked in ClickEventDispatcher, and the share
 * finishes when a LoginEvent arrives through EventBus.
 */
package com.rs.yunstone.controller;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.ShareEnableActivity;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareActivity extends ShareEnableActivity {
    @BindView(R.id.qq_friend)
    LinearLayout qqFriend;
    @BindView(R.id.vEmpty)
    View         vEmpty;
    @BindView(R.id.wx_friend)
    LinearLayout wxFriend;
    @BindView(R.id.wx_circle)
    LinearLayout wxCircle;
    @BindView(R.id.qq_zone)
    LinearLayout qqZone;
    @BindView(R.id.activity_share_content)
    LinearLayout activityShareContent;
    @BindView(R.id.flContent)
    View         flContent;

    ShareInfo shareInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        vEmpty.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself to run
                // the intro animation only once.
                vEmpty.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                vEmpty.setAlpha(0);
                ObjectAnimator.ofFloat(vEmpty, "alpha", 1f).setDuration(250).start();
                // The panel's height is only known after layout, which is why this runs in the
                // callback. For example, a 600 px panel starts 600 px below its resting place and
                // animates back to 0.
                activityShareContent.setTranslationY(activityShareContent.getHeight());
                ObjectAnimator.ofFloat(activityShareContent, "translationY", 0f).setDuration(250).start();
            }
        });

        shareInfo = getIntent().getParcelableExtra("DATA");
        // Without share data the intro still plays, but the navigation bar padding listener is
        // never added.
        if (shareInfo == null) return;
        // This listener stays attached, so the bottom padding is worked out again on each layout.
        // It equals the navigation bar height only when both checks pass, and is 0 otherwise.
        flContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ScreenUtil.navigationBarExist(ShareActivity.this) && ScreenUtil.checkDeviceHasNavigationBar(mContext)) {
                    flContent.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(ShareActivity.this));
                } else {
                    flContent.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    private void close() {
        ObjectAnimator.ofFloat(vEmpty, "alpha", 0.0f).setDuration(250).start();
        ObjectAnimator.ofFloat(activityShareContent, "translationY", activityShareContent.getHeight()).setDuration(250).start();
        // The delay matches the 250 ms animations, so finish() runs after the panel has slid out.
        // overridePendingTransition(0, 0) stops a second, default exit animation.
        activityShareContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 250);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @OnClick({R.id.wx_friend, R.id.wx_circle, R.id.qq_friend, R.id.qq_zone, R.id.cancel_share_layout, R.id.vEmpty, R.id.lsChat, R.id.copyLink})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dimmed backdrop closes the sheet the same way the cancel row does.
            case R.id.vEmpty:
            case R.id.cancel_share_layout:
                close();
                break;
            case R.id.wx_friend:
                // The type passed to shareToWx is 0 for a friend chat and 1 for the circle.
                wxShare(0);
                break;
            case R.id.wx_circle:
                wxShare(1);
                break;
            case R.id.qq_friend:
                shareToQQFriend(shareInfo);
                break;
            case R.id.qq_zone:
                shareToQzone(shareInfo);
                break;
            case R.id.copyLink:
                // The link is held before the copy. Any clipboard exception is caught and ignored,
                // so the sheet still closes and the copy toast still shows. The clip's label is
                // the title and its text is contentUrl.
                WebViewHelper.holdTempLink(shareInfo.linkData);
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(shareInfo.title, shareInfo.contentUrl));
                } catch (Exception e) {
                }
                close();
                toast(R.string.copy_ok);
                break;
            case R.id.lsChat:
                if (!User.isLogin()) {
                    ClickEventDispatcher.markDelayEventObj(this);
                    openLoginPage();
                    // Returning here skips close(), so the sheet stays open behind the login page
                    // until onEventMainThread handles the login.
                    return;
                } else {
                    startActivity(new Intent(mContext, ConversationListActivity.class).putExtra("shareInfo", shareInfo));
                }
                close();
                break;
        }
    }

    private void wxShare(int type) {
        shareToWx(shareInfo, type);
    }

    @Subscribe
    public void onEventMainThread(Events.LoginEvent event) {
        if (event.isLogin) {
            // Only the activity marked before login acts on the event, so logins started elsewhere
            // do not open a chat share. release() clears the mark before the chat list opens.
            if (ClickEventDispatcher.isDelayEventObj(this)) {
                ClickEventDispatcher.release();
                startActivity(new Intent(mContext, ConversationListActivity.class).putExtra("shareInfo", shareInfo));
                close();
            }
        }
    }
}
