/*
 * Base activity that lets subclasses share a ShareInfo to QQ friends, Qzone or WeChat, and that
 * passes back an address-book pick. The QQ paths create the Tencent instance lazily, build a
 * parameter Bundle and register this activity as the IUiListener. A progress dialog is shown
 * before the QQ app opens and is dismissed on return, in onActivityResult or onResume, whichever
 * runs. The result callbacks, the address-book hook and the upload setters are empty here for
 * subclasses to override.
 */
package com.rs.yunstone.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rs.yunstone.R;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.UserFromAddressBook;
import com.rs.yunstone.util.ShareUtil;
import com.rs.yunstone.webkit.JsInteration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Map;

public abstract class ShareEnableActivity extends BaseActivity implements IUiListener {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private Tencent mTencent;
    private IWXAPI api;

    protected String requestJs;
    protected String locationRequestJs;

    public ShareEnableActivity() {
    }

    /**
     * 分享到QQ好友
     *
     * @param shareInfo
     */
    public void shareToQQFriend(ShareInfo shareInfo) {
        // The dialog covers the time the QQ app takes to open; the return paths in
        // onActivityResult and onResume dismiss it.
        showProgressDialog(R.string.open_qq);
        // Created once on first use and reused by both QQ share methods.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.summary);
        // Prefers externalContentUrl and falls back to contentUrl when the external one is null or
        // empty.
        params.putString("targetUrl", TextUtils.isEmpty(shareInfo.externalContentUrl)
                ? shareInfo.contentUrl
                : shareInfo.externalContentUrl);
        params.putString("imageUrl", shareInfo.coverUrl);
        // With no cover, the first entry of imageUrls is used; if that list is also null or empty,
        // imageUrl keeps the empty cover value.
        if (TextUtils.isEmpty(shareInfo.coverUrl)) {
            if (shareInfo.imageUrls != null && shareInfo.imageUrls.size() > 0) {
                params.putString("imageUrl", shareInfo.imageUrls.get(0));
            }
        }
        mTencent.shareToQQ(this, params, this);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareInfo
     */
    public void shareToQzone(ShareInfo shareInfo) {
        showProgressDialog(R.string.open_qq);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.summary);
        params.putString("targetUrl", TextUtils.isEmpty(shareInfo.externalContentUrl)
                ? shareInfo.contentUrl
                : shareInfo.externalContentUrl);
        // Qzone takes a list of images; copying into a new list means an empty list is sent when
        // imageUrls is null.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (shareInfo.imageUrls != null) {
            imageUrls.addAll(shareInfo.imageUrls);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, this);
    }

    /**
     * 分享到微信
     *
     * @param shareInfo
     * @param scene
     */
    protected void shareToWx(ShareInfo shareInfo, int scene) {
        // WeChat sharing is delegated to ShareUtil with this activity as listener, and the scene
        // value is passed through unchanged.
        ShareUtil.shareToWx(mContext, shareInfo, this, scene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears any dialog left by a share call before the result is handled.
        dismissProgressDialog();
        // Results go to the Tencent SDK only once a QQ share has created the instance.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        // 449: request code for picking a user from the address book
        if (requestCode == JsInteration.REQUEST_ADDRESS_BOOK) {
            // Only a successful pick reaches the hook; the user is read from the "data" parcelable
            // extra.
            if (resultCode == RESULT_OK) {
                onAddressBookUserGet(data.getParcelableExtra("data"));
            }
        }
    }

    /**
     * Empty hook that subclasses override to receive the picked user.
     */
    protected void onAddressBookUserGet(UserFromAddressBook user) {

    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also clears the share progress dialog when the user comes back without an activity
        // result.
        dismissProgressDialog();
    }

    public void setLocationRequestJs(String locationRequestJs) {
        this.locationRequestJs = locationRequestJs;
    }

    public void setRequestJs(String requestJs) {
        this.requestJs = requestJs;
    }

    /**
     * Empty here; subclasses override these to take an upload URL and callback script.
     */
    public void setUploadUrlAndCallback(String url, String requestJs) {

    }

    public void setUploadUrlAndCallback(String url, String requestJs, Map<String, Object> headers) {

    }

}
