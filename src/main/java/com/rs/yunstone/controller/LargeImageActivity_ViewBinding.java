/*
 * Binds LargeImageActivity's views by id from a root view and attaches click handlers: ivBack goes
 * to onBack, while tvLast and tvNext go to onClick. Each required lookup throws if the id is
 * absent, or, for typed lookups, if the view has another class. The three clickable views are also
 * kept in this class's fields, because unbind needs them to remove the listeners after the
 * activity fields are cleared.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.LSProgressView2;
import com.rs.yunstone.view.SubsamplingScaleImageView;

public class LargeImageActivity_ViewBinding implements Unbinder {
  private LargeImageActivity target;

  private View view2131231108;

  private View view2131231693;

  private View view2131231730;

  /**
   * Searches from the window's decor view, so the activity's content must be set before
   * construction.
   */
  public LargeImageActivity_ViewBinding(LargeImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LargeImageActivity_ViewBinding(final LargeImageActivity target, View source) {
    this.target = target;

    View view;
    // ivBack is both a field and a click target, so one lookup serves both. castView checks that
    // it is a RelativeLayout for the field, and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", RelativeLayout.class);
    view2131231108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.hugeImageView = Utils.findRequiredViewAsType(source, R.id.hugeImageView, "field 'hugeImageView'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // llBottomBar, titleBar and ivDownload are plain View fields, so no class check is made for
    // them.
    target.llBottomBar = Utils.findRequiredView(source, R.id.llBottomBar, "field 'llBottomBar'");
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.pbWaiting = Utils.findRequiredViewAsType(source, R.id.pbWaiting, "field 'pbWaiting'", LSProgressView2.class);
    target.tvImageIndex = Utils.findRequiredViewAsType(source, R.id.tvImageIndex, "field 'tvImageIndex'", TextView.class);
    target.ivDownload = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload'");
    target.largeView = Utils.findRequiredViewAsType(source, R.id.largeView, "field 'largeView'", SubsamplingScaleImageView.class);
    // tvLast and tvNext are only click targets and get no activity field.
    view = Utils.findRequiredView(source, R.id.tvLast, "method 'onClick'");
    view2131231693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'onClick'");
    view2131231730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LargeImageActivity target = this.target;
    // The first call sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound activity field is nulled so the activity keeps no view references after
    // unbinding.
    target.ivBack = null;
    target.hugeImageView = null;
    target.tv_title = null;
    target.llBottomBar = null;
    target.titleBar = null;
    target.pbWaiting = null;
    target.tvImageIndex = null;
    target.ivDownload = null;
    target.largeView = null;

    // Listeners are removed before the stored views are dropped, releasing the listeners'
    // references to the activity.
    view2131231108.setOnClickListener(null);
    view2131231108 = null;
    view2131231693.setOnClickListener(null);
    view2131231693 = null;
    view2131231730.setOnClickListener(null);
    view2131231730 = null;
  }
}
