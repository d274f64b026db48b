/*
 * Image browser over a list of PictureBrowserBean items passed in the intent under "datas",
 * starting at the "index" extra. The current index selects the title, the "n/total" counter, the
 * image shown in hugeImageView and the item the download button saves. The previous and next
 * buttons move the index within the list bounds and refresh those views.
 */
package com.rs.yunstone.controller;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.model.PictureBrowserBean;
import com.rs.yunstone.util.ImageUtils;
import com.rs.yunstone.view.LSProgressView2;
import com.rs.yunstone.view.SubsamplingScaleImageView;

import java.util.ArrayList;

public class LargeImageActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    RelativeLayout ivBack;
    @BindView(R.id.hugeImageView)
    ImageView hugeImageView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.llBottomBar)
    View llBottomBar;

    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.pbWaiting)
    LSProgressView2 pbWaiting;
    @BindView(R.id.tvImageIndex)
    TextView tvImageIndex;
    @BindView(R.id.ivDownload)
    View ivDownload;

    /**
     * Supplied by the intent. Every read uses index, which must stay between 0 and items.size() -
     * 1.
     */
    ArrayList<PictureBrowserBean> items;
    @BindView(R.id.largeView)
    SubsamplingScaleImageView largeView;

    /**
     * Zero-based position of the item shown; the counter displays it plus one.
     */
    int index = 0;
    /**
     * Set by showBars and hideBars to record whether the bars are slid out of view.
     */
    boolean isTitleBarHide = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_large_image;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra("datas");
        index = getIntent().getIntExtra("index", 0);
        PictureBrowserBean resource = items.get(index);
        tv_title.setText(resource.title);
        // For example, index 0 in a list of 5 items shows "1/5".
        tvImageIndex.setText((index + 1) + "/" + items.size());
        pbWaiting.setPlaying(true);

        loadHugeImage(resource.url);

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the current item through PathUtil.getUrl and writes it out with
                // saveBitmap. submit(1000, 1000) requests a bitmap at that size instead of binding
                // it to a view. Both listener methods return false so Glide carries on with its
                // normal handling.
                GlideApp.with(mContext).asBitmap().load(PathUtil.getUrl(items.get(index).url))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                toast(getString(R.string.pic_download_fail));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                toast(getString(R.string.pic_save_success, ImageUtils.saveBitmap(resource, false)));
                                return false;
                            }
                        }).submit(1000, 1000);
            }
        });
    }

    private void loadHugeImage(String url) {
        // A null URL only shows a toast and leaves the previous image on screen.
        if (url==null) {
            toast(getString(R.string.invalid_image_url));
            return;
        }
        // Shows the item URL with a fixed scaling query appended. The download button fetches the
        // URL through PathUtil.getUrl without it.
        GlideApp.with(mContext).load(url + "?scaling=1|240|240|1").into(hugeImageView);

    }


    private void showBars() {
        isTitleBarHide = false;
        ObjectAnimator.ofFloat(titleBar, "translationY", 0).setDuration(150).start();
        ObjectAnimator.ofFloat(llBottomBar, "translationY", 0).setDuration(150).start();

    }

    private void hideBars() {
        isTitleBarHide = true;
        // Slides the title bar up by its own height and the bottom bar down by its own height over
        // 150 ms. showBars returns both to translation 0.
        ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight()).setDuration(150).start();
        ObjectAnimator.ofFloat(llBottomBar, "translationY", llBottomBar.getHeight()).setDuration(150).start();
    }

    private boolean isTitleBarHide() {
        return isTitleBarHide;
    }


    @OnClick(R.id.ivBack)
    public void onBack() {
        finish();
    }

    @OnClick({R.id.tvLast, R.id.tvNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLast:
                // Decrements first and then checks. At index 0 the step gives -1, which is reset
                // to 0 with a toast and no reload.
                index--;
                if (index < 0) {
                    index = 0;
                    toast(getString(R.string.already_first));
                    return;
                }
                PictureBrowserBean resource = items.get(index);
                // The waiting indicator is hidden before the new item is loaded.
                pbWaiting.setVisibility(View.GONE);
                loadHugeImage(resource.url);
                tv_title.setText(resource.title);
                tvImageIndex.setText((index + 1) + "/" + items.size());
                break;
            case R.id.tvNext:
                index++;
                // At the last item the step overshoots and is pulled back; with 5 items, index 4
                // becomes 5, returns to 4, and shows a toast.
                if (index >= items.size()) {
                    index = items.size() - 1;
                    toast(getString(R.string.already_last));
                    return;
                }
                PictureBrowserBean resource2 = items.get(index);
                pbWaiting.setVisibility(View.GONE);
                loadHugeImage(resource2.url);
                tv_title.setText(resource2.title);
                tvImageIndex.setText((index + 1) + "/" + items.size());
                break;
        }
    }


}
