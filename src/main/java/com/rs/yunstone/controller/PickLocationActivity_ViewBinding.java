/*
 * Connects PickLocationActivity's annotated fields and its click handler to views found under a
 * root view, and undoes this in unbind. Each of the three title buttons gets a debouncing listener
 * that forwards to target.onClick. The btn_title_left view is kept only so its listener can be
 * removed later.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class PickLocationActivity_ViewBinding implements Unbinder {
  private PickLocationActivity target;

  private View view2131230832;

  private View view2131230831;

  private View view2131230829;

  public PickLocationActivity_ViewBinding(PickLocationActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PickLocationActivity_ViewBinding(final PickLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btn_title_right_second, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = view;
    view2131230832 = view;
    // Rapid repeated clicks are filtered out before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'searchBtn2' and method 'onClick'");
    target.searchBtn2 = view;
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'searchTv'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PickLocationActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBtn = null;
    target.searchBtn2 = null;
    target.searchTv = null;
    target.etSearch = null;

    // Removing the listeners stops the views from holding the activity through these callbacks.
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
