/*
 * Binds the LoginActivity form: the account, password and verification inputs, the password and
 * verification sections, the status views and several labels. Clicks from seven views all go to
 * the activity's single onClick. Five of those clickable views are also activity fields, while
 * ivWXLogin and llUserLogin are click targets only. Each clickable view is stored here so unbind
 * can detach its listener. unbind nulls every field it set and may run only once.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.ZpPhoneEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LoginActivity target;

  private View view2131231121;

  private View view2131231193;

  private View view2131231209;

  private View view2131231340;

  private View view2131231666;

  private View view2131231671;

  private View view2131231702;

  /**
   * Uses the decor view of the activity's window as the lookup root.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required: a missing id, or a view of another class, makes the lookup throw. The
   * layout and the activity fields must therefore be changed together.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The account input must be a ZpPhoneEditText, not a plain EditText, or the typed lookup
    // fails.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", ZpPhoneEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // Found once as a plain View and then cast for the field, so the same instance fills
    // ivShowPassOrHide and receives the listener.
    view = Utils.findRequiredView(source, R.id.ivShowPassOrHide, "field 'ivShowPassOrHide' and method 'onClick'");
    target.ivShowPassOrHide = Utils.castView(view, R.id.ivShowPassOrHide, "field 'ivShowPassOrHide'", ImageView.class);
    view2131231193 = view;
    // Every listener forwards to one onClick, passing the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearAccount, "field 'ivClearAccount' and method 'onClick'");
    target.ivClearAccount = Utils.castView(view, R.id.ivClearAccount, "field 'ivClearAccount'", ImageView.class);
    view2131231121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // flContentView is stored as a plain View, so its class is not checked.
    target.flContentView = Utils.findRequiredView(source, R.id.flContentView, "field 'flContentView'");
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.llPwd, "field 'llPwd'", LinearLayout.class);
    target.llVerification = Utils.findRequiredViewAsType(source, R.id.llVerification, "field 'llVerification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    view2131231702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.etVerification, "field 'etVerification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetVerification, "field 'tvGetVerification' and method 'onClick'");
    target.tvGetVerification = Utils.castView(view, R.id.tvGetVerification, "field 'tvGetVerification'", TextView.class);
    view2131231671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFindBackPass, "field 'tvFindBackPass' and method 'onClick'");
    target.tvFindBackPass = Utils.castView(view, R.id.tvFindBackPass, "field 'tvFindBackPass'", TextView.class);
    view2131231666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGetVerify = Utils.findRequiredViewAsType(source, R.id.tvGetVerify, "field 'tvGetVerify'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tvPwd, "field 'tvPwd'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tvUserProtocol, "field 'tvUserProtocol'", TextView.class);
    // ivWXLogin and llUserLogin have no field in the activity. The only references to them are
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ivWXLogin, "method 'onClick'");
    view2131231209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserLogin, "method 'onClick'");
    view2131231340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound.
    target.etAccount = null;
    target.etPassword = null;
    target.ivShowPassOrHide = null;
    target.ivClearAccount = null;
    target.flContentView = null;
    target.llPwd = null;
    target.llVerification = null;
    target.tvLogin = null;
    target.etVerification = null;
    target.tvGetVerification = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvFindBackPass = null;
    target.tvGetVerify = null;
    target.tvPwd = null;
    target.tvUserProtocol = null;

    // Each stored view loses its listener before the reference is dropped, so no listener keeps
    // the activity reachable.
    view2131231193.setOnClickListener(null);
    view2131231193 = null;
    view2131231121.setOnClickListener(null);
    view2131231121 = null;
    view2131231702.setOnClickListener(null);
    view2131231702 = null;
    view2131231671.setOnClickListener(null);
    view2131231671 = null;
    view2131231666.setOnClickListener(null);
    view2131231666 = null;
    view2131231209.setOnClickListener(null);
    view2131231209 = null;
    view2131231340.setOnClickListener(null);
    view2131231340 = null;
  }
}
