/*
 * Builds a full-width confirm dialog with one main text line and up to three extra lines, each
 * shown only when its string is non-empty. Constructors store the strings and then call init,
 * which sets visibility and text once. The one-argument form leaves all three extras null, so they
 * are all hidden. The close icon only dismisses, while confirm calls the optional listener before
 * dismissing.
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

public class MessageDialog2 extends Dialog {
    OnConfirmClickListener mOnConfirmClickListener;
    /**
     * content3, content4 and content5 map to tvContent3, tvContent4 and tvContent5; no field or
     * view here is numbered 2.
     */
    String content,content5,content3,content4;

    public void setOnConsignmentConfirmClickListener(OnConfirmClickListener onConsignmentConfirmClickListener) {
        this.mOnConfirmClickListener = onConsignmentConfirmClickListener;
    }

    public MessageDialog2(Context context, String content) {
        this(context, R.style.dialog_style);
        this.content = content;
        init(context);
    }
    public MessageDialog2(Context context, String content,String content3,String content4,String content5) {
        this(context, R.style.dialog_style);
        this.content = content;
        this.content3 = content3;
        this.content4 = content4;
        this.content5 = content5;
        init(context);
    }
    private MessageDialog2(Context context, int theme) {
        super(context, theme);
    }

    private void init(Context context) {
        View containView = LayoutInflater.from(context).inflate(R.layout.dialog_message3, null);
        int width = ScreenUtil.getScreenWidth(context);
        // The width stays at the full screen width; the ratio 260/260 is 1.
        width = width * 260 / 260;
        setContentView(containView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        LinearLayout llParent = containView.findViewById(R.id.llParent);
        TextView tvContent = containView.findViewById(R.id.tvContent);
        TextView tvContent3 = containView.findViewById(R.id.tvContent3);
        TextView tvContent4 = containView.findViewById(R.id.tvContent4);
        TextView tvContent5 = containView.findViewById(R.id.tvContent5);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_cg);
        // TextUtils.isEmpty treats null and "" the same, so either one hides the line. GONE also
        // removes the line's space from the layout rather than leaving a blank gap.
        if (!TextUtils.isEmpty(content3)) {
            tvContent3.setVisibility(View.VISIBLE);
        } else {
            tvContent3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content4)) {
            tvContent4.setVisibility(View.VISIBLE);
        } else {
            tvContent4.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content5)) {
            tvContent5.setVisibility(View.VISIBLE);
        } else {
            tvContent5.setVisibility(View.GONE);
        }
        // tvContent's visibility is not touched here, so the main line keeps whatever the layout
        // gives it, even when content is null.
        tvContent.setText(content);
        tvContent3.setText(content3);
        tvContent4.setText(content4);
        tvContent5.setText(content5);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        containView.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The listener is read at tap time, so one set after construction is still called.
        containView.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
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
