/*
 * Binds the activity's views to its fields and wires its two title buttons to its onClick, then
 * undoes all of it on unbind. Each lookup passes the name of the field or method it serves, and a
 * missing view or a view of the wrong type fails at bind time rather than later. The button views
 * are kept so that unbind can remove their listeners.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

public class RecommendCommodityActivity_ViewBinding implements Unbinder {
  private RecommendCommodityActivity target;

  private View btnTitleLeftView;
  private View btnTitleRightView;

  /**
   * Without an explicit root, views are looked up in the activity window's decor view.
   */
  public RecommendCommodityActivity_ViewBinding(RecommendCommodityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendCommodityActivity_ViewBinding(final RecommendCommodityActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", WrapRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.ivClean = Utils.findRequiredView(source, R.id.ivClean, "field 'ivClean'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.llEmptyArea = Utils.findRequiredView(source, R.id.llEmptyArea, "field 'llEmptyArea'");
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onClick'");
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendCommodityActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released, and any later access to them fails with a
    // null reference.
    target.tvLabel = null;
    target.swipeTarget = null;
    target.swipeLayout = null;
    target.ivClean = null;
    target.etSearch = null;
    target.llEmptyArea = null;
    target.ivEmpty = null;
    target.tvEmpty = null;

    // The listeners hold target, so they are removed along with the stored button views.
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
