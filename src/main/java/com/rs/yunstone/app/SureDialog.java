/*
 * Shows a confirm/cancel dialog with an icon above the message, in one of two modes picked by the
 * constructor. The one-string constructor fills the single message line, and the two-string
 * constructor shows two content lines inside llParent instead. Cancel only dismisses, while Sure
 * calls the confirm listener if one is set and then dismisses. The listener is read at click time,
 * so it can be set after construction.
 */
package com.rs.yunstone.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.util.ScreenUtil;

public class SureDialog extends Dialog {
    String message;
    String content;
    String content2;
    public void setOnConsignmentConfirmClickListener(
            OnConfirmClickListener onConsignmentConfirmClickListener) {
        mOnConfirmClickListener = onConsignmentConfirmClickListener;
    }

    OnConfirmClickListener mOnConfirmClickListener;
    /**
     * Single-message mode: init() sees a non-empty message and hides the content rows.
     */
    public SureDialog(Context context,String message){
        this(context, R.style.dialog_style);
        this.message = message;
        init(context);
    }
    /**
     * Two-line mode: message stays null, so init() shows llParent and both content lines.
     */
    public SureDialog(Context context,String content, String content2) {
        this(context, R.style.dialog_style);
        this.content = content;
        this.content2 = content2;
        init(context);
    }

    private SureDialog(Context context, int theme) {
        super(context, theme);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_consignment_message, null);
        // Width is 180/260 of the screen, multiplied before dividing to keep precision; e.g.
        // 1080px gives 194400 / 260 = 747px after integer division.
        int dialogWidth = ScreenUtil.getScreenWidth(context) * 180 / 260;
        setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        LinearLayout llParent = view.findViewById(R.id.llParent);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvContent2 = view.findViewById(R.id.tvContent2);

        Drawable drawable= context.getResources().getDrawable(R.mipmap.icon_cg);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first or the icon would not be drawn at its real size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvMessage.setCompoundDrawables(null,drawable,null,null);

        // A non-empty message takes priority; if message and both contents are all empty, neither
        // branch runs and the layout's default visibilities stay.
        if (!TextUtils.isEmpty(message)){
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
            llParent.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvContent2.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(content2)) {
            tvContent.setText(content);
            tvContent2.setText(content2);
            tvMessage.setVisibility(View.GONE);
            llParent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent2.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.tvCancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        view.findViewById(R.id.tvSure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The null check lets the dialog work as a plain notice with no listener.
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
