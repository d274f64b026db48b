/*
 * Wires ShareActivity's fields and click handlers to views found under a root view. Each required
 * view is looked up, and the fields declared as LinearLayout are cast. Clickable views get a
 * debounced listener that forwards to target.onClick. All eight clickable views are kept in fields
 * so unbind() can detach their listeners. unbind() can run only once: it clears the target's view
 * fields, drops the listeners and forgets the target.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * Each of these view fields keeps one clickable view so unbind() can clear its listener; this
   * one holds vEmpty.
   */
  private View view2131231908;

  private View view2131231947;

  private View view2131231946;

  private View view2131231425;

  private View view2131231426;

  private View view2131230836;

  private View view2131230876;

  private View view2131231360;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // Views are searched under the window's decor view, so the activity's layout must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty' and method 'onClick'");
    target.vEmpty = view;
    view2131231908 = view;
    // A debounced listener ignores extra taps until the main thread has handled the current one,
    // so a double tap triggers the share only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_friend, "field 'wxFriend' and method 'onClick'");
    // castView throws if the found view is not a LinearLayout, which keeps the field's declared
    // type.
    target.wxFriend = Utils.castView(view, R.id.wx_friend, "field 'wxFriend'", LinearLayout.class);
    view2131231947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_circle, "field 'wxCircle' and method 'onClick'");
    target.wxCircle = Utils.castView(view, R.id.wx_circle, "field 'wxCircle'", LinearLayout.class);
    view2131231946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_friend, "field 'qqFriend' and method 'onClick'");
    target.qqFriend = Utils.castView(view, R.id.qq_friend, "field 'qqFriend'", LinearLayout.class);
    view2131231425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_zone, "field 'qqZone' and method 'onClick'");
    target.qqZone = Utils.castView(view, R.id.qq_zone, "field 'qqZone'", LinearLayout.class);
    view2131231426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views have no click handlers, so no view field is kept for them.
    target.activityShareContent = Utils.findRequiredViewAsType(source, R.id.activity_share_content, "field 'activityShareContent'", LinearLayout.class);
    target.flContent = Utils.findRequiredView(source, R.id.flContent, "field 'flContent'");
    // The last three views are bound for clicks only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.cancel_share_layout, "method 'onClick'");
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyLink, "method 'onClick'");
    view2131230876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lsChat, "method 'onClick'");
    view2131231360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity stop holding onto its views after unbinding.
    target.vEmpty = null;
    target.wxFriend = null;
    target.wxCircle = null;
    target.qqFriend = null;
    target.qqZone = null;
    target.activityShareContent = null;
    target.flContent = null;

    view2131231908.setOnClickListener(null);
    view2131231908 = null;
    view2131231947.setOnClickListener(null);
    view2131231947 = null;
    view2131231946.setOnClickListener(null);
    view2131231946 = null;
    view2131231425.setOnClickListener(null);
    view2131231425 = null;
    view2131231426.setOnClickListener(null);
    view2131231426 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131231360.setOnClickListener(null);
    view2131231360 = null;
  }
}
