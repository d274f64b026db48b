/*
 * Formats an 11-digit phone number as 3-4-4 groups separated by spaces, for example "138 1234
 * 5678". Each text change rebuilds the string, keeping digits and the two separator positions, and
 * sets it back only if it differs. The length filter of 13 fits 11 digits plus 2 spaces.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Pattern;

public class PhoneTextView extends AppCompatTextView implements TextWatcher {

    //手机号码 3-4-4
    private static final int PHONE_INDEX_3 = 3;
    private static final int PHONE_INDEX_4 = 4;
    private static final int PHONE_INDEX_8 = 8;
    private static final int PHONE_INDEX_9 = 9;
    private Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");

    public PhoneTextView(Context context) {
        this(context, null);
    }

    public PhoneTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 13 characters hold 11 digits and the two group spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        setMaxLines(1);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s == null || s.length() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // A space survives only at input positions 3 and 8, where the separators belong. Any
            // other space is dropped.
            if (i == PHONE_INDEX_3 || i == PHONE_INDEX_8 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                if ((sb.length() == PHONE_INDEX_4 || sb.length() == PHONE_INDEX_9)
                        && sb.charAt(sb.length() - 1) != ' ') {
                    // When the built string reaches length 4 or 9 and ends in a non-space, a space
                    // is placed before that last character. For example, "1381" becomes "138 1".
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        // Comparing first stops recursion, because setText calls onTextChanged again and the
        // reformatted text then rebuilds to itself.
        if (!sb.toString().equals(s.toString())) {
            sb.charAt(start);
            setText(sb.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
