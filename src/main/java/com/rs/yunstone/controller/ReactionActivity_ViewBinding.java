/*
 * Connects ReactionActivity's annotated view fields and its click handler to views found under a
 * root view, and clears them again in unbind. Six views are assigned to fields, using type-checked
 * lookups where a specific class is needed. ivBack, ivDownload and rlLock get debouncing listeners
 * that forward to target.onClick. These three are kept in fields only so their listeners can be
 * removed.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class ReactionActivity_ViewBinding implements Unbinder {
  private ReactionActivity target;

  private View view2131231145;

  private View view2131231108;

  private View view2131231452;

  public ReactionActivity_ViewBinding(ReactionActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ReactionActivity_ViewBinding(final ReactionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not of the stated class.
    target.vpImage = Utils.findRequiredViewAsType(source, R.id.vpImage, "field 'vpImage'", ViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // titleBar is declared as a plain View, so no type check is needed.
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
    target.tvSensor = Utils.findRequiredViewAsType(source, R.id.tvSensor, "field 'tvSensor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view2131231108 = view;
    // Rapid repeated clicks are filtered out before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownload, "method 'onClick'");
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLock, "method 'onClick'");
    view2131231452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReactionActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImage = null;
    target.recyclerView = null;
    target.tv_title = null;
    target.titleBar = null;
    target.ivLock = null;
    target.tvSensor = null;

    // Detaching the listeners drops their reference to the activity.
    view2131231108.setOnClickListener(null);
    view2131231108 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
  }
}
