/*
 * Connects VerifyPhoneNewNumActivity to its layout: it looks each id up in the source view, stores
 * the phone, code, Next and send-code views in the activity's fields, and routes clicks on Next,
 * the send-code link and the title back button to onViewClicked. unbind reverses this by clearing
 * the fields and listeners, and may run only once.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.ZpPhoneEditText;

public class VerifyPhoneNewNumActivity_ViewBinding implements Unbinder {
  private VerifyPhoneNewNumActivity target;

  private View viewBtnNext;

  private View viewBtnTitleLeft;

  private View viewTvGetVerify;

  public VerifyPhoneNewNumActivity_ViewBinding(VerifyPhoneNewNumActivity target) {
    // Without an explicit root view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyPhoneNewNumActivity_ViewBinding(final VerifyPhoneNewNumActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is missing from the layout or
    // the view has another type.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.etPhoneNum, "field 'etPhoneNum'", ZpPhoneEditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // A debounced listener, so rapid repeated taps do not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetVerify, "field 'tvGetVerify' and method 'onViewClicked'");
    target.tvGetVerify = Utils.castView(view, R.id.tvGetVerify, "field 'tvGetVerify'", TextView.class);
    viewTvGetVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back button gets only a click listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    viewBtnTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyPhoneNewNumActivity target = this.target;
    // target is nulled below, so a second unbind fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etVerifyCode = null;
    target.btnNext = null;
    target.tvGetVerify = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvGetVerify.setOnClickListener(null);
    viewTvGetVerify = null;
    viewBtnTitleLeft.setOnClickListener(null);
    viewBtnTitleLeft = null;
  }
}
