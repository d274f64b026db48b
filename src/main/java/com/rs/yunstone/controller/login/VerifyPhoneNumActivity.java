package com.rs.yunstone.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.model.Events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * First step of changing the phone: shows the bound number (the "phone" extra, masked) and goes on
 * to CodePwdActivity, which checks the password. Closes once the new number is bound.
 */
public class VerifyPhoneNumActivity extends BaseActivity {

    private String phone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phone_num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            // "13800138000" shows as "138****8000".
            ((TextView) findViewById(R.id.tvPhone)).setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CodePwdActivity.class).putExtra("phone", phone));
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Events.BindPhoneSuccessEvent event) {
        finish();
    }
}
