package com.rs.yunstone.controller.login.phonecode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The code entry with the box that takes the next digit outlined in green.
 */
public class FocusPhoneCode extends PhoneCode {

    public FocusPhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showCode(String code) {
        super.showCode(code);
        if (code.length() < LENGTH) {
            mBoxes[code.length()].setBackground(boxBackground("#009a62"));
        }
    }
}
