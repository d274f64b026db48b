/*
 * Binds WriteCodeActivity's views from a root view. Three views are looked up and cast into the
 * activity's fields, and the resend and title-left buttons get debounced click listeners that
 * forward to onViewClicked. The two button views are kept so unbind can detach their listeners;
 * unbind also clears the activity fields and works only once.
 */
package com.rs.yunstone.controller.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.controller.login.phonecode.FocusPhoneCode;
import com.rs.yunstone.controller.login.phonecode.PhoneCode;
import com.rs.yunstone.view.PhoneTextView;

public class WriteCodeActivity_ViewBinding implements Unbinder {
  private WriteCodeActivity target;

  private View btPushCodeAgainView;
  private View btnTitleLeftView;

  public WriteCodeActivity_ViewBinding(WriteCodeActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public WriteCodeActivity_ViewBinding(final WriteCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvWriteCode = Utils.findRequiredViewAsType(source, R.id.tv_write_code, "field 'tvWriteCode'", PhoneTextView.class);
    target.fpcWriteCode = Utils.findRequiredViewAsType(source, R.id.fpc_write_code, "field 'fpcWriteCode'", FocusPhoneCode.class);
    target.pc1WriteCode = Utils.findRequiredViewAsType(source, R.id.pc_1_write_code, "field 'pc1WriteCode'", PhoneCode.class);
    // The resend button is looked up once and serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.bt_push_code_again, "field 'btPushCodeAgain' and method 'onViewClicked'");
    target.btPushCodeAgain = Utils.castView(view, R.id.bt_push_code_again, "field 'btPushCodeAgain'", TextView.class);
    btPushCodeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title-left button gets only a listener, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WriteCodeActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWriteCode = null;
    target.fpcWriteCode = null;
    target.pc1WriteCode = null;
    target.btPushCodeAgain = null;

    btPushCodeAgainView.setOnClickListener(null);
    btPushCodeAgainView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
