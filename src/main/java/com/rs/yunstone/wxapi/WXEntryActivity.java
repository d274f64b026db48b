package com.rs.yunstone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.GsonUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen. An authorisation code is exchanged with WeChat's API for the user's
 * profile, which is posted as Events.WeChatEvent; a refused or cancelled authorisation posts a
 * WeChatEvent without user and a WeChatRetrunEvent. Share answers just close the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /** WeChat's sns API; not final, so a test can play WeChat's part on loopback. */
    private static String snsApi = "https://api.weixin.qq.com/sns/";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                fetchUser(((SendAuth.Resp) resp).code);
            } else {
                postUser(null);
                post(new Events.WeChatRetrunEvent());
            }
        }
        finish();
    }

    /**
     * code → access token and openid → profile, off the main thread.
     */
    private void fetchUser(final String code) {
        new Thread() {
            @Override
            public void run() {
                AuthUserInfo user = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    JsonObject token = get(client, snsApi + "oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                            + "&code=" + code + "&grant_type=authorization_code", JsonObject.class);
                    if (token != null && token.has("access_token") && token.has("openid")) {
                        user = get(client, snsApi + "userinfo?access_token=" + token.get("access_token").getAsString()
                                + "&openid=" + token.get("openid").getAsString(), AuthUserInfo.class);
                    }
                } catch (IOException | RuntimeException e) {
                    user = null;
                }
                if (user != null && user.openid == null) {
                    // WeChat answered with an error object instead of a profile.
                    user = null;
                }
                postUser(user);
            }
        }.start();
    }

    private static <T> T get(OkHttpClient client, String url, Class<T> type) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return GsonUtil.getGson().fromJson(response.body().string(), type);
        }
    }

    private static void postUser(AuthUserInfo user) {
        Events.WeChatEvent event = new Events.WeChatEvent();
        event.wxUser = user;
        post(event);
    }

    /**
     * Posted on the main thread, where the screens' handlers touch their views.
     */
    private static void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
