/*
 * Shows a confirm/cancel dialog with one line of text, 80% of the screen wide. An optional flag
 * can disable the Sure button. Cancel only dismisses, while Sure calls the confirm listener if one
 * is set and then dismisses.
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

public class SureExitDialog extends Dialog {
    String title;
    /**
     * True by default, so the one-argument constructor always gives an active Sure button.
     */
    boolean confirmEnable = true;
    public void setOnConsignmentConfirmClickListener(
            OnConfirmClickListener onConsignmentConfirmClickListener) {
        mOnConfirmClickListener = onConsignmentConfirmClickListener;
    }

    OnConfirmClickListener mOnConfirmClickListener;

    public SureExitDialog(Context context, String title) {
        this(context, R.style.dialog_style);
        this.title = title;
        init(context);
    }

    public SureExitDialog(Context context, String title,boolean sure) {
        this(context, R.style.dialog_style);
        this.title = title;
        this.confirmEnable = sure;
        init(context);
    }

    private SureExitDialog(Context context, int theme) {
        super(context, theme);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_exit_message, null);
        // 60/75 is 80% of the screen width; e.g. 1080px gives 64800 / 75 = 864px.
        int dialogWidth = ScreenUtil.getScreenWidth(context) * 60 / 75;
        setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping outside closes the dialog without calling the confirm listener.
        setCanceledOnTouchOutside(true);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText(title);

        view.findViewById(R.id.tvCancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // When the flag is false, the Sure button is disabled, so only Cancel or an outside tap
        // can close the dialog.
        view.findViewById(R.id.tvSure).setEnabled(confirmEnable);
        view.findViewById(R.id.tvSure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calls the listener first, then dismisses; with no listener the button
                        // just closes the dialog.
                        if (mOnConfirmClickListener != null) {
                            mOnConfirmClickListener.onClick();
                        }
                        dismiss();
                    }
                });



    }

    public interface OnConfirmClickListener {
        public void onClick();
    }
}
