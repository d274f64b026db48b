/*
 * Binds the notification center's views from a layout into the fields of
 * NotificationCenterActivity, then undoes this on unbind. The constructor looks up each required
 * id in the source view and stores it on the target. Three clickable views get listeners that call
 * the activity's onClick, and the binding keeps its own reference to each of them. unbind clears
 * the target's fields and those listeners, and a second unbind throws.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;

public class NotificationCenterActivity_ViewBinding implements Unbinder {
  private NotificationCenterActivity target;

  private View flBuyOrderView;

  private View flSellOrderView;

  /**
   * Views are kept here only so unbind can detach the listeners set in the constructor;
   * btn_title_left has no field on the activity, so this is its only reference.
   */
  private View btnTitleLeftView;

  public NotificationCenterActivity_ViewBinding(NotificationCenterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set; otherwise the first required lookup throws an exception naming the field.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationCenterActivity_ViewBinding(final NotificationCenterActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, and the AsType form also casts, so a
    // layout without swipe_target, or with a non-RecyclerView under that id, stops binding here.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.llEmptyArea = Utils.findRequiredView(source, R.id.llEmptyArea, "field 'llEmptyArea'");
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvBuyMsgCount = Utils.findRequiredViewAsType(source, R.id.tvBuyMsgCount, "field 'tvBuyMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flBuyOrder, "field 'flBuyOrder' and method 'onClick'");
    target.flBuyOrder = view;
    flBuyOrderView = view;
    // Both order panels and the title back button send clicks to the same target.onClick, passing
    // the clicked view; the debouncing wrapper drops rapid repeat taps before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSellMsgCount = Utils.findRequiredViewAsType(source, R.id.tvSellMsgCount, "field 'tvSellMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flSellOrder, "field 'flSellOrder' and method 'onClick'");
    target.flSellOrder = view;
    flSellOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvNewOrderHint1 = Utils.findRequiredViewAsType(source, R.id.tvNewOrderHint1, "field 'tvNewOrderHint1'", TextView.class);
    target.tvNewOrderHint2 = Utils.findRequiredViewAsType(source, R.id.tvNewOrderHint2, "field 'tvNewOrderHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationCenterActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeLayout = null;
    target.llEmptyArea = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.tvBuyMsgCount = null;
    target.flBuyOrder = null;
    target.tvSellMsgCount = null;
    target.flSellOrder = null;
    target.line = null;
    target.tvNewOrderHint1 = null;
    target.tvNewOrderHint2 = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer hold the activity after unbind.
    flBuyOrderView.setOnClickListener(null);
    flBuyOrderView = null;
    flSellOrderView.setOnClickListener(null);
    flSellOrderView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
