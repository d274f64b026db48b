/*
 * Binds ComboListFragment's views and two title-bar clicks by id, as Butter Knife generated
 * bindings do. The constructor assigns each required view to its field and routes the left and
 * right buttons to onClick and gotoCart. unbind clears the fields and the listeners and may run
 * only once.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

public class ComboListFragment_ViewBinding implements Unbinder {
  private ComboListFragment target;

  private View btnTitleLeftView;
  private View btnTitleRightView;

  public ComboListFragment_ViewBinding(final ComboListFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws, and the quoted text names the field in
    // that error.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", WrapRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.llEmptyArea = Utils.findRequiredView(source, R.id.llEmptyArea, "field 'llEmptyArea'");
    target.intMsgCount = Utils.findRequiredViewAsType(source, R.id.intMsgCount, "field 'intMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    // A debouncing listener drops a second click that arrives before the first has finished being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'gotoCart'");
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCart();
      }
    });
  }

  @Override
  public void unbind() {
    ComboListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeLayout = null;
    target.llEmptyArea = null;
    target.intMsgCount = null;

    // Clearing the listeners stops the buttons from keeping the fragment reachable after
    // unbinding.
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
