/*
 * Resets a forgotten password. onCreate reads the phone and server key from the intent and adapts
 * the shared password form. watchClear ties each clear icon to its own field, and onViewClicked
 * routes taps to clearing a field, closing, or resetPassword. resetPassword checks the two entries
 * locally, then posts the phone, new password and key on an io thread. It handles the reply on the
 * main thread and closes the screen only on success.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sets a new password for a forgotten one. The intent carries the "phone" and, as "data", the key
 * the server gave for the checked SMS code; both are sent with the new password.
 */
public class ResetPasswordActivity extends BaseActivity {

    EditText etNewPass;
    ImageView ivDelNew;
    EditText etNewPassConfirm;
    ImageView ivDelNewAgain;

    /**
     * Read once in onCreate and sent unchanged as "phone" and "key" in the reset request.
     */
    private String phone;
    private String key;

    @Override
    protected int getLayoutResId() {
        // The form of the password change, with its old-password row hidden.
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        key = getIntent().getStringExtra("data");
        findViewById(R.id.llOld).setVisibility(View.GONE);
        findViewById(R.id.vLine).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTitle)).setText("重置密码");
        ((TextView) findViewById(R.id.tvSure)).setText(R.string.sure);
        // Each field gets its own watcher, so its clear icon follows only its own text.
        watchClear(etNewPass, ivDelNew);
        watchClear(etNewPassConfirm, ivDelNewAgain);
    }

    /**
     * The clear icon of a field shows only while the field has text.
     */
    private void watchClear(EditText editText, final ImageView clear) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") from a clear icon, so tapping a
                // clear icon also hides that icon. Until the first edit, the icon keeps the
                // visibility the layout gives it.
                clear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // Hides the soft keyboard before closing, as the success path of resetPassword
                // also does.
                hideKeyBord();
                finish();
                break;
            case R.id.ivDelNew:
                etNewPass.setText("");
                break;
            case R.id.ivDelNewAgain:
                etNewPassConfirm.setText("");
                break;
            case R.id.tvSure:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        String newPass = etNewPass.getText().toString();
        // The match is checked before the length, so "abc" against "abcd" reports the mismatch.
        // Equal entries of "abc12" pass here and fail below at 5 characters, and two empty fields
        // fail the length check.
        if (!newPass.equals(etNewPassConfirm.getText().toString())) {
            toast(R.string.two_password_not_match);
            return;
        } else if (newPass.length() < 6) {
            toast("密码长度不能小于6位");
            return;
        }
        // The dialog is dismissed in both callback paths, error and success.
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
            }

            @Override
            public void onNext(String s) {
                // Only this path closes the screen; after an error the screen stays open with the
                // typed passwords as they were.
                dismissProgressDialog();
                toast("密码重置成功");
                hideKeyBord();
                finish();
            }
        };
        // The callback goes to the base class's addRequest before the subscription starts.
        addRequest(callBack);
        // The phone, new password and key go in one request body. Transformer turns the service
        // reply into the String stream the callback takes. The call runs on an io thread and the
        // callbacks on the main thread, where they touch the dialog and toasts.
        HttpUtil.getUtil().getService(UserService.class)
                .resetPassword(new SimpleRequest("phone", phone)
                        .addPair("password", newPass)
                        .addPair("key", key)
                        .build())
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
