/*
 * SMS code view. The constructor builds a row of LENGTH equal boxes inside this FrameLayout and
 * lays an invisible number field of the same height over it. Each edit of the field runs showCode,
 * which copies the digits into the boxes and resets their outlines. It then calls the listener's
 * onInput and, at full length, onSucess. Subclasses override showCode and call super first to
 * restyle boxes after the reset, as FocusPhoneCode does.
 */
package com.rs.yunstone.controller.login.phonecode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.yunstone.util.DensityUtils;

/**
 * Entry of the 6-digit SMS code as a row of boxes, one digit each. The typing goes to an invisible
 * field laid over the boxes; the listener hears every change and gets the code once it is whole.
 */
public class PhoneCode extends FrameLayout {

    /**
     * Sets the number of boxes, the field's length limit and the length that counts as complete.
     */
    protected static final int LENGTH = 6;

    protected final TextView[] mBoxes = new TextView[LENGTH];
    private OnInputListener mOnInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = DensityUtils.dp2px(context, 46);
        int margin = DensityUtils.dp2px(context, 5);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#333333"));
            // Width 0 with weight 1 shares the row's width equally among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(row);

        // Added after the row, so it lies on top and takes the touches and typing while the boxes
        // beneath show the digits.
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter stops input at six digits, so the text never outgrows the boxes and the
        // completion check can match exactly.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                showCode(code);
                // With no listener set, the boxes still update but no callback runs. onInput fires
                // on every change, deletions included, and onSucess only when the sixth digit
                // arrives.
                if (mOnInputListener != null) {
                    mOnInputListener.onInput();
                    if (code.length() == LENGTH) {
                        mOnInputListener.onSucess(code);
                    }
                }
            }
        });
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Draws the empty boxes with their grey outline before any typing.
        showCode("");
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    /**
     * Puts the digits typed so far into the boxes.
     */
    protected void showCode(String code) {
        for (int i = 0; i < LENGTH; i++) {
            // For "123" the first three boxes show 1, 2 and 3, and the last three are blank.
            mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            mBoxes[i].setBackground(boxBackground("#dddddd"));
        }
    }

    /**
     * Builds a fresh white rounded drawable on each call, so no two boxes share one background.
     */
    protected GradientDrawable boxBackground(String strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(getContext(), 4));
        drawable.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor(strokeColor));
        return drawable;
    }

    public interface OnInputListener {
        /**
         * The code changed.
         */
        void onInput();

        /**
         * All boxes are filled.
         */
        void onSucess(String code);
    }
}
