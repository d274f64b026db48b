/*
 * Connects SetPwdActivity's annotated fields to views found under a root view and routes clicks on
 * the icons, the submit button and both title buttons to onViewClicked through ButterKnife's
 * debouncing listeners. unbind undoes this and may run only once. The view fields are kept only so
 * unbind can detach their listeners.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  /**
   * Held for unbind; the title buttons have no activity field, so these fields are the only
   * references kept to them.
   */
  private View view2131231218;

  private View view2131231221;

  private View view2131230819;

  private View view2131230829;

  private View view2131230831;

  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    // Uses the window's decor view as root, so every bound id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout without one of these ids stops binding here.
    target.etPwdSetPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_set_pwd, "field 'etPwdSetPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_pwd, "field 'ivLoginPwd' and method 'onViewClicked'");
    target.ivLoginPwd = Utils.castView(view, R.id.iv_login_pwd, "field 'ivLoginPwd'", ImageView.class);
    view2131231218 = view;
    // Debouncing drops a click that arrives while another is being handled, so a double tap on
    // submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSetPwd = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    target.etPwdAgianSetPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_agian_set_pwd, "field 'etPwdAgianSetPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_new_pwd_agian_set_pwd, "field 'ivNewPwdAgianSetPwd' and method 'onViewClicked'");
    target.ivNewPwdAgianSetPwd = Utils.castView(view, R.id.iv_new_pwd_agian_set_pwd, "field 'ivNewPwdAgianSetPwd'", ImageView.class);
    view2131231221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_pwd, "field 'btSetPwd' and method 'onViewClicked'");
    target.btSetPwd = Utils.castView(view, R.id.bt_set_pwd, "field 'btSetPwd'", Button.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSetDifferent = Utils.findRequiredViewAsType(source, R.id.tv_set_different, "field 'tvSetDifferent'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    // Bound only for clicks: the description names the method and no field because the activity
    // has none for this view.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onViewClicked'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPwdActivity target = this.target;
    // target is cleared first, so a second unbind finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwdSetPwd = null;
    target.ivLoginPwd = null;
    target.tvSetPwd = null;
    target.etPwdAgianSetPwd = null;
    target.ivNewPwdAgianSetPwd = null;
    target.btSetPwd = null;
    target.tvSetDifferent = null;
    target.tvRight = null;

    // Listeners are removed before the references are dropped so the views no longer hold
    // callbacks into the activity.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231221.setOnClickListener(null);
    view2131231221 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
