/*
 * Shows a success screen after a phone-code step, and both the next button and the title-bar back
 * button just close it. `newInstance` is the entry point. It passes an account string and uses
 * flags that bring back an existing instance instead of stacking a new one.
 */
package com.rs.yunstone.controller.login.phonecode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;

public class CodePhoneResultActivity extends BaseActivity {

    @BindView(R.id.btnNext)
    Button btLoginPhoneForgetPwd;

    /**
     * Closes the screen; `addListener` attaches it to the next button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_usercenter_code_phone_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before `addListener`, or `btLoginPhoneForgetPwd` is still null there.
        ButterKnife.bind(this);
        addListener();
    }

    private void addListener() {
        // This replaces any click listener the binding set on the same button; either way a click
        // finishes the screen.
        btLoginPhoneForgetPwd.setOnClickListener(onClickListener);
    }

    @OnClick({R.id.btnNext, R.id.btn_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btnNext:
                finish();
                break;
        }
    }

    public static void newInstance(Context context, String account) {
        Intent intent = new Intent(context, CodePhoneResultActivity.class);
        intent.putExtra("account", account);
        // With `CLEAR_TOP` and `SINGLE_TOP`, an instance already in the task is reused and the
        // activities above it are removed, rather than a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
