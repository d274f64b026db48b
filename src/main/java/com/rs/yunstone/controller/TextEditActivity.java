/*
 * One-line editor. onCreate fills the title, hint and starting text from the intent, and routes
 * the title bar's right button to save and the left one to closing without a result. save trims
 * the input and shows the hint, or a default prompt, when nothing remains. Otherwise it returns
 * the text and finishes.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;

/**
 * Edits one line of text. The intent gives the "title", the current "editText" and the
 * "editHint"; saving returns the trimmed text as "newContent" with RESULT_OK, and the caller saves
 * it. Empty text is not returned.
 */
public class TextEditActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        etContent = findViewById(R.id.etContent);
        etContent.setHint(getIntent().getStringExtra("editHint"));
        String text = getIntent().getStringExtra("editText");
        if (text != null) {
            etContent.setText(text);
            // Places the cursor after the existing text so typing continues at its end.
            etContent.setSelection(etContent.length());
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the right button saves; any other click on this listener, here the left
                // button, closes without setting a result.
                if (v.getId() == R.id.btn_title_right) {
                    save();
                } else {
                    hideKeyBord();
                    finish();
                }
            }
        };
        findViewById(R.id.btn_title_left).setOnClickListener(listener);
        findViewById(R.id.btn_title_right).setOnClickListener(listener);
    }

    private void save() {
        // Spaces at both ends are dropped, so "  shop  " returns "shop" and a field of only spaces
        // counts as empty.
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            // The hint doubles as the prompt for empty input; without a hint from the intent, the
            // please_insert_content string is shown.
            toast(etContent.getHint() == null ? getString(R.string.please_insert_content) : etContent.getHint().toString());
            return;
        }
        hideKeyBord();
        setResult(RESULT_OK, new Intent().putExtra("newContent", content));
        finish();
    }
}
