/*
 * Shows an image verification screen for the login flow and acts on the outcome `ImageVerifyView`
 * reports through its callback. `onCreate` reads the phone, login key and flags from the launching
 * intent, gives the view two drawables, starts a self-repeating timer and installs the verify
 * callback. On success it either returns `RESULT_OK` to the caller or opens `WriteCodeActivity`
 * with the same extras; on failure it shakes the view. `EventBus` events can also close the
 * screen, and `onDestroy` stops the timer.
 */
package com.rs.yunstone.controller.login.imagecode;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Property;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.login.WriteCodeActivity;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.view.ImageVerifyView;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageVerifyActivity extends BaseActivity {

    @BindView(R.id.imageVerifyView)
    ImageVerifyView imageVerifyView;

    /**
     * Copied from the launching intent in `onCreate` and forwarded unchanged to
     * `WriteCodeActivity` on a successful verify.
     */
    private String phone;
    private String loginKey;
    private boolean isSend, isType, disabled, isFastLogin;
    private int i = 0;
    /**
     * Timer period in milliseconds, used both for the first post and for every repost.
     */
    private int TIME = 1000;
    private int previousTickCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_iamge_verify;
    }

    /**
     * Created on the thread that builds the activity, so the runnable runs on that thread's
     * looper.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每隔TIME毫秒重新投递自身并计数一次
            try {
                // Reposting before counting keeps the tick going even if the counting step throws.
                handler.postDelayed(this, TIME);
                // previousTickCount gets i before the increment, so it trails i by one. After the
                // third run i is 3 and previousTickCount is 2.
                previousTickCount = i++;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be registered before any `CallUserEvent` or `ExitEvent` is posted, or this screen
        // will not close on them.
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");
        loginKey = getIntent().getStringExtra("loginKey");
        isType = getIntent().getBooleanExtra("isType", false);
        disabled = getIntent().getBooleanExtra("disabled", false);
        isFastLogin = getIntent().getBooleanExtra("isFastLogin", false);
        imageVerifyView.setImageResList(Arrays.asList(R.drawable.img_refresh, R.drawable.img_refresh_2));
        // Starts the first tick one period after creation; each run then schedules the next.
        handler.postDelayed(runnable, TIME);
        imageVerifyView.setVerifyEventHandler(new ImageVerifyView.VerifyEventHandler() {
            @Override
            public void onVerify(boolean success) {
                if (success) {
                    // In fast-login mode the screen only reports success to whoever started it for
                    // a result, and finishes.
                    if (isFastLogin) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Extras missing from the incoming intent come through here as null
                        // strings or false flags; this screen stays on the back stack.
                        startActivity(new Intent(mContext, WriteCodeActivity.class).putExtra("phone", phone).putExtra("isType", isType).putExtra("disabled", disabled).putExtra("loginKey", loginKey));
                    }
                } else {
                    // 0.7 is used as the peak rotation in degrees of the shake, and 500 as its
                    // length in milliseconds.
                    startShakeByPropertyAnim(imageVerifyView, 0.7f, 500);
                }
            }
        });
    }

    /**
     * 组合动画ObjectAnimator.ofPropertyValuesHolder()
     * 利用ObjectAnimator将View进行抖动，实现晃动提示动画
     *
     * @param view           执行动画的View
     * @param shakeDegrees   抖动的角度
     * @param animationTime  动画时长（毫秒）
     */
    private void startShakeByPropertyAnim(View view, float shakeDegrees, long animationTime) {
        // A null view just returns, with no animation.
        if (view == null) return;
        Property<View, Float> rotationProperty = View.ROTATION;
        // Eleven keyframes at fractions 0.0 to 1.0 in steps of 0.1. The view swings between
        // -shakeDegrees and +shakeDegrees and starts and ends at 0, so it always comes back
        // upright. With 500 ms that is one keyframe every 50 ms.
        Keyframe rotationKeyframe0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe rotationKeyframe1 = Keyframe.ofFloat(0.1f, -shakeDegrees);
        Keyframe rotationKeyframe2 = Keyframe.ofFloat(0.2f, shakeDegrees);
        Keyframe rotationKeyframe3 = Keyframe.ofFloat(0.3f, -shakeDegrees);
        Keyframe rotationKeyframe4 = Keyframe.ofFloat(0.4f, shakeDegrees);
        Keyframe rotationKeyframe5 = Keyframe.ofFloat(0.5f, -shakeDegrees);
        Keyframe rotationKeyframe6 = Keyframe.ofFloat(0.6f, shakeDegrees);
        Keyframe rotationKeyframe7 = Keyframe.ofFloat(0.7f, -shakeDegrees);
        Keyframe rotationKeyframe8 = Keyframe.ofFloat(0.8f, shakeDegrees);
        Keyframe rotationKeyframe9 = Keyframe.ofFloat(0.9f, -shakeDegrees);
        Keyframe rotationKeyframe10 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(rotationProperty, rotationKeyframe0, rotationKeyframe1, rotationKeyframe2, rotationKeyframe3, rotationKeyframe4, rotationKeyframe5, rotationKeyframe6, rotationKeyframe7, rotationKeyframe8, rotationKeyframe9, rotationKeyframe10);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, rotation);
        objectAnimator.setDuration(animationTime);
        objectAnimator.start();
    }

    @OnClick(R.id.btn_title_left)
    public void onClick() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CallUserEvent event) {
        // Unregistering before reposting the same event type stops this instance from receiving
        // its own repost. A main-thread subscriber posting on the main thread would otherwise
        // loop; other subscribers still receive the relayed event.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new Events.CallUserEvent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.ExitEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without removing the pending runnable it would keep reposting itself after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
