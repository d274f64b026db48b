/*
 * Reads the WeChat profile passed in by the caller, and the screen closes at once if it is
 * missing. The bind button checks the phone and password locally, then sends them with the
 * profile's unionid, openid, nickname and avatar URL to UserService.WeChatBindPhone.
 * TransformerOther turns the reply into a User. On success the user is logged in through
 * UserHelper, a RegisterEvent is posted, and NewHomeActivity opens in place of this screen.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;
import com.rs.yunstone.wxapi.AuthUserInfo;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds the WeChat identity of the "AuthUserInfo" extra to an existing account, given its phone
 * and password, and logs that account in.
 */
public class BindExistAccountActivity extends BaseActivity {

    /**
     * Set in onCreate. bind() relies on it being non-null, which the finish() guard ensures.
     */
    private AuthUserInfo authUserInfo;
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_exist_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authUserInfo = (AuthUserInfo) getIntent().getSerializableExtra("AuthUserInfo");
        // finish() alone does not end onCreate, so the return stops the views from being set up
        // without a profile.
        if (authUserInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvWxName)).setText("微信用户：" + authUserInfo.nickname);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                finish();
            }
        });
        findViewById(R.id.tvBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure, with one toast each: empty phone,
        // then a length other than 11 characters, then empty password. For example, a 10-digit
        // phone gets wrong_phone_number and sends no request.
        if (phone.length() == 0) {
            toast(R.string.please_insert_phone_number);
            return;
        } else if (phone.length() != 11) {
            toast(R.string.wrong_phone_number);
            return;
        } else if (password.length() == 0) {
            toast(R.string.please_insert_password);
            return;
        }
        hideKeyBord();
        // Both outcomes handled below, _onError and onNext, dismiss this progress dialog.
        showProgressDialog(R.string.logining);
        CallBack<User> callBack = new CallBack<User>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
            }

            @Override
            public void onNext(User user) {
                dismissProgressDialog();
                // Login state is stored before the event is posted and the home screen starts, so
                // both see the new user.
                UserHelper.onLogin(user);
                toast(R.string.login_success);
                // LoginActivity closes on this event.
                EventBus.getDefault().post(new Events.RegisterEvent());
                startActivity(new Intent(mContext, NewHomeActivity.class));
                finish();
            }
        };
        addRequest(callBack);
        // Trimmed values are sent. The request runs on an io thread, and the callback runs on the
        // main thread, where it touches dialogs and starts activities.
        HttpUtil.getUtil().getService(UserService.class)
                .WeChatBindPhone(new SimpleRequest("phone", phone)
                        .addPair("password", password)
                        .addPair("unionId", authUserInfo.unionid)
                        .addPair("openId", authUserInfo.openid)
                        .addPair("nickName", authUserInfo.nickname)
                        .addPair("headImgUrl", authUserInfo.headimgurl)
                        .build())
                .flatMap(new TransformerOther<User>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
