/*
 * Connects GlobalSearchActivity to its layout through ButterKnife's Unbinder. The constructor
 * finds each required view, stores five of them in the activity's fields, and gives the clear icon
 * and both title buttons listeners that forward to the activity's onClick(View). unbind reverses
 * the work once: it clears the fields and the listeners and drops the activity reference.
 * findRequiredView throws if a view id is missing from the layout.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class GlobalSearchActivity_ViewBinding implements Unbinder {
  private GlobalSearchActivity target;

  /**
   * These three fields keep the views that got click listeners, so unbind can detach them.
   * btn_title_left has a listener but no field in the activity.
   */
  private View view2131296270;

  private View view2131296572;

  private View view2131296576;

  /**
   * Binds against the window's decor view, so the content view must already be set when this is
   * called.
   */
  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GlobalSearchActivity_ViewBinding(final GlobalSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.icClearEdit, "field 'icClearEdit' and method 'onClick'");
    target.icClearEdit = Utils.castView(view, R.id.icClearEdit, "field 'icClearEdit'", ImageView.class);
    view2131296572 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to target.onClick,
    // where the view id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onClick'");
    target.btnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'btnTitleRight'", RelativeLayout.class);
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131296270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is set to null on the first call. Clearing the fields and
   * listeners stops the views and the activity from referring to each other after unbind.
   */
  @Override
  public void unbind() {
    GlobalSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.icClearEdit = null;
    target.btnTitleRight = null;
    target.cardView = null;
    target.recyclerView = null;

    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296270.setOnClickListener(null);
    view2131296270 = null;
  }
}
