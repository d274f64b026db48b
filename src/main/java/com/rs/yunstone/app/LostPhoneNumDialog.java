/*
 * Builds a dialog that asks for a confirm or cancel under a given title. The dialog is sized to
 * part of the screen width, and its confirm button can be disabled. Each public constructor stores
 * its arguments before calling init, because init reads title and confirmEnable while it builds
 * the views. Cancel only dismisses; confirm runs the registered listener, if there is one, and
 * then dismisses.
 */
package com.rs.yunstone.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.util.ScreenUtil;

public class LostPhoneNumDialog extends Dialog {
    OnConfirmClickListener mOnConfirmClickListener;
    boolean confirmEnable = true;
    String title;

    /**
     * The listener can be set after construction, because the confirm handler reads this field
     * when tapped, not when init wires it.
     */
    public void setOnConsignmentConfirmClickListener(OnConfirmClickListener onConsignmentConfirmClickListener) {
        this.mOnConfirmClickListener = onConsignmentConfirmClickListener;
    }

    private LostPhoneNumDialog(Context context, int theme) {
        super(context, theme);
    }

    public LostPhoneNumDialog(Context context, String title) {
        this(context, R.style.dialog_style);
        this.title = title;
        init(context);
    }
    public LostPhoneNumDialog(Context context, String title, boolean confirmEnable) {
        this(context, R.style.dialog_style);
        this.title = title;
        this.confirmEnable = confirmEnable;
        init(context);
    }

    private void init(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_lost_phonenum, null);
        int width = ScreenUtil.getScreenWidth(context);
        // The width is 60/75 (80%) of the screen width, so 1080 pixels gives 1080*60/75 = 864.
        // Multiplying before dividing keeps integer division from losing precision.
        width = width * 60 / 75;
        setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        TextView tvTitle = content.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        content.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A disabled view does not deliver taps to its click listener, so with confirmEnable false
        // the listener below never fires.
        content.findViewById(R.id.tvSure).setEnabled(confirmEnable);
        content.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnConfirmClickListener != null)
                    mOnConfirmClickListener.onClick();
                dismiss();
            }
        });
    }

    public interface OnConfirmClickListener {
        void onClick();
    }
}
