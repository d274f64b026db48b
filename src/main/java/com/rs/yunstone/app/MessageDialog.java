/*
 * Builds a full-screen-width dialog with two text views, a cancel row and a confirm button.
 * Constructors set the fields before init, which copies them into the views once, so later changes
 * to the fields are not shown. The cancel row only dismisses; confirm calls the optional listener
 * first and then dismisses.
 */
package com.rs.yunstone.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.util.ScreenUtil;

/**
 * Confirm/cancel dialog showing one message, or two content lines.
 */
public class MessageDialog extends Dialog {
    OnConfirmClickListener mOnConfirmClickListener;
    String message;
    String content;
    String content2;

    /**
     * Can be called after construction, since the confirm handler reads the listener field only
     * when tapped.
     */
    public void setOnConsignmentConfirmClickListener(OnConfirmClickListener onConsignmentConfirmClickListener) {
        this.mOnConfirmClickListener = onConsignmentConfirmClickListener;
    }

    /**
     * Leaves content and content2 null, so tvContent gets no text.
     */
    public MessageDialog(Context context, String message) {
        this(context, R.style.dialog_style);
        this.message = message;
        init(context);
    }
    /**
     * Leaves message null, so tvContent2 falls back to content2.
     */
    public MessageDialog(Context context, String content,String content2) {
        this(context, R.style.dialog_style);
        this.content = content;
        this.content2 = content2;
        init(context);
    }
    private MessageDialog(Context context, int theme) {
        super(context, theme);
    }
    private void init(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_message2, null);
        int width = ScreenUtil.getScreenWidth(context);
        // Multiplying and dividing by the same number leaves the width unchanged, so the dialog
        // spans the full screen width; for example 1080 stays 1080.
        width = width * 260 / 260;
        setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        LinearLayout llParent = content.findViewById(R.id.llParent);
        TextView tvContent = content.findViewById(R.id.tvContent);
        TextView tvContent2 = content.findViewById(R.id.tvContent2);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_cg);
        // The two-string constructor fills both lines; the one-string one shows its message on the
        // second line.
        tvContent.setText(this.content);
        // A non-null message wins over content2, so only one of the two strings ever reaches the
        // second line.
        tvContent2.setText(message != null ? message : content2);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        content.findViewById(R.id.llCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The listener runs before dismiss, so it still sees the dialog as showing.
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
