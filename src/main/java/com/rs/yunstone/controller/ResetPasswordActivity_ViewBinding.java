/*
 * Connects a ResetPasswordActivity to its layout. The constructor looks up two password EditTexts
 * and two clear icons and stores them in the activity's fields. It then attaches debounced click
 * listeners that send the clear icons, the title-bar back button and the confirm text to one
 * onViewClicked(View) handler, which must tell them apart by the view it receives. unbind() undoes
 * this once: it nulls the activity fields and detaches every listener, and a second call throws.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Kept only so unbind() can detach this view's listener; the other three View fields below serve
   * the same purpose.
   */
  private View ivDelNewView;

  private View ivDelNewAgainView;

  private View btnTitleLeftView;

  private View tvSureView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.etNewPass, "field 'etNewPass'", EditText.class);
    // findRequiredView throws instead of returning null when the id is missing, and the quoted
    // text names what needed the view.
    view = Utils.findRequiredView(source, R.id.ivDelNew, "field 'ivDelNew' and method 'onViewClicked'");
    target.ivDelNew = Utils.castView(view, R.id.ivDelNew, "field 'ivDelNew'", ImageView.class);
    ivDelNewView = view;
    // DebouncingOnClickListener ignores a second quick tap that arrives before its reset is
    // posted, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNewPassConfirm = Utils.findRequiredViewAsType(source, R.id.etNewPassConfirm, "field 'etNewPassConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelNewAgain, "field 'ivDelNewAgain' and method 'onViewClicked'");
    target.ivDelNewAgain = Utils.castView(view, R.id.ivDelNewAgain, "field 'ivDelNewAgain'", ImageView.class);
    ivDelNewAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button and the confirm text get only a listener and no field in the activity, so no
    // cast is needed here.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'onViewClicked'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPass = null;
    target.ivDelNew = null;
    target.etNewPassConfirm = null;
    target.ivDelNewAgain = null;

    ivDelNewView.setOnClickListener(null);
    ivDelNewView = null;
    ivDelNewAgainView.setOnClickListener(null);
    ivDelNewAgainView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
