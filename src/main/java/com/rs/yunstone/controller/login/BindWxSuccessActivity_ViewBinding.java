/*
 * Wires BindWxSuccessActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each view by id, assigns the field views onto the activity, and gives the
 * three clickable views a debouncing listener that forwards to onViewClicked. Those clickable
 * views are also kept here, so unbind can remove their listeners and null every reference. unbind
 * may run only once per binding.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class BindWxSuccessActivity_ViewBinding implements Unbinder {
  private BindWxSuccessActivity target;

  /**
   * Each of these three fields holds one clicked view so that unbind can detach its listener.
   */
  private View view2131230816;

  private View view2131230815;

  private View view2131230829;

  public BindWxSuccessActivity_ViewBinding(BindWxSuccessActivity target) {
    // Without an explicit source view, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BindWxSuccessActivity_ViewBinding(final BindWxSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is missing or a view has another type, so a layout
    // mismatch surfaces at bind time rather than on first use.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_login_phone_forget_pwd, "field 'btLoginPhoneForgetPwd' and method 'onViewClicked'");
    target.btLoginPhoneForgetPwd = Utils.castView(view, R.id.bt_login_phone_forget_pwd, "field 'btLoginPhoneForgetPwd'", Button.class);
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_phone_back_login, "field 'btLoginPhoneBackLogin' and method 'onViewClicked'");
    target.btLoginPhoneBackLogin = Utils.castView(view, R.id.bt_login_phone_back_login, "field 'btLoginPhoneBackLogin'", Button.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title back button is bound only for clicks; the activity has no field for it.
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
    BindWxSuccessActivity target = this.target;
    // A second call finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvStatus = null;
    target.btLoginPhoneForgetPwd = null;
    target.btLoginPhoneBackLogin = null;

    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
