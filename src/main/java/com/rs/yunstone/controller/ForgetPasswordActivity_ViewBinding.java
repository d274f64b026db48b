/*
 * Connects ForgetPasswordActivity to its layout. The constructor finds each required view in
 * source, casts it to the field's type and stores it on the target, and gives each of the five
 * clickable views a listener that calls onViewClicked. Those clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. The one-argument
 * constructor uses the window's decor view as source, and unbind clears every reference and works
 * only once.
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
import com.rs.yunstone.view.ZpPhoneEditText;

/**
 * Describe: 忘记密码
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private ForgetPasswordActivity target;

  private View view2131230829;

  private View view2131231142;

  private View view2131231193;

  private View view2131231672;

  private View view2131231730;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Binds against the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same lookup can be assigned to the activity field and
    // also kept here for unbind.
    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", ZpPhoneEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // The required lookups fail at bind time with the given description when the id is absent,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.ivDelPhone, "field 'ivDelPhone' and method 'onViewClicked'");
    target.ivDelPhone = Utils.castView(view, R.id.ivDelPhone, "field 'ivDelPhone'", ImageView.class);
    view2131231142 = view;
    // The debouncing listener drops a tap that arrives while a previous tap is still being
    // handled. Every clickable view routes to the same onViewClicked, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.etPhoneCode, "field 'etPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetVerify, "field 'tvGetVerify' and method 'onViewClicked'");
    target.tvGetVerify = Utils.castView(view, R.id.tvGetVerify, "field 'tvGetVerify'", TextView.class);
    view2131231672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view2131231730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowPassOrHide, "field 'ivShowPassOrHide' and method 'onViewClicked'");
    target.ivShowPassOrHide = Utils.castView(view, R.id.ivShowPassOrHide, "field 'ivShowPassOrHide'", ImageView.class);
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivClearPass = Utils.findRequiredViewAsType(source, R.id.ivClearPass, "field 'ivClearPass'", ImageView.class);
    // The back button has no field on the activity, so only its listener and this reference are
    // kept.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.etPassword = null;
    target.ivDelPhone = null;
    target.etPhoneCode = null;
    target.tvGetVerify = null;
    target.tvNext = null;
    target.ivShowPassOrHide = null;
    target.ivClearPass = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131231142.setOnClickListener(null);
    view2131231142 = null;
    view2131231672.setOnClickListener(null);
    view2131231672 = null;
    view2131231730.setOnClickListener(null);
    view2131231730 = null;
    view2131231193.setOnClickListener(null);
    view2131231193 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
