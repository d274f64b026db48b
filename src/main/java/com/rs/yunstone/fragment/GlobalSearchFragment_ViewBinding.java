/*
 * Binds GlobalSearchFragment's five view fields to views found by id under source, and routes a
 * debounced tap on tvClearHistory to clearHistory; unbind clears those fields and the listener,
 * and it throws if run twice.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.FlowLayout;

public class GlobalSearchFragment_ViewBinding implements Unbinder {
  private GlobalSearchFragment target;

  private View viewClearHistory;

  public GlobalSearchFragment_ViewBinding(final GlobalSearchFragment target, View source) {
    this.target = target;

    View view;
    target.flowRecent = Utils.findRequiredViewAsType(source, R.id.flowRecent, "field 'flowRecent'", FlowLayout.class);
    target.flowHot = Utils.findRequiredViewAsType(source, R.id.flowHot, "field 'flowHot'", FlowLayout.class);
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.flHistory, "field 'flHistory'", FrameLayout.class);
    target.tvEmptyHistory = Utils.findRequiredViewAsType(source, R.id.tvEmptyHistory, "field 'tvEmptyHistory'", TextView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.llHistory, "field 'llHistory'", LinearLayout.class);
    // tvClearHistory has no fragment field; the view is kept in viewClearHistory only so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.tvClearHistory, "method 'clearHistory'");
    viewClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistory();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowRecent = null;
    target.flowHot = null;
    target.flHistory = null;
    target.tvEmptyHistory = null;
    target.llHistory = null;

    // The listener captured target, so removing it stops the view from keeping the fragment
    // reachable after unbind.
    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
  }
}
