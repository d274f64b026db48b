/*
 * Connects `ImageVerifyActivity` to its layout: it looks up the verify view and the title-bar back
 * button inside a root view. It wires the button's clicks to `onClick`, and `unbind` later
 * releases both references.
 */
package com.rs.yunstone.controller.login.imagecode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.ImageVerifyView;

public class ImageVerifyActivity_ViewBinding implements Unbinder {
  private ImageVerifyActivity target;

  private View view2131230829;

  public ImageVerifyActivity_ViewBinding(ImageVerifyActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ImageVerifyActivity_ViewBinding(final ImageVerifyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id or with a view of another type fails here
    // instead of leaving the field null.
    target.imageVerifyView = Utils.findRequiredViewAsType(source, R.id.imageVerifyView, "field 'imageVerifyView'", ImageVerifyView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131230829 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap finishes the activity only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageVerifyActivity target = this.target;
    // A second `unbind` throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageVerifyView = null;

    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
