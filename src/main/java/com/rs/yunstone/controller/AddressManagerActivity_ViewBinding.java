/*
 * Binds AddressManagerActivity's views and click handlers, and later clears them. The constructor
 * looks up each required view by id, assigns the activity's fields, and routes clicks from the
 * empty-state text and both title buttons to `onViewClicked`. It keeps those clickable views so
 * that `unbind` can remove their listeners. `unbind` then nulls the fields, and it may run only
 * once.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;

public class AddressManagerActivity_ViewBinding implements Unbinder {
  private AddressManagerActivity target;

  /**
   * Holds each view that got a click listener so unbind can detach it later; the name is only an
   * identifier.
   */
  private View view2131231660;

  private View view2131230829;

  private View view2131230831;

  public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddressManagerActivity_ViewBinding(final AddressManagerActivity target, View source) {
    this.target = target;

    View view;
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    // tvEmpty is both a field and a click target, so it is found once, cast to TextView for the
    // field, and also given a listener.
    view = Utils.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty' and method 'onViewClicked'");
    target.tvEmpty = Utils.castView(view, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view2131231660 = view;
    // The debouncing listener passes each accepted click to the activity's onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onViewClicked'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressManagerActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeLayout = null;
    target.tvEmpty = null;
    target.llEmpty = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    view2131231660.setOnClickListener(null);
    view2131231660 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
