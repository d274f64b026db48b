package com.rs.yunstone.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number field that shows the number as 3-4-4 groups ("138 0013 8000"), at most 11 digits,
 * so a complete number is 13 characters long. getPhoneText() gives the number without spaces.
 */
public class ZpPhoneEditText extends AppCompatEditText {
    private boolean mFormatting;
    private boolean mSpaceDeleted;

    public ZpPhoneEditText(Context context) {
        this(context, null);
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // a backspace right behind a separator
                mSpaceDeleted = !mFormatting && count == 1 && after == 0 && s.charAt(start) == ' '
                        && getSelectionEnd() == start + 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mFormatting) {
                    format(s);
                }
            }
        });
    }

    private void format(Editable s) {
        String raw = s.toString();
        int cursor = getSelectionEnd() < 0 ? raw.length() : getSelectionEnd();
        if (mSpaceDeleted && cursor > 0 && cursor <= raw.length()) {
            // Deleting a separator deletes the digit in front of it.
            raw = raw.substring(0, cursor - 1) + raw.substring(cursor);
            cursor--;
        }
        // characters other than spaces in front of the cursor
        int before = 0;
        for (int i = 0; i < Math.min(cursor, raw.length()); i++) {
            if (raw.charAt(i) != ' ') {
                before++;
            }
        }
        String digits = raw.replace(" ", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            if (i < before) {
                newCursor = formatted.length();
            }
        }
        if (formatted.toString().equals(s.toString())) {
            return;
        }
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        setSelection(Math.min(newCursor, s.length()));
    }

    /**
     * The number without its spaces.
     */
    public String getPhoneText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
