/*
 * ButterKnife view binding for PhoneVerifyActivity: the constructor finds each annotated view in
 * the source view, assigns it to the activity's field and, for the four clickable views, installs
 * a debouncing listener that forwards to onClick. It keeps the four clickable views so unbind can
 * detach their listeners. unbind clears the activity's fields and these listeners and may run
 * once; a second call throws IllegalStateException.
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
import com.rs.yunstone.view.ZpPhoneEditText;

public class PhoneVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private PhoneVerifyActivity target;

  private View viewSubmitPhoneCode;

  private View viewGetVerification;

  private View viewClearAccount;

  /**
   * btn_title_left has no field on the activity, so this reference is the only handle for removing
   * its listener.
   */
  private View viewTitleLeft;

  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target) {
    // Binding from an activity searches its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneVerifyActivity_ViewBinding(final PhoneVerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_submit_phone_code, "field 'btSubmitPhoneCode' and method 'onClick'");
    target.btSubmitPhoneCode = Utils.castView(view, R.id.bt_submit_phone_code, "field 'btSubmitPhoneCode'", Button.class);
    viewSubmitPhoneCode = view;
    // Debounced so rapid repeat taps are dropped before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", ZpPhoneEditText.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.etVerification, "field 'etVerification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetVerification, "field 'tvGetVerification' and method 'onClick'");
    target.tvGetVerification = Utils.castView(view, R.id.tvGetVerification, "field 'tvGetVerification'", TextView.class);
    viewGetVerification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearAccount, "field 'ivClearAccount' and method 'onClick'");
    target.ivClearAccount = Utils.castView(view, R.id.ivClearAccount, "field 'ivClearAccount'", ImageView.class);
    viewClearAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click listener is bound here; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled.
    PhoneVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSubmitPhoneCode = null;
    target.etAccount = null;
    target.etVerification = null;
    target.tvGetVerification = null;
    target.ivClearAccount = null;

    // Detaching each listener drops the reference from the view back to the activity.
    viewSubmitPhoneCode.setOnClickListener(null);
    viewSubmitPhoneCode = null;
    viewGetVerification.setOnClickListener(null);
    viewGetVerification = null;
    viewClearAccount.setOnClickListener(null);
    viewClearAccount = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
