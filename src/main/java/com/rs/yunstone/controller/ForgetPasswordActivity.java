/*
 * Runs the forgot-password screen. The user types a phone number, and once it reaches full length
 * the number is checked against the server. That reply decides whether the verify-code and next
 * buttons are enabled, and the canNext flag carries it to the click handler, so a code is only
 * requested after a check answered "false" for the number shown. Requesting a code starts a
 * sixty-second countdown on tvGetVerify, driven by countDownRunnable and the shared second
 * counter; a failed request or onDestroy stops it. Tapping next passes the space-free number to
 * the image verification screen, and a CallUserEvent closes this screen after forwarding the
 * event.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.login.imagecode.ImageVerifyActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.InputUtil;
import com.rs.yunstone.view.ZpPhoneEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.etPhoneNumber)
    ZpPhoneEditText etPhoneNumber;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivDelPhone)
    ImageView ivDelPhone;
    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;
    @BindView(R.id.tvGetVerify)
    TextView tvGetVerify;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ivShowPassOrHide)
    ImageView ivShowPassOrHide;
    @BindView(R.id.ivClearPass)
    ImageView ivClearPass;
    /**
     * Seconds left in the verify-code countdown. It is reset to 60 each time a code is requested,
     * and only countDownRunnable reads and decrements it.
     */
    private int second = 60;
    /**
     * Set only by the registration check for the number currently shown. It is true when the
     * server answered "false", and it gates the verify-code request in onViewClicked.
     */
    boolean canNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that onEventMainThread can close this screen; that handler
        // unregisters it again.
        EventBus.getDefault().register(this);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDelPhone.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Next is enabled from the length alone, before the server check answers, and a
                // later reply can disable it again.
                tvNext.setEnabled(etPhoneNumber.length() == 13);
                // Thirteen characters in the field count as a complete number. With spaces
                // stripped, getVerifyCode expects 11 digits; for example "138 1234 5678" has 13
                // characters and 11 digits. Each time the length reaches 13, a new check is sent.
                if (s.length() == 13) {
                    checkMobileRegister();
                    hideKeyBord();
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, "\n", " ");
                // Both password icons are hidden together when the field is empty, and GONE means
                // they take no layout space.
                ivClearPass.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                ivShowPassOrHide.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void checkMobileRegister() {
        // Captured without spaces so that the reply can be matched against the number that was
        // actually sent.
        final String requestMobile = etPhoneNumber.getText().toString().replace(" ", "");
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                // ignore results for a number that has since been edited
                if (etPhoneNumber.getText().toString().replace(" ", "").equals(requestMobile))
                    ForgetPasswordActivity.this.toast(message);
            }

            @Override
            public void onNext(String s) {
                // A reply for a number that has since been edited is dropped, so a slow response
                // cannot set canNext for a different number.
                if (etPhoneNumber.getText().toString().replace(" ", "").equals(requestMobile)) {
                    // Only the exact string "false" enables the buttons. Any other reply,
                    // including "true", clears canNext and disables both buttons.
                    if (s.equals("false")) {
                        canNext = true;
                        tvGetVerify.setEnabled(etPhoneNumber.length() == 13);
                        tvNext.setEnabled(etPhoneNumber.length() == 13);
                    } else {
                        canNext = false;
                        tvGetVerify.setEnabled(false);
                        toast(R.string.mobile_can_use);
                        tvNext.setEnabled(false);
                    }
                }
            }
        };
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callback can update views directly.
        HttpUtil.getUtil().getService(UserService.class)
                .checkMobileRegister(new SimpleRequest("ph", requestMobile).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @OnClick({R.id.btn_title_left, R.id.ivDelPhone, R.id.tvGetVerify, R.id.tvNext, R.id.ivShowPassOrHide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
            case R.id.ivDelPhone:
                etPhoneNumber.setText("");
                break;
            case R.id.tvGetVerify:
                // canNext stays false until a registration check replies "false", so a tap before
                // any reply shows the not-registered message.
                if (!canNext)
                    toast("该手机号未注册");
                else
                    getVerifyCode();
                break;
            case R.id.tvNext:
                Intent intent = new Intent(mContext, ImageVerifyActivity.class);
                // Spaces are removed so that the next screen receives digits only.
                intent.putExtra("phone",etPhoneNumber.getText().toString().trim().replace(" ",""));
                startActivity(intent);
                break;
            case R.id.ivShowPassOrHide:
                // The icon's selected state doubles as the show-password flag: selected shows
                // plain text, unselected masks it.
                ivShowPassOrHide.setSelected(!ivShowPassOrHide.isSelected());
                etPassword.setTransformationMethod(ivShowPassOrHide.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Changing the transformation resets the cursor, so it is moved back to the end of
                // the text.
                etPassword.setSelection(etPassword.length());
                break;
        }
    }

    private void next() {
        if (!canNext) {
            toast("手机号未注册");
            return;
        }
        final String phone = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.please_insert_phone_number);
            return;
        }
        if (phone.length() != 11) {
            toast(R.string.wrong_phone_number);
            return;
        }
        String verifyCode = etPhoneCode.getText().toString().trim();
        if (verifyCode.length() == 0) {
            toast(R.string.please_insert_verify_code);
            return;
        }
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }

            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                startActivity(new Intent(mContext, ResetPasswordActivity.class)
                        .putExtra("phone", phone)
                        .putExtra("data", s));
                finish();
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(UserService.class)
                .checkMobileCode(new SimpleRequest("smsCode", verifyCode).addPair("phone", phone).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void getVerifyCode() {
        String phone = etPhoneNumber.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.please_insert_phone_number);
            return;
        }
        if (phone.length() != 11) {
            toast(R.string.wrong_phone_number);
            return;
        }
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                toast(message);
                // The countdown is posted before the reply arrives, so a failure stops it here.
                // The button is re-enabled only if the number is still complete.
                tvGetVerify.removeCallbacks(countDownRunnable);
                tvGetVerify.setEnabled(etPhoneNumber.length() == 13);
                tvGetVerify.setText(R.string.get_mobile_verify);
            }

            @Override
            public void onNext(String s) {
                toast(R.string.get_verify_success);
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(UserService.class)
                .getMobileVerifyCode(new SimpleRequest("phone", phone).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
        // The countdown starts right after subscribing, without waiting for the server; the error
        // callback undoes it.
        tvGetVerify.setEnabled(false);
        second = 60;
        // Removing any pending run first keeps a single countdown loop even when an earlier one is
        // still queued.
        tvGetVerify.removeCallbacks(countDownRunnable);
        tvGetVerify.post(countDownRunnable);
    }

    // counts down once per second until the code can be requested again
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked example: second starts at 60, so the button shows 60, 59, … 1 over runs one
            // second apart. The run that finds 0 re-enables the button, roughly 60 seconds after
            // the request.
            if (second == 0) {
                tvGetVerify.setEnabled(true);
                tvGetVerify.setText(R.string.get_mobile_verify);
            } else {
                tvGetVerify.setText(getString(R.string.get_code_again, second));
                second--;
                // Reposts itself every 1000 ms; removeCallbacks in the error path and in
                // onDestroy cancels the loop.
                tvGetVerify.postDelayed(this, 1000);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Dropping the pending post stops the countdown from touching the view once the screen is
        // being destroyed.
        tvGetVerify.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CallUserEvent event) {
        // Unregistering before posting keeps this subscriber from receiving its own re-post. The
        // event therefore reaches the other subscribers once, and then this screen closes.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new Events.CallUserEvent());
        finish();
    }
}
