/*
 * Shows one image passed in through the intent extra "url" and lets the user save it to storage,
 * replace it, or leave. A replacement is chosen through the image selection window, and the upload
 * result comes back in onImgUploadResult. That method sends the new image URL to the user service.
 * Once the server returns the updated user, it swaps the displayed image and stores that user
 * through UserHelper. The field url follows the image currently accepted, so Save fetches
 * whichever image the server last accepted.
 */
package com.rs.yunstone.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ImageUtils;
import com.rs.yunstone.webkit.ImageUploader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageInfoActivity extends BaseActivity implements ImageUploader {

    /**
     * URL of the image currently displayed. It is set from the intent and replaced only after the
     * server accepts a new photo.
     */
    String url;
    private String fUrl;
    @BindView(R.id.ivImage)
    ImageView ivImage;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        fUrl = url;

        // The default avatar drawable is shown until the remote image finishes loading.
        GlideApp.with(this)
                .load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.img_default_avatar_big))
                .into(ivImage);

    }

    @OnClick({R.id.tvEdit, R.id.btn_title_left, R.id.tvSave})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvEdit) {
            // Opens the picker with an upload path and 96 by 96 size values. This activity is
            // passed as the ImageUploader that receives the upload result.
            showImgSelectWindow("/Files/Files/UploadImg", null, 96, 96, this);
        } else if (view.getId() == R.id.btn_title_left) {
            finish();
        } else if (view.getId() == R.id.tvSave) {
            // Loads the current url as a Bitmap rather than into a view so it can be written to
            // storage. The value returned by saveBitmap fills the argument of the pic_save_success
            // message.
            GlideApp.with(mContext).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    toast(getString(R.string.pic_save_success, ImageUtils.saveBitmap(resource, false)));
                }

                // Nothing keeps the bitmap after onResourceReady, so there is nothing to release
                // when Glide clears the target.
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }


    @Override
    public void onImgUploadResult(String type, String content, String... urls) {

        // The body touches views, shows toasts and starts Glide loads, so it is run on the UI
        // thread.
        runOnUiThread(() -> {
            if (urls == null) {
                return;
            }
            // Only the first URL is used. An empty string counts as a failed upload and falls
            // through to the else branch.
            final String imgUrl = urls[0];
            if (!TextUtils.isEmpty(imgUrl)) {
                CallBack<User> callBack = new CallBack<User>() {

                    @Override
                    public void _onError(String error) {
                        toast(error);
                    }

                    @Override
                    public void onNext(User user) {
                        // The displayed URL changes only after the server accepts the update, so
                        // an error leaves Save pointing at the old image.
                        url = urls[0];
                        GlideApp.with(mContext).load(imgUrl).into(ivImage);
                        toast(R.string.save_success);

                        UserHelper.get().updateUser(user);
                    }
                };
                addRequest(callBack);
                User user = UserHelper.get().getUser();
                // The request body carries the uploaded URL under "userPhoto", a fixed type tag,
                // and the current user's rec value.
                SimpleRequest request = new SimpleRequest("userPhoto", imgUrl)
                        .addPair("type", "userphoto")
                        .addPair("rec", user.rec)
                        .build();
                // The call runs on the io scheduler and delivers on the main thread, so onNext and
                // _onError can update views. TransformerOther is applied through flatMap before
                // results reach the callback.
                HttpUtil.getUtil()
                        .getService(UserService.class)
                        .UpdateUserInfo(request)
                        .flatMap(new TransformerOther())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callBack);
            } else {
                toast(R.string.upload_fail);
            }
        });
    }

}
