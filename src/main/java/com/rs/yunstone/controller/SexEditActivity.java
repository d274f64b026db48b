/*
 * Sex picker. onCreate checks the row matching the stored user's sex. One shared listener handles
 * the back button and both rows, sets a result only for a row tap, and finishes in every case.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.User;

/**
 * Picks the user's sex. The current one is checked; a tap returns "男" or "女" as "sex" with
 * RESULT_OK, and the caller saves it.
 */
public class SexEditActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sex_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckedTextView tvMale = findViewById(R.id.tvMale);
        CheckedTextView tvFemale = findViewById(R.id.tvFemale);
        User user = UserHelper.get().getUser();
        // With no user, or a sex other than "男" or "女", neither row starts checked.
        String sex = user == null ? null : user.sex;
        tvMale.setChecked("男".equals(sex));
        tvFemale.setChecked("女".equals(sex));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button sets no result, so the caller receives RESULT_CANCELED with no
                // data. Only tvMale yields "男"; the other row yields "女".
                if (v.getId() != R.id.btn_title_left) {
                    setResult(RESULT_OK, new Intent().putExtra("sex", v.getId() == R.id.tvMale ? "男" : "女"));
                }
                finish();
            }
        };
        findViewById(R.id.btn_title_left).setOnClickListener(listener);
        tvMale.setOnClickListener(listener);
        tvFemale.setOnClickListener(listener);
    }
}
