/*
 * Shows the result of a WeChat binding passed in through the intent and, on success, lets the user
 * log straight in with WeChat. A tap on the visible button either returns to LoginActivity or
 * starts a WeChat authorization. The authorized user comes back as an EventBus event, which drives
 * a chain of requests: check the binding, log in with the returned key, fetch the user, then
 * record the login and open NewHomeActivity. The static isRequestFromMe flag ties an incoming
 * event to a request started here. Each step shows a progress dialog that its callback dismisses.
 */
package com.rs.yunstone.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.CheckWechatBindPhoneInfo;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.LoginStatus;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.wxapi.AuthUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindWxSuccessActivity extends BaseActivity {
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.bt_login_phone_forget_pwd)
    Button btLoginPhoneForgetPwd;
    @BindView(R.id.bt_login_phone_back_login)
    Button btLoginPhoneBackLogin;

    /**
     * App id given to the WeChat SDK both when the API object is created and when it is
     * registered.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created on the first login tap and reused by later taps.
     */
    private IWXAPI api;
    /**
     * Static, so every instance shares it: set just before an auth request is sent and cleared
     * when the matching user event is handled, and WeChatEvents arriving while it is false are
     * ignored.
     */
    public static boolean isRequestFromMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // A missing status extra defaults to 0 and so shows the failure state; any nonzero value
        // shows success.
        int status = getIntent().getIntExtra("status", 0);
        String errorMsg = getIntent().getStringExtra("errorMsg");
        // Failure shows the error icon and the errorMsg text (null if that extra is absent) with
        // only the back-to-login button; success swaps the icon and text and leaves only the
        // button that starts the WeChat login.
        if (status == 0) {
            ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_sib));
            tvStatus.setText(errorMsg);
            btLoginPhoneForgetPwd.setVisibility(View.GONE);
            btLoginPhoneBackLogin.setVisibility(View.VISIBLE);
        } else {
            ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cg));
            tvStatus.setText("微信绑定成功");
            btLoginPhoneForgetPwd.setVisibility(View.VISIBLE);
            btLoginPhoneBackLogin.setVisibility(View.GONE);
        }
    }


    /**
     * The bt_login_phone_forget_pwd button starts the WeChat login, the back-login button reopens
     * LoginActivity and closes this screen, and the title back button only hides the keyboard and
     * closes.
     */
    @OnClick({R.id.bt_login_phone_forget_pwd, R.id.bt_login_phone_back_login, R.id.btn_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login_phone_forget_pwd:

                wxLogin();

                break;
            case R.id.bt_login_phone_back_login:

                startActivity(new Intent(mContext, LoginActivity.class));
                finish();

                break;

            case R.id.btn_title_left:

                hideKeyBord();
                finish();

                break;
        }
    }

    /**
     * Sends a WeChat authorization request; no result comes back here, the authorized user arrives
     * later as Events.WeChatEvent.
     */
    private void wxLogin() {

        // Set before any check, so the reply event will be accepted; it stays set even when the
        // method returns early below.
        isRequestFromMe = true;

        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        }

        // Registers the app id on every tap, not only when the API object is first created.
        api.registerApp(WX_APP_ID);

        // Without WeChat installed no request is sent and the user only sees a toast.
        if (!api.isWXAppInstalled()) {
            toast(getString(R.string.no_wechat_app_install));
            dismissProgressDialog();
            return;
        }

        showProgressDialog(R.string.wx_starting);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Dismisses the dialog shown by wxLogin in every case, but goes on to the binding check only
     * when the event carries a user and this screen asked for it; the flag is cleared first so a
     * repeated event is not processed twice.
     */
    @Subscribe
    public void onEventMainThread(Events.WeChatEvent event) {
        dismissProgressDialog();
        if (event.wxUser != null && isRequestFromMe) {
            isRequestFromMe = false;

            CheckWechatBindPhone(event.wxUser);

        }
    }

    /**
     * Any WeChatRetrunEvent closes this screen.
     */
    @Subscribe
    public void onEventMainThread(Events.WeChatRetrunEvent event) {

        finish();

    }

    /**
     * First server step: sends the WeChat unionid, openid, nickname and head image URL, and on
     * success passes the response's msg value to WeChatLogin as the login key; on error only a
     * toast is shown and the chain stops.
     */
    private void CheckWechatBindPhone(AuthUserInfo authUserInfo) {
        hideKeyBord();
        showProgressDialog();
        CallBack<CheckWechatBindPhoneInfo> callBack = new CallBack<CheckWechatBindPhoneInfo>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
            }

            @Override
            public void onNext(CheckWechatBindPhoneInfo checkWechatBindPhoneInfo) {

                dismissProgressDialog();

                WeChatLogin(checkWechatBindPhoneInfo.msg);
            }
        };
        SimpleRequest request = new SimpleRequest("unionId", authUserInfo.unionid);
        request.addPair("openId", authUserInfo.openid)
                .addPair("nickName", authUserInfo.nickname)
                .addPair("headImgUrl", authUserInfo.headimgurl);
        // The request runs on the io scheduler and the callback on the main thread, where the
        // dialog and toast calls are made.
        HttpUtil.getUtil().getService(UserService.class).CheckWechatBindPhone(request.build())
                .flatMap(new TransformerOther<CheckWechatBindPhoneInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Second step: exchanges the key for a LoginStatus and picks the next screen from its msgCode.
     */
    private void WeChatLogin(String key) {
        showProgressDialog(R.string.wx_login_ing);
        CallBack<LoginStatus> callBack = new CallBack<LoginStatus>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
            }

            @Override
            public void onNext(LoginStatus loginKey) {
                dismissProgressDialog();

                // The loginKey is stored under VerifyKey before routing, so it is saved for every
                // msgCode, including codes that lead nowhere.
                SPUtils.put(App.mContext, "VerifyKey", loginKey.loginKey);

                //跳转——设置密码页面
                if (loginKey.msgCode.equals("NO_PASSWORD") || loginKey.msgCode.equals("OFFICE_DELETE") || loginKey.msgCode.equals("USER_DELETE")) {
                    // NO_PASSWORD, OFFICE_DELETE and USER_DELETE all open SetPwdActivity as a fast
                    // login carrying both msgCode and loginKey, while this screen stays open.
                    startActivity(new Intent(mContext, SetPwdActivity.class).putExtra("isFastLogin", true).putExtra("msgCode", loginKey.msgCode).putExtra("loginKey", loginKey.loginKey));
                }
                else if (loginKey.msgCode.equals("USER_DISABLED")) {
                    // Both disabled codes open CompanyActivity and differ only in the disabled
                    // extra: false for USER_DISABLED, true for OFFICE_DISABLED.
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("loginKey", loginKey.loginKey).putExtra("disabled", false));
                }
                else if (loginKey.msgCode.equals("OFFICE_DISABLED")) {
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("loginKey", loginKey.loginKey).putExtra("disabled", true));
                }
                //登入事务
                else if(loginKey.msgCode.equals("OK"))
                {
                    // Only OK goes on to fetch the user; a msgCode matching none of the branches
                    // ends the flow with just the dialog dismissed.
                    GetUserInfo(loginKey.loginKey);
                }
            }

        };
        addRequest(callBack);
        SimpleRequest request = new SimpleRequest();
        request.addPair("key", key);

        HttpUtil.getUtil().getService(UserService.class).wechatLoginApp_WithCode(request.build())
                .flatMap(new TransformerOther<LoginStatus>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Third step: fetches the User for the login key; a null key is sent as an empty string.
     */
    private void GetUserInfo(String loginKey) {
        showProgressDialog(R.string.logining);

        CallBack<User> callBack = new CallBack<User>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
            }

            @Override
            public void onNext(User user) {
                dismissProgressDialog();
                onLoginSuccess(user);
            }

        };

        HttpUtil.getUtil().getService(UserService.class).GetUserInfo(new SimpleRequest("loginKey", loginKey == null ? "" : loginKey).build())
                .flatMap(new TransformerOther<User>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Final step: records the login through UserHelper, reports the push registration id if there
     * is one, then opens NewHomeActivity and finishes.
     */
    private void onLoginSuccess(User user) {

        dismissProgressDialog();

        UserHelper.onLogin(user);
        toast(R.string.login_success);

        //登录后上报友盟推送的device_token
        String registrationId = PushAgent.getInstance(mContext).getRegistrationId();
        // The device-token report runs on its own: both callbacks are empty and the navigation
        // below does not wait for it, so a failed report never blocks the login.
        if (!TextUtils.isEmpty(registrationId)) {

            CallBack<String> callBack = new CallBack<String>() {
                @Override
                public void _onError(String error) {
                }

                @Override
                public void onNext(String str) {
                }

            };
            SimpleRequest request = new SimpleRequest("code", registrationId);
            // The app's version code goes with the token and the fixed type "android".
            request.addPair("type", "android").addPair("VersionCode", AppUtils.getVersionCode(mContext));
            HttpUtil.getUtil().getService(UserService.class).updateDeviceKey(request.build())
                    .flatMap(new Transformer<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callBack);

        }

        hideKeyBord();
        startActivity(new Intent(mContext, NewHomeActivity.class));

        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_bind_wx_success;
    }
}
