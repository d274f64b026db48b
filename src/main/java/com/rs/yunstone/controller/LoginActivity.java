/*
 * Runs the login screen, where a phone number is combined with either an SMS code (the starting
 * mode, "quicklogin") or a password ("pwdlogin"); clicking llUserLogin switches between the two.
 * To get an SMS code, the user first passes ImageVerifyActivity (request 111); its OK result
 * triggers GetSmsMsgKey and a 60-second countdown on the button. login and the WeChat path
 * (wxLogin, then a WeChatEvent, then CheckWechatBindPhone, then WeChatLoginApp) both route on the
 * server's msgCode to SetPwdActivity, CompanyActivity or GetUserInfo. GetUserInfo saves the
 * account, then onLoginSuccess opens NewHomeActivity and finishes. The fields type, second and the
 * static isRequestFromMe carry state between these steps.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.keien.mxupdateandroidmodule.activity.WabActivity;
import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.SureDialog;
import com.rs.yunstone.contentObserver.SmsObserver;
import com.rs.yunstone.controller.login.CompanyActivity;
import com.rs.yunstone.controller.login.PhoneVerifyActivity;
import com.rs.yunstone.controller.login.SetPwdActivity;
import com.rs.yunstone.controller.login.imagecode.ImageVerifyActivity;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.CheckWechatBindPhoneInfo;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.HistoryUser;
import com.rs.yunstone.model.LoginStatus;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.InputUtil;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.util.ShakeUtil;
import com.rs.yunstone.util.SystemUtil;
import com.rs.yunstone.view.ZpPhoneEditText;
import com.rs.yunstone.wxapi.AuthUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions when asking for READ_SMS in onCreate.
     */
    private static final int REQUEST_PERMISSION_CODE = 0;
    /**
     * The code treats a length of exactly 13 as a complete number, and the senders strip spaces
     * and then demand 11 digits, so a full entry carries two spaces, e.g. "138 0013 8000".
     */
    @BindView(R.id.etAccount) ZpPhoneEditText etAccount;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.ivShowPassOrHide) ImageView ivShowPassOrHide;
    @BindView(R.id.ivClearAccount) ImageView ivClearAccount;
    @BindView(R.id.tvLogin) TextView tvLogin;
    @BindView(R.id.tvFindBackPass) TextView tvFindBackPass;
    @BindView(R.id.flContentView) View flContentView;
    @BindView(R.id.tvUserProtocol) TextView tvUserProtocol;
    @BindView(R.id.tvStatus) TextView tvStatus;
    @BindView(R.id.ivStatus) ImageView ivStatus;
    @BindView(R.id.llPwd) LinearLayout llPwd;
    @BindView(R.id.tvPwd)
    TextView tvPwd;
    @BindView(R.id.etVerification) EditText etVerification;
    @BindView(R.id.tvGetVerification) TextView tvGetVerification;
    /**
     * Seconds left before the code can be requested again; GetSmsMsgKey resets it to 60 on each
     * successful send and countdownRunnable counts it down.
     */
    int second = 60;
    @BindView(R.id.tvGetVerify) TextView tvGetVerify;
    @BindView(R.id.llVerification) LinearLayout llVerification;
    /**
     * Chooses which field login validates and is sent as the "type" pair to Login_v310; only the
     * llUserLogin click changes it.
     */
    String type = "quicklogin";//密码登录：pwdlogin  短信登录：quicklogin
    /**
     * The same id is used both to create the IWXAPI and to register the app with it.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created on the first wxLogin and reused on later taps.
     */
    private IWXAPI api;
    /**
     * Static, so it is shared by every instance of this screen. wxLogin sets it, and the
     * WeChatEvent handler clears it the first time it acts, so WeChat results this screen did not
     * ask for are ignored.
     */
    public static boolean isRequestFromMe;  //是否是我发出的请求
    /**
     * Built in onCreate with a Handler on the main looper, so the setText in its callback runs on
     * the UI thread.
     */
    private SmsObserver mObserver;

    /**
     * Hooks two text views, looked up through the com.pg.s2170647 R class, to open the bundled
     * agreement pages; onCreate calls it last, after initUI.
     */
    private void initAgreementLinks(){
        TextView userAgreementLink = findViewById(com.pg.s2170647.R.id.mmxuser);
        TextView privacyPolicyLink = findViewById(com.pg.s2170647.R.id.mmxyieyi);

        userAgreementLink.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         openUserAgreement();
                     }
                 });

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         openPrivacyPolicy();
                     }
                 });

    }

    /**
     * Opens WabActivity with an "url" extra pointing at a page bundled in the app's assets rather
     * than a network address; openPrivacyPolicy below does the same with a different asset file.
     */
    private void openUserAgreement(){

        Intent intent = new Intent(this, WabActivity.class);
        intent.putExtra("url", "file:///android_asset/two.html");
        startActivity(intent);
    }

    private void openPrivacyPolicy(){

        Intent intent = new Intent(this, WabActivity.class);
        intent.putExtra("url", "file:///android_asset/one.html");
        startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI below reads the @BindView fields, so it only runs after super.onCreate.
        super.onCreate(savedInstanceState);

        // Registers the @Subscribe handlers for WeChatEvent, RegisterEvent, CallUserEvent,
        // RefundEvent and ChageStatusEvent further down.
        EventBus.getDefault().register(this);

        //动态申请权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; setup goes on at once whether or not the user grants
            // it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, REQUEST_PERMISSION_CODE);
        }

        initUI();
        // A code read from an incoming SMS fills the verification field.
        mObserver = new SmsObserver(this, new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only messages with what equal to MSG_RECEIVED_CODE change the field; returning
                // true marks every message as handled, so others are dropped silently.
                if (msg.what == MSG_RECEIVED_CODE) etVerification.setText((String) msg.obj);
                return true;
            }
        }));

        initAgreementLinks();
    }

    private void initUI() {
        etAccount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, "\n", " ");
                ivClearAccount.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // The code button is enabled only at exactly 13 characters; e.g. a 12-character
                // entry leaves it disabled.
                tvGetVerification.setEnabled(s.toString().length() == 13);
                // Checking that the selection end is also 13 hides the keyboard only when the last
                // character was just typed at the end, not when a full number is edited in the
                // middle.
                if (etAccount.length() == 13 && etAccount.getSelectionEnd() == 13) {
                    hideKeyBord();
                }
            }
        });

        // Defaults to an empty string, so on a first launch the restore below is skipped and the
        // field stays empty.
        String lastLoginUserAccount = (String) SPUtils.get(mContext, "last_login_user_account", "");

        // saveHistoryLoginUser stores the field text with its separators; a saved account may be
        // shorter than 13 characters, so the cursor is placed at the end of the restored text.
        if (!TextUtils.isEmpty(lastLoginUserAccount)) {
            etAccount.setText(lastLoginUserAccount);
            etAccount.setSelection(etAccount.length());
        }


        etPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, "\n", " ");
                ivShowPassOrHide.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Login is enabled only for a 13-character account plus either a password of at
                // least 6 characters or any verification text, whichever mode is showing. E.g. a
                // 13-character account, a 5-character password and an empty code gives a disabled
                // button.
                if(etAccount.length() > 0 && etAccount.length() == 13 && ((etPassword.length() > 0 && etPassword.length() >= 6) || etVerification.length() > 0)){
                    tvLogin.setEnabled(true);
                    tvLogin.setClickable(true);
                }else {
                    tvLogin.setEnabled(false);
                    tvLogin.setClickable(false);
                }
            }
        });

        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, "\n", " ");

                // Same rule as the password watcher, so typing in either field brings the button
                // up to date.
                if(etAccount.length() > 0 && etAccount.length() == 13 && ((etPassword.length() > 0 && etPassword.length() >= 6) || etVerification.length() > 0)){
                    tvLogin.setEnabled(true);
                    tvLogin.setClickable(true);
                }else {
                    tvLogin.setEnabled(false);
                    tvLogin.setClickable(false);
                }
            }
        });

        App.instance.cancelNotifications(3);

        // View.post defers the dialog until the view is attached and the UI thread is free, so it
        // is not shown while the activity is still being created.
        if(getIntent().getBooleanExtra("showLoginOutConflictDialog",false)){
            ivClearAccount.post(new Runnable() {
                @Override
                public void run() {
                    showLogoutDialog();
                }
            });
        }

        // Only on HUAWEI devices, every layout pass sets the bottom padding to the navigation bar
        // height when a bar is present and to zero otherwise, so content follows the bar as it
        // appears and disappears.
        if(SystemUtil.isHUAWEI()){
            flContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(ScreenUtil.navigationBarExist(LoginActivity.this)){
                        flContentView.setPadding(0,0,0,ScreenUtil.getNavigationBarHeight(LoginActivity.this));
                    }else{
                        flContentView.setPadding(0,0,0,0);
                    }
                }
            });
        }

        // Without LinkMovementMethod the ClickableSpan below would not receive taps.
        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        String protocol = getString(R.string.ls_user_protocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(protocol);
        // The span covers the whole protocol string, from 0 to its length: it draws it in #029964
        // without an underline, and a tap opens REGISTER_AGREEMENT in a web page.
        spannableStringBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#029964"));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                WebViewHelper.newWeb(LoginActivity.this, URLConstants.REGISTER_AGREEMENT);
                            }
                        }, 0, spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text already in the view from the layout in front of the clickable
        // part.
        tvUserProtocol.append(spannableStringBuilder);
    }

    /**
     * Reached only from onActivityResult after image verification succeeds. Spaces are stripped
     * before validation, e.g. "138 0013 8000" becomes "13800138000", which passes the 11-digit
     * check; anything empty or of another length stops with a toast.
     */
    private void GetSmsMsgKey(){
        String phone = etAccount.getText().toString().trim().replace(" ","");
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (phone.length() != 11){
            toast("错误的手机号");
            return;
        }
        showProgressDialog();

        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
                tvGetVerification.setText("获取验证码");
                tvGetVerification.setEnabled(true);
                tvGetVerification.removeCallbacks(countdownRunnable);
                tvGetVerification.setEnabled(etAccount.length() == 13);
            }

            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                toast("短信发送成功，请查收");
                tvGetVerification.setEnabled(false);
                second = 60;
                // Any pending run is removed before posting, so only one countdown chain exists;
                // two chains would each decrement second and the label would drop twice per
                // second.
                tvGetVerification.removeCallbacks(countdownRunnable);
                tvGetVerification.post(countdownRunnable);
            }
        };

        // observeOn the main thread is required because both callbacks update views.
        HttpUtil.getUtil().getService(UserService.class)
                .GetSmsMsgKey(new SimpleRequest("phone",phone).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Each run shows the current value, decrements it and schedules itself again 1000 ms later.
     * Starting from 60, the label shows 60 down to 1, and the run that finds 0 re-enables the
     * button and stops rescheduling, about 60 seconds in all.
     */
    Runnable countdownRunnable = new Runnable() {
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
    protected void onDestroy() {
        // Drops any queued countdown tick so it does not update views after the activity is gone.
        tvGetVerification.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ClickEventDispatcher.markDelayEventObj(null);
        super.onBackPressed();
    }

    @OnClick({R.id.ivClearAccount, R.id.tvLogin, R.id.ivShowPassOrHide,R.id.tvFindBackPass,
            R.id.ivWXLogin, R.id.llUserLogin,R.id.tvGetVerification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClearAccount:
                etAccount.setText("");
                break;
            case R.id.ivShowPassOrHide:
                // Selected means the password is visible (HideReturnsTransformationMethod shows
                // plain text); unselected masks it again.
                ivShowPassOrHide.setSelected(!ivShowPassOrHide.isSelected());
                etPassword.setTransformationMethod(ivShowPassOrHide.isSelected()
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                etPassword.setSelection(etPassword.length());
                break;
            case R.id.tvLogin:
                login(type);
                break;
            case R.id.ivWXLogin:
                wxLogin();
                break;
            case R.id.llUserLogin:
                // The status label doubles as the mode flag: while it reads "隐藏密码框", password mode
                // is showing and this tap goes back to SMS mode. Changing that string in one
                // branch without the other would break the toggle.
                if(tvStatus.getText().toString().equals("隐藏密码框")){
                    llVerification.setVisibility(View.VISIBLE);
                    llPwd.setVisibility(View.GONE);
                    tvStatus.setText("点击请输入密码");
                    ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ivpassword));
                    tvUserProtocol.setVisibility(View.VISIBLE);
                    tvFindBackPass.setVisibility(View.GONE);
                    type = "quicklogin";
                    tvGetVerify.setVisibility(View.VISIBLE);
                    tvPwd.setVisibility(View.GONE);
                }else {
                    llPwd.setVisibility(View.VISIBLE);
                    llVerification.setVisibility(View.GONE);
                    tvStatus.setText("隐藏密码框");
                    ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.login_phone));
                    tvUserProtocol.setVisibility(View.GONE);
                    tvFindBackPass.setVisibility(View.VISIBLE);
                    type = "pwdlogin";
                    tvPwd.setVisibility(View.VISIBLE);
                    tvGetVerify.setVisibility(View.GONE);
                }
                break;
            case R.id.tvFindBackPass:
                startActivity(new Intent(mContext,ForgetPasswordActivity.class));
                break;
            case R.id.tvGetVerification:
                // Request code 111 is the one onActivityResult waits for before sending the SMS;
                // the mobile extra has its spaces removed.
                startActivityForResult(new Intent(mContext,ImageVerifyActivity.class).putExtra("isFastLogin",true).putExtra("mobile",etAccount.getText().toString().trim().replace(" ","")),111);
                break;
            default:
                break;
        }
    }

    /**
     * The scope asks WeChat for user info. The reply is handled in onEventMainThread(WeChatEvent),
     * which acts only while isRequestFromMe is true, so the flag is set before the request goes
     * out.
     */
    private void wxLogin() {
        isRequestFromMe = true;
        if (api == null) {
            api =  WXAPIFactory.createWXAPI(this, WX_APP_ID);
        }
        api.registerApp(WX_APP_ID);

        if (!api.isWXAppInstalled()) {
            toast(getString(R.string.no_wechat_app_install));
            // Clears any progress dialog still showing before returning, since none is opened on
            // this path.
            dismissProgressDialog();
            return;
        }

        showProgressDialog(R.string.wx_starting);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
    /**
     * The what value that the handler built in onCreate accepts.
     */
    public static final int MSG_RECEIVED_CODE = 1;
    /**
     * runOnUiThread runs the block at once when already on the UI thread and posts it otherwise,
     * so WeChatLoginApp always starts its progress dialog on the UI thread.
     */
    private void onWeiXinUserInfoReceived(String msgCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeChatLoginApp(msgCode);
            }
        });
    }

    /**
     * Exchanges the key from CheckWechatBindPhone for a LoginStatus and routes on msgCode in the
     * same way login does. The SetPwdActivity branch has no phone extra, and its msgCode extra is
     * whatever text the verification field holds.
     */
    private void WeChatLoginApp(String msgCode) {
        showProgressDialog(R.string.wx_login_ing);

        CallBack<LoginStatus> callBack = new CallBack<LoginStatus>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);

            }

            @Override
            public void onNext(LoginStatus status) {
                dismissProgressDialog();
                // The login key is stored under "VerifyKey" for every outcome, before any branch
                // is taken.
                SPUtils.put(App.mContext, "VerifyKey", status.loginKey);
                // A msgCode not named in these branches only dismisses the progress dialog,
                // leaving the user on this screen with no message.
                if (status.msgCode.equals("NO_PASSWORD") || status.msgCode.equals("OFFICE_DELETE") || status.msgCode.equals("USER_DELETE")) {
                    startActivity(new Intent(mContext,SetPwdActivity.class)
                            .putExtra("isFastLogin", true)
                            .putExtra("msgCode",etVerification.getText().toString())
                            .putExtra("loginKey",status.loginKey));
                } else if (status.msgCode.equals("USER_DISABLED")) {
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("loginKey",status.loginKey).putExtra("disabled", false));
                } else if (status.msgCode.equals("OFFICE_DISABLED")) {
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("loginKey",status.loginKey).putExtra("disabled", true));
                } else if (status.msgCode.equals("OK")) {
                    GetUserInfo(status.loginKey);
                }
            }
        };

        addRequest(callBack);
        HttpUtil.getUtil().getService(UserService.class)
                .wechatLoginApp_WithCode(new SimpleRequest("key", msgCode).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Opens BindExistAccountActivity with the WeChat profile as an extra, which requires
     * AuthUserInfo to be Serializable or Parcelable.
     */
    private void weChatBindLs(AuthUserInfo authUserInfo) {
        startActivity(new Intent(mContext, BindExistAccountActivity.class).putExtra("AuthUserInfo", authUserInfo));
    }
    /**
     * Sends the WeChat unionid, openid, nickname and head image URL. When the result is true,
     * info.msg becomes the key for WeChatLoginApp; when it is false, a dialog offers to bind a
     * phone and hands the same info.msg to PhoneVerifyActivity as "key".
     */
    private void CheckWechatBindPhone(AuthUserInfo authUserInfo) {
        hideKeyBord();
        showProgressDialog();

        CallBack<CheckWechatBindPhoneInfo> callBack = new CallBack<CheckWechatBindPhoneInfo>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
            }

            @Override
            public void onNext(final CheckWechatBindPhoneInfo info) {
                dismissProgressDialog();
                if(info.result){
                    onWeiXinUserInfoReceived(info.msg);
                }else {
                    SureDialog sureDialog = new SureDialog(mContext,"该微信未绑定手机号码","请前去绑定");
                    sureDialog.setOnConsignmentConfirmClickListener( new SureDialog.OnConfirmClickListener() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(mContext,PhoneVerifyActivity.class).putExtra("key",info.msg));
                        }
                    });
                    sureDialog.show();
                }

            }
        };
        HttpUtil.getUtil().getService(UserService.class)
                .CheckWechatBindPhone(new SimpleRequest("unionId", authUserInfo.unionid).addPair("openId",authUserInfo.openid).addPair("nickName",authUserInfo.nickname).addPair("headImgUrl",authUserInfo.headimgurl).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * The type parameter hides the field of the same name, though the only shown call passes the
     * field. Checks run in order: an empty account stops first, then the check for the current
     * mode, with a shake on the failing field.
     */
    private void login(String type) {

        hideKeyBord();
        final String phone = etAccount.getText().toString().trim().replace(" ", "");
        final String pwd = etPassword.getText().toString().trim();
        final String code = etVerification.getText().toString().trim();

        if (phone.length() == 0) {
            toast(R.string.please_insert_account);
            ShakeUtil.shake(etAccount);
            return;
        }

        if(type.equals("pwdlogin")){
            // This path only rejects an empty password; the minimum of 6 characters is enforced
            // only through the button's enabled state.
            if (pwd.length() == 0) {
                toast(R.string.please_insert_password);
                ShakeUtil.shake(etPassword);
                return;
            }
        }else if(type.equals("quicklogin")){
            if (code.length() == 0) {
                toast("请输入验证码");
                ShakeUtil.shake(etVerification);
                return;
            } else {
                // The code must be exactly 6 characters, e.g. "12345" gets the 6-digit toast.
                if (code.length() != 6) {
                    toast("请输入6位验证码");
                    ShakeUtil.shake(etVerification);
                    return;
                }
            }
        }


        showProgressDialog(R.string.logining);
        CallBack<LoginStatus> callBack = new CallBack<LoginStatus>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
            }

            @Override
            public void onNext(final LoginStatus data) {
                dismissProgressDialog();
                SPUtils.put(App.mContext, "VerifyKey", data.loginKey);
                // Unlike the WeChat path, this one also passes the stripped phone number to
                // SetPwdActivity.
                if (data.msgCode.equals("NO_PASSWORD") || data.msgCode.equals("OFFICE_DELETE") || data.msgCode.equals("USER_DELETE")) {
                    startActivity(new Intent(mContext,SetPwdActivity.class)
                            .putExtra("phone", phone)
                            .putExtra("isFastLogin", true)
                            .putExtra("msgCode",etVerification.getText().toString())
                            .putExtra("loginKey",data.loginKey));
                } else if (data.msgCode.equals("USER_DISABLED")) {
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("loginKey",data.loginKey).putExtra("disabled", false));
                } else if (data.msgCode.equals("OFFICE_DISABLED")) {
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("loginKey",data.loginKey).putExtra("disabled", true));
                } else if (data.msgCode.equals("OK")) {
                    GetUserInfo(data.loginKey);
                }
            }
        };

        // Both password and msgCode are sent in every request whatever the mode; only the type
        // pair differs between the two flows. officeCode is always sent empty.
        HttpUtil.getUtil().getService(AppService.class)
                .Login_v310(new SimpleRequest("phone", phone)
                        .addPair("password", pwd)
                        .addPair("msgCode", TextUtils.isEmpty(etVerification.getText().toString()) ? "" : etVerification.getText().toString())
                        .addPair("officeCode", "")
                        .addPair("type",type)
                        .build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * A null loginKey is sent as an empty string. On success the account is saved before
     * onLoginSuccess, which finishes this activity.
     */
    private void GetUserInfo(String loginKey){
        showProgressDialog(R.string.logining);
        CallBack<User> callBack = new CallBack<User>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
            }

            @Override
            public void onNext(final User user) {
                dismissProgressDialog();
                saveHistoryLoginUser(user);
                onLoginSuccess(user);
            }
        };

        HttpUtil.getUtil().getService(UserService.class)
                .GetUserInfo(new SimpleRequest("loginKey", loginKey == null ? "" : loginKey).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void saveHistoryLoginUser(User user) {
        // Saved with its separators; the next launch puts the cursor at its end.
        String account = etAccount.getText().toString().trim();
        HistoryUser.insert(account, user);
        SPUtils.put(mContext, "last_login_user_account", account);
    }

    /**
     * Without a threadMode, EventBus uses POSTING delivery, so this runs on the thread that posted
     * the event regardless of the method's name.
     */
    @Subscribe
    public void onEventMainThread(Events.WeChatEvent weChatEvent) {
        dismissProgressDialog();
        // 是否来自微信登录
        if (weChatEvent.wxUser != null && isRequestFromMe) {
            // The flag is cleared before the network check, so a repeated WeChatEvent does not
            // start a second check.
            isRequestFromMe = false;
            CheckWechatBindPhone(weChatEvent.wxUser);
        }
    }

    /**
     * Like the previous handler, this uses POSTING delivery and finishes on the poster's thread;
     * the handlers below ask for MAIN explicitly.
     */
    @Subscribe
    public void onEventMainThread(Events.RegisterEvent registerEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CallUserEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.RefundEvent refundEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.ChageStatusEvent chageStatusEvent) {
        finish();
    }


    private void onLoginSuccess(User user) {
        dismissProgressDialog();
        UserHelper.onLogin(user);
        toast(R.string.login_success);
        // The push registration id may be empty, for example before registration has completed; in
        // that case no device binding is attempted.
        final PushAgent mPushAgent = PushAgent.getInstance(mContext);
        final String deviceToken = mPushAgent.getRegistrationId();

        // 绑定设备推送通道
        if (!TextUtils.isEmpty(deviceToken)) {
            // Errors from the binding are ignored on purpose, so login goes ahead either way; on
            // success every web fragment runs LsControl.logined().
            CallBack<String> callBack = new CallBack<String>() {
                @Override
                public void _onError(String msg) {
                }

                @Override
                public void onNext(String s) {
                    FragmentStack.get().callAllWebFragmentPerformJs("javascript:LsControl.logined();");
                }
            };

            HttpUtil.getUtil().getService(UserService.class)
                    .updateDeviceKey(new SimpleRequest("code", deviceToken).addPair("type", "android").addPair("VersionCode", AppUtils.getVersionCode(mContext)).build())
                    .flatMap(new Transformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callBack);
        }

        hideKeyBord();

        // ReshEvent is posted before the new screen starts, so current subscribers hear about the
        // login first.
        EventBus.getDefault().post(new Events.ReshEvent());

        // The launching intent's data URI is passed on to NewHomeActivity, so any link that opened
        // the login screen reaches the home screen.
        startActivity(new Intent(mContext, NewHomeActivity.class).setData(getIntent().getData()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the image check sent with code 111 triggers the SMS;
        // cancelling leaves the button as it was.
        if(requestCode == 111 && resultCode == RESULT_OK){
            GetSmsMsgKey();
        }
    }
}
