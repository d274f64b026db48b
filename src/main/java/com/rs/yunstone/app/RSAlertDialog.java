/*
 * The Builder only collects settings. build() passes it to the private constructor, which inflates
 * the layout once and fills each part through setText, initButton, initInput and initItems. Each
 * of these quietly skips a part whose id the layout lacks. The dialog keeps the Builder and reads
 * its fields again when a click or text change fires, so a Builder setter called after build()
 * affects those later callbacks. checkInput ties the positive button's enabled state to the
 * input's length, once at setup and again on every edit.
 */
package com.rs.yunstone.app;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ScreenUtil;

/**
 * Alert dialog built with its Builder: title, content, positive and negative buttons, an optional
 * input line or item list, and an optional close button. A layout given through res() replaces
 * the default one; it finds its parts by the ids tvTitle, tvContent, tvSure (positive), tvCancel
 * (negative) and ivClose, and any other view is reached with findViewById/setOnClickListener.
 * A positive or negative click runs its listener, then closes the dialog.
 */
public class RSAlertDialog extends Dialog {

    /**
     * Read after construction as well: the input watcher, checkInput and item clicks look up its
     * fields only when they fire.
     */
    private final Builder builder;
    private final View contentView;
    /**
     * Stays null when the layout has no etInput, and getInputEditText then returns null.
     */
    private EditText etInput;

    private RSAlertDialog(Builder builder) {
        super(builder.context, R.style.dialog_style);
        this.builder = builder;
        // Any non-zero layout id counts as custom; 0, the Builder's default, picks
        // dialog_rs_alert.
        boolean custom = builder.res != 0;
        // Inflated with no parent, so the width and height are those passed to setContentView
        // below, not the root's own layout attributes.
        contentView = LayoutInflater.from(builder.context).inflate(custom ? builder.res : R.layout.dialog_rs_alert, null);
        // Same width as RSProgressDialog: the screen width less 48dp on each side.
        setContentView(contentView, new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(builder.context)
                - DensityUtils.dp2px(builder.context, 96.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The Builder defaults this to true, so a tap outside closes the dialog unless
        // canceledOnTouchOutside(false) was called.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setText(R.id.tvTitle, builder.title, custom);
        setText(R.id.tvContent, builder.content, custom);
        // Either a text or a listener is enough to show the negative button; a listener alone gets
        // the default cancel text.
        boolean hasNegative = builder.negativeText != null || builder.onNegative != null;
        // The default layout always offers a way out: with nothing else, a plain "sure" button.
        boolean hasPositive = builder.positiveText != null || builder.onPositive != null
                || (!custom && !hasNegative && builder.items == null);
        // Example on the default layout: a Builder with only title and content has no negative
        // button and no items, so hasPositive is true and a single "sure" button appears that just
        // closes the dialog. A Builder with items and no button settings leaves both flags false.
        initButton(R.id.tvSure, hasPositive, builder.positiveText != null ? builder.positiveText
                : builder.context.getString(R.string.sure), builder.onPositive, custom);
        initButton(R.id.tvCancel, hasNegative, builder.negativeText != null ? builder.negativeText
                : builder.context.getString(R.string.cancel), builder.onNegative, custom);
        // Hides the whole button row when neither button is used, as in a default-layout list
        // dialog, so no empty strip is left below the items.
        View llButtons = contentView.findViewById(R.id.llButtons);
        if (llButtons != null && !hasPositive && !hasNegative) {
            llButtons.setVisibility(View.GONE);
        }
        // The close button is optional in a layout. Its click only dismisses and runs no listener.
        View ivClose = contentView.findViewById(R.id.ivClose);
        if (ivClose != null) {
            ivClose.setVisibility(builder.withCloseBtn ? View.VISIBLE : View.GONE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        initInput();
        initItems();
    }

    private void setText(int id, CharSequence text, boolean custom) {
        TextView tv = contentView.findViewById(id);
        // In a custom layout, a null text leaves the view as the layout defines it. In the default
        // layout, null or empty text hides the view.
        if (tv == null || (custom && text == null)) {
            return;
        }
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A custom layout keeps its own button when the builder names none; the default layout hides
     * an unused one.
     */
    private void initButton(int id, boolean used, CharSequence text, final OnDialogBtnClickListener listener, boolean custom) {
        TextView btn = contentView.findViewById(id);
        // A missing id is not an error, since a custom layout may lack either button.
        if (btn == null || (custom && !used)) {
            return;
        }
        // For a custom layout this is reached only when used is true, so there the button is
        // always shown.
        btn.setVisibility(used ? View.VISIBLE : View.GONE);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the dialog, for example
                // getInputEditText(). The dialog closes afterwards whatever the listener does.
                if (listener != null) {
                    listener.onClick(RSAlertDialog.this);
                }
                dismiss();
            }
        });
    }

    private void initInput() {
        etInput = contentView.findViewById(R.id.etInput);
        if (etInput == null) {
            return;
        }
        // The callback is the switch for the input line: without input(...), or with a null
        // callback, the field stays hidden even when the layout has it.
        if (builder.inputCallback == null) {
            etInput.setVisibility(View.GONE);
            return;
        }
        etInput.setVisibility(View.VISIBLE);
        etInput.setHint(builder.inputHint);
        // inputMax of 0 or less, the default, sets no length filter. With inputRange(2, 6), the
        // field accepts at most 6 characters.
        if (builder.inputMax > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.inputMax)});
        }
        // The cursor goes to the end of the prefill, so typing appends to it.
        etInput.setText(builder.inputPrefill);
        etInput.setSelection(etInput.length());
        // Sets the button's starting state for the prefill, since the watcher added below fires
        // only on later edits.
        checkInput(etInput.getText());
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is updated before the callback runs, so the callback already sees the
                // enabled state that matches s.
                checkInput(s);
                builder.inputCallback.onInput(RSAlertDialog.this, s);
            }
        });
    }

    /**
     * The positive button works only while the input is allowed: empty only with allowEmpty,
     * otherwise at least inputMin characters long.
     */
    private void checkInput(CharSequence s) {
        // Looked up on each call rather than kept; a layout without tvSure skips this.
        View btn = contentView.findViewById(R.id.tvSure);
        if (btn != null) {
            // Example with allowEmpty false and inputRange(3, 10): empty text disables sure, "ab"
            // disables it, "abc" enables it. With the default inputMin of 0, any single character
            // enables it.
            btn.setEnabled(s.length() == 0 ? builder.inputAllowEmpty : s.length() >= builder.inputMin);
        }
    }

    private void initItems() {
        LinearLayout llItems = contentView.findViewById(R.id.llItems);
        // A null items array means no list. An empty array still makes llItems visible, with no
        // rows in it.
        if (llItems == null || builder.items == null) {
            return;
        }
        llItems.setVisibility(View.VISIBLE);
        for (int i = 0; i < builder.items.length; i++) {
            // Copied into a final local so each row's listener keeps its own index.
            final int which = i;
            // llItems is passed as parent only so the row's layout params are built. attachToRoot
            // is false, and the row is added by addView below.
            final TextView item = (TextView) LayoutInflater.from(builder.context).inflate(R.layout.dialog_rs_alert_item, llItems, false);
            item.setText(builder.items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first; with no listCallback set, a tap only closes
                    // it. The text passed on is read from builder.items at tap time.
                    dismiss();
                    if (builder.listCallback != null) {
                        builder.listCallback.onSelection(RSAlertDialog.this, item, which, builder.items[which]);
                    }
                }
            });
            llItems.addView(item);
        }
    }

    /**
     * Returns null when the layout lacks etInput. The field is hidden unless input(...) gave a
     * callback.
     */
    public EditText getInputEditText() {
        return etInput;
    }

    /**
     * Binds a click on any view of the dialog's layout; unlike the positive and negative buttons,
     * the dialog stays open unless the listener dismisses it.
     */
    public void setOnClickListener(int viewId, final OnDialogBtnClickListener listener) {
        // Ids not found in the layout are ignored without an error.
        View view = contentView.findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the button listeners, this listener is called without a null check, so it
                // must not be null.
                listener.onClick(RSAlertDialog.this);
            }
        });
    }

    public interface OnDialogBtnClickListener {
        void onClick(RSAlertDialog dialog);
    }

    public interface InputCallback {
        void onInput(RSAlertDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(RSAlertDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * Setters only store values and return this for chaining. Nothing is checked until the
     * dialog's constructor reads them, and a later setter call overwrites an earlier one.
     */
    public static class Builder {
        private final Context context;
        /**
         * 0 means the default layout, dialog_rs_alert.
         */
        private int res;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnDialogBtnClickListener onPositive;
        private OnDialogBtnClickListener onNegative;
        private boolean withCloseBtn;
        private boolean canceledOnTouchOutside = true;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        /**
         * false by default, so an empty input disables the positive button unless input(...)
         * allows it.
         */
        private boolean inputAllowEmpty;
        /**
         * 0 for both means no minimum length and no length filter until inputRange sets them.
         */
        private int inputMin;
        private int inputMax;
        private InputCallback inputCallback;
        private CharSequence[] items;
        private ListCallback listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder res(int layoutRes) {
            res = layoutRes;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve the string at once with the Builder's context and then
         * store it like the CharSequence versions.
         */
        public Builder title(int titleRes) {
            return title(context.getString(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getString(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getString(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getString(textRes));
        }

        public Builder onPositive(OnDialogBtnClickListener listener) {
            onPositive = listener;
            return this;
        }

        public Builder onNegative(OnDialogBtnClickListener listener) {
            onNegative = listener;
            return this;
        }

        public Builder withCloseBtn(boolean withCloseBtn) {
            this.withCloseBtn = withCloseBtn;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Adds an input line with this hint and starting text; callback hears every change.
         */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputAllowEmpty = allowEmpty;
            inputCallback = callback;
            return this;
        }

        /**
         * Input length limits; the input cannot grow past max, and the positive button waits for
         * min characters.
         */
        public Builder inputRange(int min, int max) {
            inputMin = min;
            inputMax = max;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /**
         * Hears a tap on an item; the dialog closes first.
         */
        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public RSAlertDialog build() {
            return new RSAlertDialog(this);
        }

        /**
         * Builds and shows in one call, and returns the dialog so the caller can dismiss it or
         * reach its views later.
         */
        public RSAlertDialog show() {
            RSAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
