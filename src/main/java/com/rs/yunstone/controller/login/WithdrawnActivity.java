package com.rs.yunstone.controller.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.model.Events;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of leaving the company: "status" 1 for success, 0 for failure with the server's "msg".
 * After a success the personal page reloads the user, whose shop has changed.
 */
public class WithdrawnActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean success = getIntent().getIntExtra("status", 0) == 1;
        ((TextView) findViewById(R.id.tvResult)).setText(success ? "已退出企业" : "退出企业失败");
        TextView tvMsg = findViewById(R.id.tvMsg);
        tvMsg.setText(getIntent().getStringExtra("msg"));
        tvMsg.setVisibility(success ? View.GONE : View.VISIBLE);
        if (success) {
            EventBus.getDefault().post(new Events.RefreshPersonalPageEvent());
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.btn_title_left).setOnClickListener(close);
        findViewById(R.id.tvDone).setOnClickListener(close);
    }
}
