package com.rs.yunstone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rs.yunstone.R;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

/**
 * Sharing to WeChat through its open SDK. scene is SendMessageToWX.Req.WXSceneSession (a friend)
 * or WXSceneTimeline (moments). WeChat reports the outcome to the app's WXEntryActivity; the
 * listener only hears onCancel when WeChat is not installed.
 */
public class ShareUtil {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 150;

    /**
     * Shares a web link: the title, summary and cover of shareInfo, opening externalContentUrl when
     * it is set, else contentUrl.
     */
    public static void shareToWx(final Context context, final ShareInfo shareInfo, IUiListener listener, final int scene) {
        final IWXAPI api = getApi(context, listener);
        if (api == null) {
            return;
        }
        // The cover is fetched off the main thread; the link goes without a thumbnail if it fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject(TextUtils.isEmpty(shareInfo.externalContentUrl)
                        ? shareInfo.contentUrl : shareInfo.externalContentUrl);
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = shareInfo.title;
                message.description = shareInfo.summary;
                if (!TextUtils.isEmpty(shareInfo.coverUrl)) {
                    try {
                        message.setThumbImage(Glide.with(context.getApplicationContext()).asBitmap()
                                .load(PathUtil.getUrl(shareInfo.coverUrl)).centerCrop()
                                .submit(THUMB_SIZE, THUMB_SIZE).get());
                    } catch (Exception e) {
                        // No thumbnail.
                    }
                }
                send(api, message, scene);
            }
        }).start();
    }

    /**
     * Shares a picture.
     */
    public static void shareToWx(Context context, Bitmap bitmap, IUiListener listener, int scene) {
        IWXAPI api = getApi(context, listener);
        if (api == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true));
        send(api, message, scene);
    }

    /**
     * The registered WeChat api, or null (after telling the user) when WeChat is not installed.
     */
    private static IWXAPI getApi(Context context, IUiListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
            listener.onCancel();
            return null;
        }
        api.registerApp(WX_APP_ID);
        return api;
    }

    private static void send(IWXAPI api, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
