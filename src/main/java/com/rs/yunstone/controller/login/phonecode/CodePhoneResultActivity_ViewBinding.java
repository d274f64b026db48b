/*
 * Connects `CodePhoneResultActivity` to its layout: it finds the next button and the title-bar
 * back button under a root view. It stores the next button in the activity's field and sends
 * clicks on both buttons to `onViewClicked`. `unbind` detaches both listeners and clears every
 * reference.
 */
package com.rs.yunstone.controller.login.phonecode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class CodePhoneResultActivity_ViewBinding implements Unbinder {
  private CodePhoneResultActivity target;

  private View view2131230822;

  private View view2131230829;

  public CodePhoneResultActivity_ViewBinding(CodePhoneResultActivity target) {
    // Uses the window's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CodePhoneResultActivity_ViewBinding(final CodePhoneResultActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. If the id is missing, the lookup
    // throws with a message naming both.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btLoginPhoneForgetPwd' and method 'onViewClicked'");
    // The cast fails if the view found for `btnNext` is not a `Button`.
    target.btLoginPhoneForgetPwd = Utils.castView(view, R.id.btnNext, "field 'btLoginPhoneForgetPwd'", Button.class);
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both listeners hand the clicked view to `onViewClicked`, which tells the two buttons apart
    // by id.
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
    CodePhoneResultActivity target = this.target;
    // `target` is nulled on the first call, so unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLoginPhoneForgetPwd = null;

    // Listeners are removed so the views no longer call back into the released activity.
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
