/*
 * Binds CodePwdActivity's phone field, password field and confirm button to their views, and sends
 * taps on the title back button through a debouncing listener to onViewClicked; unbind clears all
 * of it and throws if called twice.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.ZpPhoneEditText;

public class CodePwdActivity_ViewBinding implements Unbinder {
  private CodePwdActivity target;

  /**
   * Held so that unbind can detach the back button's listener.
   */
  private View view2131230829;

  public CodePwdActivity_ViewBinding(CodePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodePwdActivity_ViewBinding(final CodePwdActivity target, View source) {
    this.target = target;

    View view;
    target.etCodePwdPhone = Utils.findRequiredViewAsType(source, R.id.et_code_pwd_phone, "field 'etCodePwdPhone'", ZpPhoneEditText.class);
    target.etCodePwd = Utils.findRequiredViewAsType(source, R.id.et_code_pwd, "field 'etCodePwd'", EditText.class);
    // The confirm button gets no click binding here; the activity attaches its own listener in
    // addListener.
    target.btCodePwd = Utils.findRequiredViewAsType(source, R.id.bt_code_pwd, "field 'btCodePwd'", Button.class);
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
    CodePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCodePwdPhone = null;
    target.etCodePwd = null;
    target.btCodePwd = null;

    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
