/*
 * Links a phone number to a WeChat account, using a "key" string passed in the launching intent.
 * Two text watchers keep the clear icon, the get-code link and the submit button in step with what
 * is typed. Tapping the get-code link first opens ImageVerifyActivity under request code 111, and
 * only a RESULT_OK return calls GetSmsMsgKey, whose success starts the countdown runnable r on
 * tvGetVerification. Submitting sends phone, key and SMS code through WeChatBindPhone, which on
 * either outcome opens BindWxSuccessActivity with a status flag and finishes this screen.
 */
package com.rs.yunstone.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.LoginStatus;
import com.rs.yunstone.util.InputUtil;
import com.rs.yunstone.view.ZpPhoneEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneVerifyActivity extends BaseActivity {

    @BindView(R.id.bt_submit_phone_code)
    Button btSubmitPhoneCode;
    @BindView(R.id.etAccount)
    ZpPhoneEditText etAccount;
    @BindView(R.id.etVerification)
    EditText etVerification;
    @BindView(R.id.tvGetVerification)
    TextView tvGetVerification;
    @BindView(R.id.ivClearAccount)
    ImageView ivClearAccount;

    /**
     * Read once in onCreate from the intent extra "key" and sent unchanged as the "key" pair of
     * the bind request; null if the extra is absent.
     */
    private String key;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_phone_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra("key");
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //限制空格
                InputUtil.limit(editable, "\n", " ");
                etAccount.setSelection(etAccount.length());
                ivClearAccount.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                // Spaces are stripped before counting, so the get-code link is enabled only at
                // exactly 11 remaining characters; 10 or 12 disables it.
                tvGetVerification.setEnabled(editable.toString().replace(" ", "").length() == 11);
                // Submit needs both fields non-empty, and the code watcher runs the same check so
                // typing in either field updates it; these lengths include any spaces.
                if (etAccount.length() > 0 && etVerification.length() > 0) {
                    btSubmitPhoneCode.setEnabled(true);
                    btSubmitPhoneCode.setClickable(true);
                } else {
                    btSubmitPhoneCode.setEnabled(false);
                    btSubmitPhoneCode.setClickable(false);
                }
                // The raw length counts spaces, so 11 digits plus two spaces reach 13 and hide the
                // keyboard.
                if (etAccount.length() == 13) {
                    hideKeyBord();
                }
            }
        });
        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //限制空格
                InputUtil.limit(editable, "\n", " ");
                etAccount.setSelection(etAccount.length());
                if (etAccount.length() > 0 && etVerification.length() > 0) {
                    btSubmitPhoneCode.setEnabled(true);
                    btSubmitPhoneCode.setClickable(true);
                } else {
                    btSubmitPhoneCode.setEnabled(false);
                    btSubmitPhoneCode.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.bt_submit_phone_code, R.id.btn_title_left, R.id.ivClearAccount, R.id.tvGetVerification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit_phone_code: {
                WeChatBindPhone();
            }
            break;
            case R.id.btn_title_left: {
                hideKeyBord();
                finish();
            }
            break;
            case R.id.ivClearAccount: {
                etAccount.setText("");
            }
            break;
            case R.id.tvGetVerification: {
                // The raw text, spaces included, goes out as "mobile"; the SMS request waits for
                // the result of request code 111 in onActivityResult.
                startActivityForResult(new Intent(mContext, ImageVerifyActivity.class)
                        .putExtra("isFastLogin", true)
                        .putExtra("mobile", etAccount.getText().toString()), 111);
            }
            break;
        }
    }


    /**
     * 手机号和微信绑定
     */
    private void WeChatBindPhone() {
        hideKeyBord();
        // Spaces are removed so only the digits are sent; there is no length check here, only the
        // submit button's rule that both fields be non-empty.
        String phone = etAccount.getText().toString().trim().trim().replace(" ", "");
        String msgCode = etVerification.getText().toString().trim();
        showProgressDialog();
        // Both outcomes go to BindWxSuccessActivity and close this screen: status 0 carries the
        // error text, status 1 carries "1" as errorMsg.
        CallBack<LoginStatus> callBack = new CallBack<LoginStatus>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
                startActivity(new Intent(mContext, BindWxSuccessActivity.class)
                        .putExtra("status", 0)
                        .putExtra("errorMsg", error));
                finish();
            }

            @Override
            public void onNext(LoginStatus loginStatus) {
                dismissProgressDialog();
                startActivity(new Intent(mContext, BindWxSuccessActivity.class)
                        .putExtra("status", 1)
                        .putExtra("errorMsg", 1 + ""));
                finish();
            }
        };
        // The request runs on an IO thread and the callback on the main thread, as the callback
        // touches views and starts activities.
        HttpUtil.getUtil().getService(UserService.class).wechatBindPhone_WithCode(new SimpleRequest("phone", phone)
                .addPair("key", key)
                .addPair("msgCode", msgCode)
                .build())
                .flatMap(new TransformerOther<LoginStatus>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Seconds left in the resend countdown; reset to 60 before each countdown starts and
     * decremented only inside r.
     */
    int second = 60;
    /**
     * Each run shows the current count, decrements it and reposts itself after 1000 ms, so the
     * label goes from 60 down to 1; the run that sees 0 re-enables the link and stops reposting,
     * about 60 seconds after the first.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (second == 0) {
                tvGetVerification.setEnabled(true);
                tvGetVerification.setText("重新发送");
            } else {
                tvGetVerification.setText(getString(R.string.get_code_again, second));
                second--;
                tvGetVerification.postDelayed(this, 1000);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the image check sends the SMS; a cancel or any other
        // request code does nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            GetSmsMsgKey();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown post so r cannot update views after the activity is
        // destroyed.
        if (tvGetVerification != null) {
            tvGetVerification.removeCallbacks(r);
        }
        super.onDestroy();
    }

    /**
     * 发送验证码
     */
    private void GetSmsMsgKey() {
        String phone = etAccount.getText().toString().trim().replace(" ", "");

        // Stripped of spaces, the number must be non-empty and exactly 11 characters; each failure
        // shows a toast and sends nothing.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }

        if (phone.length() != 11) {
            toast("错误的手机号");
            return;
        }

        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
                // On failure the countdown stops and the label resets; the last setEnabled
                // overrides the one before it, so the link stays usable only if the field still
                // holds 11 non-space characters.
                tvGetVerification.setText("获取验证码");
                tvGetVerification.setEnabled(true);
                tvGetVerification.removeCallbacks(r);
                tvGetVerification.setEnabled(etAccount.getText().toString().replace(" ", "").length() == 11);
            }

            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                toast("短信发送成功，请查收");
                tvGetVerification.setEnabled(false);
                // second is reset first and removeCallbacks runs before post, so one countdown
                // chain runs from 60 even if an earlier one was still pending.
                second = 60;
                tvGetVerification.removeCallbacks(r);
                tvGetVerification.post(r);
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(UserService.class).GetSmsMsgKey(new SimpleRequest("phone", phone).build())
                .flatMap(new TransformerOther<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

}
