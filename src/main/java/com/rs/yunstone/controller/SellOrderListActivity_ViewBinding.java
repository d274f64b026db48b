/*
 * Binds SellOrderListActivity's recycler view, swipe layout and empty-area view to its fields, and
 * sends debounced back-button clicks to onClick(View). unbind() clears the three fields and the
 * listener, and it may run only once.
 */
package com.rs.yunstone.controller;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

public class SellOrderListActivity_ViewBinding implements Unbinder {
  private SellOrderListActivity target;

  private View btnTitleLeftView;

  public SellOrderListActivity_ViewBinding(SellOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SellOrderListActivity_ViewBinding(final SellOrderListActivity target, View source) {
    this.target = target;

    View view;
    // The recycler view is looked up by the swipe_target id. This lookup and the next one throw if
    // the view is missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", WrapRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    // The empty area is kept as a plain View, so a view of any type with this id is accepted.
    target.llEmptyArea = Utils.findRequiredView(source, R.id.llEmptyArea, "field 'llEmptyArea'");
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on to match onClick(View)'s signature, although that handler
        // only calls finish().
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SellOrderListActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.llEmptyArea = null;

    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
