/*
 * Shows a modal progress dialog with an animated LSProgressView2 and an optional hint line. A
 * Builder collects the hint text and the outside-touch setting, and build() passes itself to the
 * private constructor, which inflates the layout and applies those settings in init(). show() and
 * dismiss() start and stop the progress animation, and setMessage changes the hint text after
 * construction.
 */
package com.rs.yunstone.app;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.view.LSProgressView2;

public class RSProgressDialog extends Dialog {
    private Builder builder;
    private Context context;
    private View contentView;

    public RSProgressDialog(Context context) {
        this(context, R.style.dialog_style);
    }

    public RSProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Chains to the one-argument constructor to get the dialog_style theme, then stores the
     * builder before init(), because init() reads builder.title and
     * builder.canceledOnTouchOutside.
     */
    private RSProgressDialog(Builder builder) {
        this(builder.context);
        this.builder = builder;
        context = builder.context;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_layout, null);
        // Width is the screen width minus the pixel size DensityUtils returns for 96dp, so the
        // dialog keeps a fixed margin at any screen size; height wraps the content.
        setContentView(contentView, new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context) - DensityUtils
                .dp2px(context, 96.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        TextView tvHint = contentView.findViewById(R.id.tvHint);
        tvHint.setText(builder.title);
        // A null or empty hint makes the text view GONE, so it takes no space and the dialog
        // shrinks to the spinner.
        tvHint.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // The window is shown first and the animation started afterwards, on the view that show()
        // has just attached.
        super.show();
        LSProgressView2 progress = contentView.findViewById(R.id.progress);
        progress.setPlaying(true);
    }

    @Override
    public void dismiss() {
        // Stops the animation when the dialog goes away so it does not keep running while hidden.
        super.dismiss();
        LSProgressView2 progress = contentView.findViewById(R.id.progress);
        progress.setPlaying(false);
    }

    /**
     * Only the text changes; if the dialog was built with an empty hint, the view stays GONE and
     * the new message is not visible.
     */
    public void setMessage(String msg) {
        TextView tvHint = contentView.findViewById(R.id.tvHint);
        tvHint.setText(msg);
    }

    public void setMessage(int resId) {
        TextView tvHint = contentView.findViewById(R.id.tvHint);
        tvHint.setText(resId);
    }

    public interface OnDialogBtnClickListener {
        void onClick(RSProgressDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * By default a tap outside the dialog does not close it.
         */
        private boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hint(String title) {
            this.title = title;
            return this;
        }

        public Builder hint(int titleRid) {
            // The resource is resolved right away with the builder's context, so the dialog only
            // ever holds a plain string.
            title = context.getResources().getString(titleRid);
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public RSProgressDialog build() {
            return new RSProgressDialog(this);
        }

        /**
         * Shortcut for build() followed by show(); it returns the dialog so the caller can dismiss
         * it later.
         */
        public RSProgressDialog show() {
            RSProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
