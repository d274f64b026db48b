/*
 * Shows a confirm/cancel dialog that reuses the consignment message layout, with the title in
 * tvMessage. The confirmEnable flag does not disable any button here; it only picks which of the
 * two content lines is visible. Cancel dismisses, while Sure calls the confirm listener if one is
 * set and then dismisses.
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

public class SureMessageDialog extends Dialog {
    /**
     * Set by the only public constructor and read once in init().
     */
    boolean confirmEnable;
    public void setOnConsignmentConfirmClickListener(
            OnConfirmClickListener onConsignmentConfirmClickListener) {
        mOnConfirmClickListener = onConsignmentConfirmClickListener;
    }

    OnConfirmClickListener mOnConfirmClickListener;
    String title;
    public SureMessageDialog(Context context, String title,boolean confirmEnable) {
        this(context, R.style.dialog_style);
        this.title = title;
        this.confirmEnable = confirmEnable;
        init(context);
    }

    private SureMessageDialog(Context context, int theme) {
        super(context, theme);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_consignment_message, null);
        // Width is 80% of the screen; e.g. 720px gives 43200 / 75 = 576px.
        int dialogWidth = ScreenUtil.getScreenWidth(context) * 60 / 75;
        setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvContent2 = view.findViewById(R.id.tvContent2);
        tvMessage.setText(title);
        // The flag only swaps which prewritten line from the layout is visible; no text is set on
        // either line.
        if (!confirmEnable){
            tvContent2.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }else{
            tvContent2.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tvCancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // Sure stays enabled whatever the flag is, unlike the similar exit dialog.
        view.findViewById(R.id.tvSure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calls the listener before dismissing; with no listener the button just
                        // closes the dialog.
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
