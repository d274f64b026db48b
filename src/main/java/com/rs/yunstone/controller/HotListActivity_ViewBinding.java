/*
 * Connects HotListActivity to its layout through ButterKnife's Unbinder. It finds the list and the
 * swipe layout, and sends the back button's clicks to the activity's onClick(). unbind reverses
 * this once.
 */
package com.rs.yunstone.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;

public class HotListActivity_ViewBinding implements Unbinder {
  private HotListActivity target;

  /**
   * Keeps the back button so unbind can remove its listener. The activity has no field for it.
   */
  private View view2131296270;

  /**
   * Binds against the window's decor view, so the content view must already be set.
   */
  public HotListActivity_ViewBinding(HotListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotListActivity_ViewBinding(final HotListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131296270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * A second call throws. Otherwise it nulls both fields and the back button's listener.
   */
  @Override
  public void unbind() {
    HotListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeLayout = null;

    view2131296270.setOnClickListener(null);
    view2131296270 = null;
  }
}
