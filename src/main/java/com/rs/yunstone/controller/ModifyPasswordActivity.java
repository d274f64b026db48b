/*
 * Runs a screen that either sets a first password or changes an existing one, chosen by the
 * hasSetPass intent extra. onCreate reads that flag, shows or hides the old-password row, sets
 * hints and titles, and gives each of the three fields a watcher that drives its clear icon.
 * onViewClicked validates the typed values and then calls one of two UserService endpoints,
 * SetNewPassword or EditPwd. Either way, success logs the user out through UserHelper and opens
 * LoginActivity.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.util.InputUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.etOldPass)
    EditText etOldPass;
    @BindView(R.id.ivDelOld)
    ImageView ivDelOld;
    @BindView(R.id.etNewPass)
    EditText etNewPass;
    @BindView(R.id.ivDelNew)
    ImageView ivDelNew;
    @BindView(R.id.etNewPassConfirm)
    EditText etNewPassConfirm;
    @BindView(R.id.ivDelNewAgain)
    ImageView ivDelNewAgain;
    @BindView(R.id.llOld)
    View llOld;
    @BindView(R.id.vLine)
    View vLine;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSure)
    TextView tvSure;
    /**
     * Read once in onCreate and never changed afterwards; it decides both whether the old password
     * is required and which endpoint onViewClicked calls.
     */
    boolean hasSetPass;//是否设置过密码

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller that omits the extra gets the change-password mode, with the old-password row
        // shown, because the default is true.
        hasSetPass = getIntent().getBooleanExtra("hasSetPass", true);
        // Set mode hides both the old-password row and the divider above it; etOldPass stays bound
        // but is ignored by validation in this mode.
        if (hasSetPass == false) {
            vLine.setVisibility(View.GONE);
            llOld.setVisibility(View.GONE);
            etNewPass.setHint("请输入密码");
            etNewPassConfirm.setHint("请再次输入密码");
            tvTitle.setText("设置密码");
            tvSure.setText("确定");
        } else {
            vLine.setVisibility(View.VISIBLE);
            llOld.setVisibility(View.VISIBLE);
            etNewPass.setHint("请输入新密码");
            etNewPassConfirm.setHint("请再次输入新密码");
            tvTitle.setText("修改密码");
            tvSure.setText("确认修改");
        }

        // All three watchers follow the same pattern: each clear icon becomes INVISIBLE rather
        // than GONE, so it keeps its layout space and the field does not shift. For example,
        // typing "a" gives length 1 and shows the icon, and deleting it hides the icon again.
        etOldPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // InputUtil.limit runs on the Editable before its length is read, so the icon's
                // visibility reflects the text after limit has edited it.
                InputUtil.limit(s, " ", "\n");
                ivDelOld.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        etNewPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, " ", "\n");
                ivDelNew.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        etNewPassConfirm.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, " ", "\n");
                ivDelNewAgain.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    /**
     * One handler serves five views; the switch on the view id picks the action.
     */
    @OnClick({R.id.ivDelOld, R.id.ivDelNew, R.id.ivDelNewAgain, R.id.tvSure, R.id.btn_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // The keyboard is hidden before finish so it does not linger over the screen that
                // is revealed.
                hideKeyBord();
                finish();
                break;
            case R.id.tvSure:
                String oldpass = etOldPass.getText().toString();
                String newPass = etNewPass.getText().toString();
                String newPassAgain = etNewPassConfirm.getText().toString();
                // The checks run in a fixed order: old password, required only in change mode;
                // then a match between the two new fields; then minimum length. For "abc"/"abc"
                // the match passes but 3 < 6 fails. For "abcdef"/"abcdeg" the mismatch message
                // wins. Checking only newPass is enough because both fields are already equal.
                if (oldpass.length() == 0 && hasSetPass) {
                    toast("请输入旧密码");
                    return;
                } else if (!newPass.equals(newPassAgain)) {
                    toast("两次密码输入不一致");
                    return;
                } else if (newPass.length() < 6) {
                    toast("密码长度不能小于6位");
                    return;
                }
                //设置密码
                if (hasSetPass == false) {
                    CallBack callBack = new CallBack<String>() {
                        @Override
                        public void _onError(String error) {
                            toast(error);
                        }

                        @Override
                        public void onNext(String s) {
                            // On success the user is logged out and sent to LoginActivity; this
                            // activity does not call finish here.
                            toast("设置成功");
                            hideKeyBord();
                            UserHelper.logoutFromHtml();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    };
                    // The callback goes to addRequest before subscribe, so it is registered before
                    // any result can be delivered.
                    addRequest(callBack);
                    // The request runs on the io scheduler and results come back on the main
                    // thread, because the callbacks show toasts and start an activity. The
                    // TransformerOther flatMap sits between the raw service response and the
                    // String that onNext receives.
                    HttpUtil.getUtil().getService(UserService.class).SetNewPassword(new SimpleRequest("phone", UserHelper.get().getUser().phone).addPair("password", newPass)
                            .addPair("VerifyKey", UserHelper.get().getUser().loginKey)
                            .build()
                    ).flatMap(new TransformerOther())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(callBack);
                    return;
                } else {
                    // Change mode sends the phone number with oldPwd and newPwd; unlike set mode,
                    // it sends no VerifyKey.
                    CallBack callBack = new CallBack<String>() {
                        @Override
                        public void _onError(String error) {
                            toast(error);
                        }

                        @Override
                        public void onNext(String s) {
                            toast("修改成功");
                            hideKeyBord();
                            UserHelper.logoutFromHtml();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    };
                    addRequest(callBack);
                    HttpUtil.getUtil().getService(UserService.class)
                            .EditPwd(new SimpleRequest("phone", UserHelper.get().getUser().phone)
                                    .addPair("oldPwd", oldpass)
                                    .addPair("newPwd", newPass)
                                    .build())
                            .flatMap(new TransformerOther())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(callBack);
                }
                break;
            case R.id.ivDelOld:
                // Setting empty text fires the field's watcher, which hides this clear icon again.
                etOldPass.setText("");
                break;
            case R.id.ivDelNew:
                etNewPass.setText("");
                break;
            case R.id.ivDelNewAgain:
                etNewPassConfirm.setText("");
                break;
        }
    }
}
