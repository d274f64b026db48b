/*
 * Limits an EditText by a weighted length: characters from space to 'z' count 1, and any other
 * character counts 2. After each change it scans the text, and at the first character that takes
 * the count past mAsciiLength it cuts the text there and puts the cursor back, clamped to the new
 * length.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 已中文标记的文字长度
 */

public class MyTextWatcher implements TextWatcher {
    private EditText myEditText;
    private int mAsciiLength = -1;
    private Context mContext;

    public MyTextWatcher(Context context, EditText editText, int asciiLength) {
        this.mContext = context;
        this.myEditText = editText;
        this.mAsciiLength = asciiLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A limit of zero or less disables the check.
        if (myEditText == null || mAsciiLength <= 0) {
            return;
        }

        Editable editable = myEditText.getText();
        String newCharacterSequence = editable.toString();
        if (newCharacterSequence.length() > mAsciiLength) {//字符串大于最大值，则截取字符串
            // Each character counts at least 1, so the count passes the limit within the first
            // mAsciiLength + 1 characters. Scanning more would not change where the cut falls.
            newCharacterSequence = newCharacterSequence.substring(0, mAsciiLength + 1);
        }
        int cursorSelectionEnd = Selection.getSelectionEnd(editable);

        int textUsed = 0;
        for (int i = 0; i < newCharacterSequence.length(); i++) {
            char c = newCharacterSequence.charAt(i);
            if (c >= ' ' && c <= 'z') {
                textUsed++;
            } else {
                // For example, with limit 5 and text "abc中文", the counts run 1, 2, 3, 5, 7. The
                // count passes 5 at index 4, so the text becomes "abc中".
                textUsed += 2;
            }

            if (textUsed <= mAsciiLength) {
                continue;
            }

            //替换字符串
            String minLengthStr = newCharacterSequence.substring(0, i);
            // setText triggers this watcher again. The shortened text is within the limit, so that
            // second pass returns without a change.
            myEditText.setText(minLengthStr);
            editable = myEditText.getText();
            Selection.setSelection(editable, cursorSelectionEnd > editable.length() ? editable.length() : cursorSelectionEnd);
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int len = text.trim().length();
    }
}
