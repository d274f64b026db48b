/*
 * Binds the activity's view fields by resource id and routes clicks on five views to
 * onViewClicked. unbind then reverses all of it. Each view that gets a listener is also kept in a
 * private field, so unbind can detach the listener later. Clicks go through
 * DebouncingOnClickListener, which collapses rapid repeat taps; a double tap on tvSure therefore
 * starts just one request.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * These hold the clickable views only for unbind. For btn_title_left this is the only
     * reference, since the activity has no field for it.
     */
    private View view7f0801a5;
    private View view7f0801a3;
    private View view7f0801a4;
    private View view7f080454;
    private View view7f08006d;

    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
        // With no explicit root, lookups start from the window's decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so the
        // layout must contain every bound id.
        target.etOldPass = Utils.findRequiredViewAsType(source, R.id.etOldPass, "field 'etOldPass'", EditText.class);
        // The description names both the field and the method, so a failed lookup reports both
        // uses of this id.
        view = Utils.findRequiredView(source, R.id.ivDelOld, "field 'ivDelOld' and method 'onViewClicked'");
        target.ivDelOld = Utils.castView(view, R.id.ivDelOld, "field 'ivDelOld'", ImageView.class);
        view7f0801a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etNewPass = Utils.findRequiredViewAsType(source, R.id.etNewPass, "field 'etNewPass'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivDelNew, "field 'ivDelNew' and method 'onViewClicked'");
        target.ivDelNew = Utils.castView(view, R.id.ivDelNew, "field 'ivDelNew'", ImageView.class);
        view7f0801a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etNewPassConfirm = Utils.findRequiredViewAsType(source, R.id.etNewPassConfirm, "field 'etNewPassConfirm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivDelNewAgain, "field 'ivDelNewAgain' and method 'onViewClicked'");
        target.ivDelNewAgain = Utils.castView(view, R.id.ivDelNewAgain, "field 'ivDelNewAgain'", ImageView.class);
        view7f0801a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llOld and vLine are only shown or hidden, so they are bound as plain View with no cast.
        target.llOld = Utils.findRequiredView(source, R.id.llOld, "field 'llOld'");
        target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
        view7f080454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // btn_title_left is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
        view7f08006d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of hitting already-nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds its views after unbinding.
        target.etOldPass = null;
        target.ivDelOld = null;
        target.etNewPass = null;
        target.ivDelNew = null;
        target.etNewPassConfirm = null;
        target.ivDelNewAgain = null;
        target.llOld = null;
        target.vLine = null;
        target.tvTitle = null;
        target.tvSure = null;

        // Removing the listeners matters because each anonymous listener captures target; a view
        // that outlived the binding would otherwise keep the activity reachable.
        view7f0801a5.setOnClickListener(null);
        view7f0801a5 = null;
        view7f0801a3.setOnClickListener(null);
        view7f0801a3 = null;
        view7f0801a4.setOnClickListener(null);
        view7f0801a4 = null;
        view7f080454.setOnClickListener(null);
        view7f080454 = null;
        view7f08006d.setOnClickListener(null);
        view7f08006d = null;
    }
}
