/*
 * Shows one picture in a browser page: a preview bitmap loaded by Glide appears first, and the
 * full original is shown in a subsampling view once it exists on disk. The "view original" label
 * (tvViewOrigin, also held as btn) starts a download on an IO thread that reports progress back to
 * the label, then hands the file to the large view. Whether the label shows follows the host
 * ReactionActivity's title bar and single-tap events sent through EventBus, which every registered
 * instance receives. download(true) also copies the original into public external storage, and
 * hasLoad and loadToLocal merge overlapping download requests.
 */
package com.rs.yunstone.fragment;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.controller.ReactionActivity;
import com.rs.yunstone.http.ApiException;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PictureBrowserBean;
import com.rs.yunstone.util.ImageUtils;
import com.rs.yunstone.util.OKHttpUtil;
import com.rs.yunstone.util.UriCompat;
import com.rs.yunstone.view.BackgroundProgress;
import com.rs.yunstone.view.ImageSource;
import com.rs.yunstone.view.SubsamplingScaleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReactionFragment extends BaseFragment {
    /**
     * Page position from the four-argument factory, used to fetch the refreshed bean from
     * ReactionActivity; it reads as 0 when the two-argument factory was used.
     */
    int index;
    /**
     * Whether the label should be showing; the fade-out end listener checks it, so a show that
     * arrives during the 150 ms fade is not undone.
     */
    private boolean isShow = true;
    SubsamplingScaleImageView largeView, smallView;
    private BackgroundProgress tvViewOrigin;
    /**
     * Assigned tvViewOrigin in onCreateView, so onResume and the show/hide methods need the view
     * to exist already.
     */
    View btn;
    private PictureBrowserBean bean;
    /**
     * Set when a download starts and cleared only in onError, so it stays true during and after a
     * successful download and blocks a second request.
     */
    boolean hasLoad = false;
    /**
     * Set when download(true) arrives while a download is already running, so that download's
     * onNext also copies the file to public storage.
     */
    boolean loadToLocal = false;//是否下载图片到本地
    /**
     * Stays null unless the original was already on disk when the view was created.
     */
    private Uri uri;

    /**
     * Leaves out isShow and index, so onCreateView reads them as true and 0.
     */
    public static ReactionFragment newInstance(PictureBrowserBean bean, int gravity) {
        ReactionFragment fragment = new ReactionFragment();
        Bundle b = new Bundle();
        b.putParcelable("bean", bean);
        b.putInt("gravity", gravity);
        fragment.setArguments(b);
        return fragment;
    }


    public static ReactionFragment newInstance(PictureBrowserBean bean, boolean isShow, int gravity, int index) {
        ReactionFragment fragment = new ReactionFragment();
        Bundle b = new Bundle();
        b.putParcelable("bean", bean);
        b.putBoolean("isShow", isShow);
        b.putInt("gravity", gravity);
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Only a ReactionActivity host changes the label here; any other host keeps the state set
        // in onCreateView.
        if (activity instanceof ReactionActivity) {
            if (((ReactionActivity) activity).isTitleBarHide()) {
                isShow = false;
                btn.setVisibility(View.GONE);
                btn.setAlpha(0);
            } else {
                isShow = true;
                // The label comes back only while the original has not been loaded, since once it
                // is loaded there is nothing left to fetch.
                if (bean == null || !bean.hasLoadOriginImage()) {
                    btn.setVisibility(View.VISIBLE);
                    btn.setAlpha(1);
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.item_image_reaction, null);
        largeView = inflate.findViewById(R.id.largeView);
        smallView = inflate.findViewById(R.id.smallView);
        tvViewOrigin = inflate.findViewById(R.id.tvViewOrigin);
        ProgressBar progressView = inflate.findViewById(R.id.progressView);


        // Progress runs from 0 to 100, and onUIProgressChanged passes percent * 100, so a fraction
        // of 0.42 draws 42.
        tvViewOrigin.setDrawProgressTxt(false);
        tvViewOrigin.setMax(100);
        tvViewOrigin.setProgress(0);


        // The arguments must hold a bean, because imgSize is read from it right away without a
        // null check.
        bean = getArguments().getParcelable("bean");
        isShow = getArguments().getBoolean("isShow", true);
        int gravity = getArguments().getInt("gravity");
        index = getArguments().getInt("index");
        // The size suffix is added only for a positive imgSize; zero or negative shows the bare
        // label.
        if (bean.imgSize <= 0)
            tvViewOrigin.setText(getString(R.string.look_origin));
        else
            tvViewOrigin.setText(getString(R.string.look_origin) + bean.getSize());
        // Gravity 1 centres the label at the bottom with no right margin; any other value pins it
        // bottom-right and keeps the layout's margin.
        if (gravity == 1) {
            FrameLayout.LayoutParams tv = (FrameLayout.LayoutParams) tvViewOrigin.getLayoutParams();
            tv.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            tv.rightMargin = 0;
            tvViewOrigin.setLayoutParams(tv);
        } else {
            FrameLayout.LayoutParams tv = (FrameLayout.LayoutParams) tvViewOrigin.getLayoutParams();
            tv.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            tvViewOrigin.setLayoutParams(tv);
        }
        tvViewOrigin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvViewOrigin.setAlpha(isShow ? 1 : 0);


        //1.优先按照originImagePath找原图显示 2.找不到原图时，显示小图
        //如果没有下载原图 找不到originImagePath
        if (bean != null && bean.hasLoadOriginImage()) {
            // Order of display: an original already on disk goes straight to the large view, and
            // otherwise the small preview is all that shows.
            uri = UriCompat.createUri(this.mContext, bean.originImagePath());
        }

        btn = tvViewOrigin;
        // The spinner stays up until Glide delivers the preview bitmap.
        progressView.setVisibility(View.VISIBLE);
        largeView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                // Once the full image has decoded, the preview is hidden so it does not show under
                // the large view.
                smallView.setVisibility(View.GONE);
            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });


        // The preview always loads from bean.url, even when an original exists; the large view
        // covers it until onImageLoaded hides it.
        GlideApp.with(this.mContext)
                .asBitmap()
                .load(bean.url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        progressView.setVisibility(View.GONE);
                        smallView.setImage(ImageSource.bitmap(resource));
                    }
                });

        if (uri != null) {
            largeView.setImage(ImageSource.uri(uri));
            tvViewOrigin.setVisibility(View.GONE);
        } else {
            tvViewOrigin.setVisibility(View.VISIBLE);
        }


        // A tap downloads for display only; nothing is copied to public storage.
        tvViewOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看原图
                download(false);
            }
        });

        // A tap on either image posts SingleTabEvent, which every registered ReactionFragment
        // receives, so all live pages toggle their label, not only this one.
        largeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Events.SingleTabEvent());
            }
        });

        smallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Events.SingleTabEvent());
            }
        });


        return inflate;
    }


    //isSave 下载到公共外存储空间
    public void download(boolean isSave) {

        // When saving, a file already saved publicly only gets a toast, and an original in private
        // storage is copied without any network request; otherwise the code falls through to the
        // network download, which copies the file on success.
        if (isSave) {//下载到公共外存空间
            if (bean.hasLoadOriginImageToLocal()) {
                toast("图片已经下载在本地");
                return;
            } else if (bean.hasLoadOriginImage()) {
                downloadImageFromPrivateData();
                return;
            }
        }

        // If a download is running or has finished, a save request just sets loadToLocal and a
        // plain request does nothing.
        if (hasLoad) {
            if (isSave) loadToLocal = true;
            return;
        }
        hasLoad = true;


        OKHttpUtil.UIProgressResponseListener listener = new OKHttpUtil.UIProgressResponseListener() {
            @Override
            public void onUIProgressStart(long totalBytes) {
                // Each progress callback is guarded by isVisible, so updates that arrive after the
                // page is off screen do not touch its views.
                if (isVisible()) {
                    tvViewOrigin.setText(getString(R.string.load_origin));
                }
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                if (isVisible()) {
                    tvViewOrigin.setProgress(percent * 100);
                }
            }

            @Override
            public void onUIProgressFinish() {
                if (isVisible()) {
                    tvViewOrigin.setVisibility(View.GONE);
                }
            }
        };

        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both flags are cleared so the next tap retries, and the label goes back to the
                // same text onCreateView gave it.
                hasLoad = false;
                loadToLocal = false;
                if (isVisible()) {
                    tvViewOrigin.setProgress(0);
                    tvViewOrigin.setVisibility(View.VISIBLE);
                    if (bean.imgSize <= 0)
                        tvViewOrigin.setText(getString(R.string.look_origin));
                    else
                        tvViewOrigin.setText(getString(R.string.look_origin) + bean.getSize());
                    toast(getString(R.string.download_failed));
                }
            }

            @Override
            public void onNext(String s) {
                // The returned path s is not used; the large view loads from
                // bean.originImagePath() instead.
                largeView.setImage(ImageSource.uri(UriCompat.createUri(ReactionFragment.this.mContext, bean.originImagePath())));
                tvViewOrigin.setVisibility(View.GONE);

                // isSave is captured from this call, and loadToLocal covers save requests that
                // arrived while this download was running.
                if (isSave || loadToLocal) {
                    downloadImageFromPrivateData();
                }
            }
        };
        addRequest(subscriber);
        // The empty string is only a trigger, so that the map step runs on the IO scheduler while
        // the results arrive on the main thread.
        Observable.just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String file;
                        // The full image comes from scanUrl, not from the preview's url, and the
                        // local file name is taken from scanUrl too.
                        file = ImageUtils.loadHugeBitmap(PathUtil.getUrl(bean.scanUrl), PathUtil.getFileName(bean.scanUrl), listener);
                        // A result that is not an image becomes an ApiException, which sends the
                        // subscriber down the onError path.
                        if (ImageUtils.isNotImage(file)) {
                            throw new ApiException(mContext.getString(R.string.download_failed));
                        }
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //下载图片
    private void downloadImageFromPrivateData() {
        // Both callbacks dismiss this dialog, so it closes on success and on failure alike.
        showProgressDialog("正下载到本地...");

        CallBack<String> callBack = new CallBack<String>() {

            @Override
            public void _onError(String message) {
                toast(message);
                dismissProgressDialog();
            }

            @Override
            public void onNext(String s) {
                toast("下载成功，文件保存在" + s);
                dismissProgressDialog();
            }
        };

        Observable.just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        String file;
                        // Copies the private original into the lssc_img folder under the external
                        // storage root, named after scanUrl.
                        file = ImageUtils.loadHugeBitmapForPrivateData(bean.originImagePath(), PathUtil.getFileName(bean.scanUrl), android.os.Environment.getExternalStorageDirectory().toString() + "/lssc_img/");
                        if (ImageUtils.isNotImage(file)) {
                            throw new ApiException(mContext.getString(R.string.download_failed));
                        }
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(Events.ImageSizeGetEvent event) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ReactionActivity) {
            bean = ((ReactionActivity) activity).getBean(index);
            if (!bean.hasLoadOriginImage())
                tvViewOrigin.setText("查看原图" + bean.getSize());
        }
    }


    @Subscribe
    public void onEventMainThread(Events.SingleTabEvent event) {
        onSingleTab();
    }

    private void onSingleTab() {
        // Once the original has loaded, taps no longer toggle the label.
        if (bean.hasLoadOriginImage())
            return;
        if (isShow) {
            onHideBtn();
        } else {
            onShowBtn();
        }
    }

    public void onHideBtn() {
        isShow = false;
        // Fades out over 150 ms and sets GONE at the end only if no show request came in
        // meanwhile.
        btn.animate()
                .alpha(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!isShow)
                            btn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).setDuration(150).start();
    }

    public void onShowBtn() {
        isShow = true;
        // The label is made visible before the fade-in, so the animation runs from whatever alpha
        // it had.
        btn.setVisibility(View.VISIBLE);
        btn.animate().alpha(1f).setDuration(150).start();

    }

    public String getBeanName() {
        // Reads the bean set in onCreateView or by ImageSizeGetEvent, so calling it before the
        // view exists dereferences a null bean.
        return bean.title;
    }
}
