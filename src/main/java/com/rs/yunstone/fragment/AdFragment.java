/*
 * Shows one randomly picked ad image over the screen with a skip countdown, then removes itself.
 * The countdown and click handlers start only after Glide delivers the bitmap. Every way out goes
 * through step: no ads, a failed load, the countdown ending, a skip tap or an ad tap. onDestroy
 * clears the static instance and posts AdFinishEvent, so listeners learn the ad is gone however it
 * closed.
 */
package com.rs.yunstone.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rs.yunstone.R;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.helper.AdHelper;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.TopAdvertisingDataInfo;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AdFragment extends PreloadWebViewFragment {

    /**
     * The live fragment from onCreate to onDestroy, and null at any other time.
     */
    public static AdFragment instatnce;
    @BindView(R.id.ivAd)
    ImageView ivAd;
    @BindView(R.id.tvStep)
    TextView tvStep;
    int second = 3;
    /**
     * With second at 3 the label reads 3 when the image shows, then 2, 1 and 0 on later ticks. The
     * fourth tick takes second to -1 and closes the ad, about four seconds in all.
     */
    Runnable countdown = new Runnable() {
        @Override
        public void run() {
            second--;
            if (second == -1) {
                AdFragment.this.step();
            } else {
                tvStep.setText(String.format(mContext.getString(R.string.skip_ad), second));
                tvStep.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instatnce = this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instatnce = null;
        EventBus.getDefault().post(new Events.AdFinishEvent());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        preventDialog();
        List<TopAdvertisingDataInfo> all = AdHelper.getAd();
        if (all == null || all.size() == 0) {
            step();
            return;
        }
        final TopAdvertisingDataInfo ad = all.get((new Random()).nextInt(all.size()));
        // A zero or negative duration keeps the default of 3.
        if (ad.second > 0) {
            second = ad.second;
        }

        GlideApp.with(mContext).asBitmap()
                .load(ad.imgPath)
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .transition(BitmapTransitionOptions.withCrossFade(500))
                .listener(new RequestListener<Bitmap>() {
                    // Both callbacks return false so Glide keeps its normal handling and still
                    // sets a ready bitmap into ivAd.
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {
                        AdFragment.this.step();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model, Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Because the countdown starts only here, a slow download does not eat
                        // into the display time.
                        tvStep.setVisibility(View.VISIBLE);
                        tvStep.setText(String.format(mContext.getString(R.string.skip_ad), second));
                        ivAd.postDelayed(countdown, 1000);
                        tvStep.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AdFragment.this.step();
                            }
                        });
                        // A tap anywhere on the root view opens the ad's target with WindowParams,
                        // then closes the ad.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdFragment.this.startFragment(ad.WindowParams);
                                step();
                            }
                        });
                        return false;
                    }
                }).into(ivAd);
    }

    private void preventDialog() {
        this.dismissProgressDialog();
    }

    private void step() {
        ivAd.removeCallbacks(countdown);
        // Cancelling the pending tick first keeps it from running on a removed fragment.
        // commitAllowingStateLoss lets the removal go ahead from async callbacks after the state
        // is saved, where commit would throw.
        mContext.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.anim.my_anim_fade_out)
                .remove(this)
                .commitAllowingStateLoss();
    }
}
