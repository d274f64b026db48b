/*
 * Collects a new password twice, keeps the submit button and two warning labels in step with the
 * fields as the user types, then saves the password on the server and logs in with it. The intent
 * extras choose the flow: with isFastLogin set, setNewPassword sends the password with loginKey;
 * otherwise resetPassword sends it with phone and msgCode. Both call login on success; its key
 * feeds GetUserInfo, which stores the user and ends in onLoginSuccess opening the home screen. The
 * title's right button skips the password step and logs in with type "quicklogin". Each request
 * runs on an io thread and reports on the main thread behind a progress dialog.
 */
package com.rs.yunstone.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.HistoryUser;
import com.rs.yunstone.model.LoginStatus;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.ShakeUtil;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPwdActivity extends BaseActivity{

    @BindView(R.id.et_pwd_set_pwd)
    EditText etPwdSetPwd;
    @BindView(R.id.iv_login_pwd)
    ImageView ivLoginPwd;//显示密码
    @BindView(R.id.tv_set_pwd)
    TextView tvSetPwd;//密码长度不能小于6
    @BindView(R.id.et_pwd_agian_set_pwd)
    EditText etPwdAgianSetPwd;
    @BindView(R.id.iv_new_pwd_agian_set_pwd)
    ImageView ivNewPwdAgianSetPwd;
    @BindView(R.id.bt_set_pwd)
    Button btSetPwd;
    @BindView(R.id.tv_set_different)
    TextView tvSetDifferent;//两次输入密码不一致隐藏
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * Verification code from the intent, sent by both resetPassword and login.
     */
    private String msgCode;
    /**
     * Account phone from the intent; every request here carries it, and saveHistoryLoginUser
     * stores it as the last account.
     */
    private String phone;
    /**
     * Key from the intent, sent only by setNewPassword under the name "VerifyKey".
     */
    private String loginKey;
    private String userCode;

    /**
     * Chooses the submit path in onViewClicked and whether the title's right text is shown.
     */
    private boolean isFastLogin;
    /**
     * Read by onLoginSuccess to decide whether to post a RefundEvent; the class itself never
     * assigns it after this initializer.
     */
    public String type="pwdlogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, so phone, msgCode and loginKey can
        // reach the requests as null.
        phone = getIntent().getStringExtra("phone");
        msgCode = getIntent().getStringExtra("msgCode");//快速登录，手机验证码
        loginKey = getIntent().getStringExtra("loginKey");
        // Defaults to false when the extra is absent, which sends submit down the resetPassword
        // path.
        isFastLogin = getIntent().getBooleanExtra("isFastLogin",false);
        if(isFastLogin){
            tvRight.setVisibility(View.VISIBLE);//表示快速登录
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // Listeners are only added here, so the button keeps its layout state until the first edit
        // in either field.
        pwd();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_set_pwd;
    }

    private void pwd() {
        etPwdSetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a hint: a 3-character password shows the label but does not disable the
                // button, which depends on both fields being non-empty.
                if (s.length() < 6) {
                    tvSetPwd.setText("密码长度不能少于6位");
                    tvSetPwd.setVisibility(View.VISIBLE);
                } else {
                    tvSetPwd.setVisibility(View.GONE);
                }
                // Repeated in both watchers because either field may be the last one edited; e.g.
                // clearing the confirm field disables the button even if the first field is full.
                if (etPwdAgianSetPwd.length() > 0 && etPwdSetPwd.length() > 0) {
                    btSetPwd.setEnabled(true);
                    btSetPwd.setClickable(true);
                } else {
                    btSetPwd.setEnabled(false);
                    btSetPwd.setClickable(false);
                }
            }
        });

        etPwdAgianSetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares untrimmed text, while submit compares trimmed text, so "abc " against
                // "abc" shows this warning yet still passes the submit check.
                if (!etPwdAgianSetPwd.getText().toString().equals(etPwdSetPwd.getText().toString())) {
                    tvSetDifferent.setText("两次输入的密码不一致，请重新输入");
                    tvSetDifferent.setVisibility(View.VISIBLE);
                } else {
                    tvSetDifferent.setVisibility(View.GONE);
                }
                if (etPwdAgianSetPwd.length() > 0 && etPwdSetPwd.length() > 0) {
                    btSetPwd.setEnabled(true);
                    btSetPwd.setClickable(true);
                } else {
                    btSetPwd.setEnabled(false);
                    btSetPwd.setClickable(false);
                }

            }
        });
    }

    @OnClick({R.id.iv_login_pwd, R.id.iv_new_pwd_agian_set_pwd, R.id.bt_set_pwd, R.id.btn_title_left,R.id.btn_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
            // Passes "quicklogin", so login skips its field checks and sends the confirm field
            // as-is.
            case R.id.btn_title_right:
                hideKeyBord();
                login("quicklogin");
                break;
            case R.id.ivShowPassOrHide:
            case R.id.iv_login_pwd:
                // Selected means visible: the icon state is flipped first and then decides which
                // transformation the field gets.
                ivLoginPwd.setSelected(!ivLoginPwd.isSelected());
                etPwdSetPwd.setTransformationMethod(ivLoginPwd.isSelected() ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end after the transformation change so typing
                // continues after the existing text.
                etPwdSetPwd.setSelection(etPwdSetPwd.length());
                break;
            case R.id.iv_new_pwd_agian_set_pwd:
                ivNewPwdAgianSetPwd.setSelected(!ivNewPwdAgianSetPwd.isSelected());
                etPwdAgianSetPwd.setTransformationMethod(ivNewPwdAgianSetPwd.isSelected() ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etPwdAgianSetPwd.setSelection(etPwdAgianSetPwd.length());
                break;
            case R.id.bt_set_pwd:
                // Trims both values before comparing; on mismatch it stops here with a toast and
                // no request is sent.
                if (!etPwdSetPwd.getText().toString().trim().equals(etPwdAgianSetPwd.getText().toString().trim())) {
                    toast(R.string.two_password_not_match);
                    break;
                }
                if(isFastLogin){
                    setNewPassword();
                } else {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * Sends the trimmed confirm field together with phone and msgCode, after onViewClicked has
     * checked that the two fields match. On success it logs in.
     */
    public void resetPassword() {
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
                // Logs in with type "pwdlogin", so login re-checks the same two fields for
                // emptiness and equality before the request.
                login("pwdlogin");
            }
        };
        HttpUtil.getUtil().getService(UserService.class)
                .ResetPwd(new SimpleRequest("phone",phone).addPair("password",etPwdAgianSetPwd.getText().toString().trim()).addPair("msgCode",msgCode).build())
                .flatMap(new TransformerOther<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * For "pwdlogin" it requires both fields non-empty and equal, shaking the first empty one; any
     * other type goes straight to the request. The confirm field's trimmed text is the password
     * sent, with an empty officeCode.
     */
    private void login(String loginType) {
        hideKeyBord();
        String password = etPwdSetPwd.getText().toString().trim();
        final String validateMobilePass = etPwdAgianSetPwd.getText().toString().trim();

        if(loginType.equals("pwdlogin")){
            if (password.length() == 0) {
                toast(R.string.please_insert_password);
                ShakeUtil.shake(etPwdSetPwd);
                return;
            }

            if (validateMobilePass.length() == 0) {
                toast(R.string.please_insert_password);
                ShakeUtil.shake(etPwdAgianSetPwd);
                return;
            }

            if (!password.equals(validateMobilePass)) {
                toast(R.string.two_password_not_match);
                return;
            }
        }

        showProgressDialog(R.string.logining);
        CallBack<LoginStatus> callBack = new CallBack<LoginStatus>() {
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }

            @Override
            public void onNext(LoginStatus status) {
                dismissProgressDialog();
                // The returned key is stored under "VerifyKey" before the user fetch, so it is
                // saved even if GetUserInfo then fails.
                SPUtils.put(App.mContext,"VerifyKey",status.loginKey);//存储登录Key

                GetUserInfo(status.loginKey);
            }
        };
        HttpUtil.getUtil().getService(AppService.class)
                .Login_v310(new SimpleRequest("phone",phone).addPair("password",validateMobilePass).addPair("msgCode",msgCode)
                        .addPair("officeCode","").addPair("type",loginType).build())
                .flatMap(new TransformerOther<LoginStatus>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }



    /**
     * Second step of login: fetches the user for the key and, on success, records history before
     * onLoginSuccess.
     */
    private void GetUserInfo(String loginKey) {
        showProgressDialog(R.string.logining);
        CallBack<User> callBack = new CallBack<User>() {
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }

            @Override
            public void onNext(User loingUser) {
                dismissProgressDialog();
                saveHistoryLoginUser(loingUser);
                onLoginSuccess(loingUser);
            }
        };
        HttpUtil.getUtil().getService(UserService.class)
                .GetUserInfo(new SimpleRequest("loginKey",(loginKey==null?"":loginKey)).build())
                .flatMap(new TransformerOther<User>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Records the user under the phone number and remembers that number as the last account used.
     */
    private void saveHistoryLoginUser(User loingUser) {
        HistoryUser.insert(phone, loingUser);
        SPUtils.put(mContext, "last_login_user_account", phone);
    }

    private void onLoginSuccess(User loingUser) {
        // GetUserInfo's onNext already dismissed the dialog; this repeat keeps the method usable
        // from any caller.
        dismissProgressDialog();
        UserHelper.onLogin(loingUser);
        toast(R.string.login_success);

        // The push registration id can be empty, for example before push registration has
        // finished; then no device key is sent.
        String dervicesCode = PushAgent.getInstance(mContext).getRegistrationId();

        if(!TextUtils.isEmpty(dervicesCode)){
            // Both callbacks are empty, so the device-key upload neither reports failure nor
            // delays navigation.
            CallBack<String> callBack = new CallBack<String>() {
                @Override
                public void _onError(String message) {

                }

                @Override
                public void onNext(String o) {

                }
            };
            HttpUtil .getUtil().getService(UserService.class)
                    .updateDeviceKey(new SimpleRequest("code",dervicesCode).addPair("type","android").addPair("VersionCode", AppUtils.getVersionCode(mContext)).build())
                    .flatMap(new Transformer<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callBack);
        }

        hideKeyBord();
        if(type.equals("quicklogin")){
            EventBus.getDefault().post(new Events.RefundEvent());
        }
        // finish after startActivity removes this screen, so back from the home screen does not
        // return here.
        startActivity(new Intent(mContext, NewHomeActivity.class));
        finish();
    }

    /**
     *  修改动态密码登录的新密码
     */

    private void setNewPassword() {
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
            }

            @Override
            public void onNext(String obj) {
                dismissProgressDialog();
                login("pwdlogin");
            }
        };


        // Uses loginKey as "VerifyKey" where resetPassword uses msgCode; on success it proceeds to
        // a normal password login.
        HttpUtil.getUtil().getService(UserService.class)
                .SetNewPassword(new SimpleRequest("phone",phone).addPair("password",etPwdAgianSetPwd.getText().toString().trim()).addPair("VerifyKey",loginKey).build())
                .flatMap(new TransformerOther<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);

    }
}
