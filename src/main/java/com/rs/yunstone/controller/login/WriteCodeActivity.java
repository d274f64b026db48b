/*
 * Verification-code screen: on creation it reads the phone number and flags from the launching
 * intent and a stored type. It shows the phone number and requests an SMS code at once, and a
 * successful send starts a 60-second countdown on the resend button. When the code input reports a
 * complete code, CheckSmsMsgKey either passes the code and phone to SetPwdActivity or calls one of
 * two account-resume requests. A successful resume clears stored state prefs, fetches the user,
 * logs them in, may report the push registration id and opens NewHomeActivity. Every request runs
 * on the io scheduler and delivers its callbacks on the main thread, so the callbacks can update
 * views directly.
 */
package com.rs.yunstone.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.login.phonecode.FocusPhoneCode;
import com.rs.yunstone.controller.login.phonecode.PhoneCode;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.view.PhoneTextView;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteCodeActivity extends BaseActivity {

    /**
     * Views filled in by WriteCodeActivity_ViewBinding, which also sets them back to null on
     * unbind.
     */
    @BindView(R.id.tv_write_code)
    PhoneTextView tvWriteCode;
    @BindView(R.id.fpc_write_code)
    FocusPhoneCode fpcWriteCode;
    @BindView(R.id.pc_1_write_code)
    PhoneCode pc1WriteCode;
    @BindView(R.id.bt_push_code_again)
    TextView btPushCodeAgain;
    /**
     * Phone number from the launching intent; it is shown on screen and sent with the SMS request,
     * both resume requests and the hand-off to SetPwdActivity.
     */
    private String phone;
    /**
     * Fallback key for GetUserInfo, used only when no stored type was present at creation.
     */
    private String loginKey;
    /**
     * True selects the account-resume path in CheckSmsMsgKey; false passes the code on to
     * SetPwdActivity.
     */
    private boolean isType;
    /**
     * Read once in onCreate, so it keeps its creation-time value even after a resume clears the
     * stored pref.
     */
    private String type;
    /**
     * Chooses ResumeOffice over UserResume when no stored type exists.
     */
    private boolean disabled;

    /**
     * 倒计时
     **/
    int second = 60;
    /**
     * Each tick shows the remaining seconds, decrements and schedules itself one second later.
     * Starting from 60, the label counts from 60 down to 1, and the tick after showing 1 finds
     * zero, re-enables the button and stops rescheduling.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (second == 0) {
                btPushCodeAgain.setEnabled(true);
                btPushCodeAgain.setText("重新发送验证码");
            } else {
                btPushCodeAgain.setText(getString(R.string.get_code_again, second));
                second--;
                btPushCodeAgain.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_write_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that the CallUserEvent subscriber below receives posts.
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");
        loginKey = getIntent().getStringExtra("loginKey");
        isType = getIntent().getBooleanExtra("isType", false);
        disabled = getIntent().getBooleanExtra("disabled", false);
        // An empty default means no stored type, which makes CheckSmsMsgKey fall back to the
        // disabled flag.
        type = (String) SPUtils.get(mContext, "type", "");
        tvWriteCode.setText(phone);
        addListener();
        // The first code is requested as soon as the screen opens; the countdown starts only if
        // that send succeeds.
        GetSmsMsgKey();
        btPushCodeAgain.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_title_left, R.id.bt_push_code_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
            // Reachable only while the button is enabled: before a send succeeds, after a send
            // fails, or once the countdown reaches zero.
            case R.id.bt_push_code_again:
                GetSmsMsgKey();
                break;
        }
    }

    private void addListener() {
        pc1WriteCode.setOnInputListener(onInputListener);
    }

    /**
     * 发送验证码
     **/
    private void GetSmsMsgKey() {
        showProgressDialog();
        // On success the counter is reset to 60 and the first tick is posted to the button's
        // queue, which keeps the button disabled until the countdown ends.
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                toast("短信发送成功，请查收");
                btPushCodeAgain.setEnabled(false);
                second = 60;
                btPushCodeAgain.post(countDownRunnable);
            }

            // A failed send drops any pending tick and restores the resend label so the user can
            // try again.
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                btPushCodeAgain.setEnabled(phone.length() == 11);
                btPushCodeAgain.setText("重新发送验证码");
                btPushCodeAgain.setEnabled(true);
                btPushCodeAgain.removeCallbacks(countDownRunnable);
            }
        };
        HttpUtil.getUtil().getService(UserService.class)
                .GetSmsMsgKey(new SimpleRequest("phone", phone).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * 开始校验验证码
     **/
    private void CheckSmsMsgKey(String msgCode) {
        // With a stored type, only "shop" or "user" starts a request, and any other non-empty
        // value sends nothing. Without a stored type, the disabled flag picks shop resume over
        // user resume.
        if (isType) {
            if (!TextUtils.isEmpty(type)) {
                if ("shop".equals(type)) {
                    ResumeOffice(msgCode);
                } else if ("user".equals(type)) {
                    UserResume(msgCode);
                }
            } else {
                if (disabled) {
                    ResumeOffice(msgCode);
                } else {
                    UserResume(msgCode);
                }
            }
            // Posted right after the resume request is started, without waiting for its result.
            EventBus.getDefault().post(new Events.ExitEvent());
        } else {
            startActivity(new Intent(mContext, SetPwdActivity.class).putExtra("msgCode", msgCode).putExtra("phone", phone));
        }
    }

    /**
     * 店铺登出的恢复账号
     *
     * @param msgCode 验证码
     */
    private void ResumeOffice(String msgCode) {
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                SPUtils.put(App.mContext, "state", "0");
                SPUtils.put(App.mContext, "type", "");
                SPUtils.put(App.mContext, "isStatus", false);
                String login = (String) SPUtils.get(mContext, "VerifyKey", "");
                // The field still holds its creation-time value here even though the pref was just
                // cleared. With a stored type the VerifyKey pref is used as the key; otherwise the
                // intent's loginKey is used.
                if (!TextUtils.isEmpty(type)) {
                    GetUserInfo(login);
                } else {
                    GetUserInfo(loginKey);
                }
            }

            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }
        };
        HttpUtil.getUtil().getService(UserService.class)
                .ResumeOffice(new SimpleRequest()
                        .addPair("phone", phone)
                        .addPair("msgCode", msgCode)
                        .build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);

    }

    /**
     * 用户登出的恢复账号
     *
     * @param msgCode 验证码
     */
    private void UserResume(String msgCode) {
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                // Same post-success handling as ResumeOffice; only the endpoint differs.
                SPUtils.put(App.mContext, "state", "0");
                SPUtils.put(App.mContext, "type", "");
                SPUtils.put(App.mContext, "isStatus", false);
                String login = (String) SPUtils.get(mContext, "VerifyKey", "");
                if (!TextUtils.isEmpty(type)) {
                    GetUserInfo(login);
                } else {
                    GetUserInfo(loginKey);
                }
            }

            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }
        };
        HttpUtil.getUtil().getService(UserService.class)
                .UserResume(new SimpleRequest()
                        .addPair("phone", phone)
                        .addPair("msgCode", msgCode)
                        .build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * 获取用户信息
     **/
    private void GetUserInfo(String login) {
        showProgressDialog(R.string.logining);
        CallBack<User> callBack = new CallBack<User>() {
            @Override
            public void onNext(User user) {
                dismissProgressDialog();
                onLoginSuccess(user);
            }

            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }
        };
        // A null key is sent as an empty string rather than left out of the request.
        HttpUtil.getUtil().getService(UserService.class)
                .GetUserInfo(new SimpleRequest("loginKey", login == null ? "" : login).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * 用户获取信息后
     */
    private void onLoginSuccess(User user) {

        dismissProgressDialog();
        UserHelper.onLogin(user);
        toast(R.string.login_success);
        // The device is reported only when the push SDK already has a registration id; both
        // callbacks are empty, so the result never affects login.
        String registrationId = PushAgent.getInstance(mContext).getRegistrationId();
        if (!TextUtils.isEmpty(registrationId)) {
            CallBack<String> callBack = new CallBack<String>() {
                @Override
                public void onNext(String v_update) {
                }

                @Override
                public void _onError(String message) {
                }
            };
            HttpUtil.getUtil().getService(UserService.class)
                    .updateDeviceKey(new SimpleRequest("code", registrationId)
                            .addPair("type", "android")
                            .addPair("VersionCode", AppUtils.getVersionCode(mContext))
                            .build())
                    .flatMap(new Transformer<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callBack);
        }
        hideKeyBord();

        // Passes this intent's data URI on to the home screen, then finishes so that back does not
        // return here.
        startActivity(new Intent(mContext, NewHomeActivity.class).setData(getIntent().getData()));
        finish();


    }

    private PhoneCode.OnInputListener onInputListener = new PhoneCode.OnInputListener() {
        @Override
        public void onInput() {

        }

        @Override
        public void onSucess(String code) {
            // Called by the code input once a full code is entered; the per-key onInput above does
            // nothing.
            CheckSmsMsgKey(code);

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CallUserEvent messageEvent) {
        // Unregistering before reposting the same event type keeps this activity from receiving
        // its own post and looping; the event then goes to the remaining subscribers before this
        // screen closes.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new Events.CallUserEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so it cannot touch the button after the activity is
        // gone.
        btPushCodeAgain.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}
