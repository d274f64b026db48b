/*
 * Connects an ActivityEventCenterActivity to its layout. The constructors look up the list, the
 * swipe container, the empty-state views and the title text by resource id, and store them in the
 * activity's fields. Clicks on the title's left button are routed to the activity's onClick.
 * unbind undoes this once, clearing those fields and the listener.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

public class ActivityEventCenterActivity_ViewBinding implements Unbinder {
  private ActivityEventCenterActivity target;

  private View view7f08006d;

  /**
   * Uses the window's decor view as the lookup root, so this form only works after the activity's
   * content view has been set.
   */
  public ActivityEventCenterActivity_ViewBinding(ActivityEventCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityEventCenterActivity_ViewBinding(final ActivityEventCenterActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately if the id is missing from the layout or the view has
    // the wrong type, so a layout change shows up as a crash at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", WrapRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.llEmptyArea = Utils.findRequiredView(source, R.id.llEmptyArea, "field 'llEmptyArea'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    // The view is kept in this field so unbind can detach its listener later; the debouncing
    // listener suppresses rapid repeated taps before they reach onClick.
    view7f08006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityEventCenterActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.llEmptyArea = null;
    target.tvEmpty = null;
    target.tvTitle = null;
    target.ivEmpty = null;

    view7f08006d.setOnClickListener(null);
    view7f08006d = null;
  }
}
