/*
 * Confirms the phone number received from the intent by checking a password against the server
 * before that phone is changed. The number is shown masked. A tap on the confirm button validates
 * the input, then posts the phone and a 6 to 20 character password to ChangePhoneCheckCode. The
 * returned key and the phone go to VerifyPhoneNewNumActivity, and this screen closes. It also
 * closes when a BindPhoneSuccessEvent arrives.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.StringUtils;
import com.rs.yunstone.view.ZpPhoneEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CodePwdActivity extends BaseActivity {
    @BindView(R.id.et_code_pwd_phone)
    ZpPhoneEditText etCodePwdPhone;
    @BindView(R.id.et_code_pwd)
    EditText etCodePwd;
    @BindView(R.id.bt_code_pwd)
    Button btCodePwd;

    /**
     * Validation uses the phone taken from the intent, not the text shown in the edit box, plus a
     * trimmed password of 6 to 20 characters; a 5-character password, or a null phone when the
     * extra was missing, only shows the error toast.
     */
    private View.OnClickListener onBtnListenner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(phone) && !StringUtils.isAllBlank(phone) && StringUtils.isMobileNO(phone) && !TextUtils.isEmpty(etCodePwd.getText().toString().trim()) && !StringUtils.isAllBlank(etCodePwd.getText().toString().trim()) && etCodePwd.getText().toString().trim().length() >= 6 && etCodePwd.getText().toString().trim().length() <= 20) {
                save();
            } else {
                toast("填写错误，请重新输入");
            }
        }
    };
    /**
     * Intent phone with spaces removed; null when the extra is absent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        String phoneExtra = getIntent().getStringExtra("phone");
        phone = phoneExtra == null ? null : phoneExtra.replace(" ", "");
        // With no phone extra the field stays empty and the button keeps the state set in the
        // layout.
        if (phone != null) {
            setAccount(phone);
        }

        etCodePwdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard once the field holds 13 characters.
                if (etCodePwdPhone.length() == 13) {
                    hideKeyBord();
                }
            }
        });

        addListener();
    }

    /**
     * Masks the middle four digits of an eleven-digit run for display, so 13812345678 becomes
     * 138****5678 and shorter input is shown unchanged; a non-empty account also enables the
     * confirm button with its pressed background.
     */
    public void setAccount(String account) {
        etCodePwdPhone.setText(account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1" + "****" + "$2"));

        if (!TextUtils.isEmpty(account)) {
            btCodePwd.setBackgroundResource(R.drawable.button_click_pressed);
            btCodePwd.setEnabled(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_usercenter_code_pwd;
    }

    @OnClick({R.id.btn_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:

                hideKeyBord();
                finish();

                break;

        }
    }

    private void addListener() {
        btCodePwd.setOnClickListener(onBtnListenner);
    }

    /**
     * On success the server's string is passed on as the key; on error the dialog is dismissed and
     * the error toasted, leaving the user on this screen to retry.
     */
    private void save() {

        showProgressDialog();

        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String error) {

                dismissProgressDialog();
                toast(error);

            }

            @Override
            public void onNext(String key) {
                dismissProgressDialog();
                toast("验证成功");
                startActivity(new Intent(mContext, VerifyPhoneNewNumActivity.class).putExtra("phone", phone).putExtra("key", key));
                finish();
            }

        };
        addRequest(callBack);

        SimpleRequest request = new SimpleRequest();
        request.addPair("phone", phone).addPair("password", etCodePwd.getText().toString().trim());

        HttpUtil.getUtil().getService(UserService.class).ChangePhoneCheckCode(request.build())
                .flatMap(new TransformerOther<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Closes this screen when a phone binding finishes elsewhere.
     */
    @Subscribe
    public void onEventMainThread(Events.BindPhoneSuccessEvent event) {
        finish();
    }
}
