/*
 * Connects ImageInfoActivity to its layout: it looks up ivImage and routes clicks on the edit,
 * save and title-left views to onViewClicked. Each required lookup throws if the view is missing
 * from the source view. unbind reverses the binding once and clears the activity reference; a
 * second call throws.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class ImageInfoActivity_ViewBinding implements Unbinder {
  private ImageInfoActivity target;

  private View view2131230829;

  private View view2131231658;

  private View view2131231787;

  /**
   * Searches from the window's decor view, so the activity's content must already be set for the
   * lookups to succeed.
   */
  public ImageInfoActivity_ViewBinding(ImageInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageInfoActivity_ViewBinding(final ImageInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvEdit, "method 'onViewClicked'");
    view2131231658 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onViewClicked'");
    view2131231787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ImageInfoActivity target = this.target;
    // After the first unbind, target is null, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;

    // The views are kept in fields so their listeners can be removed here, dropping each
    // listener's hold on the activity.
    view2131231658.setOnClickListener(null);
    view2131231658 = null;
    view2131231787.setOnClickListener(null);
    view2131231787 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
