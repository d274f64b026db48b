/*
 * Connects a BusinessCardActivity to its layout. The constructor looks up each annotated view by
 * id under a root view, casts it to the field's type and assigns it, then attaches debounced click
 * listeners that all call onViewClicked. The six clicked views are kept in fields of their own
 * because unbind needs them to detach the listeners. unbind then clears every view field and
 * listener, and may be called only once per binding.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.CircleImageView;
import com.rs.yunstone.view.TriangleIndicatorView;

public class BusinessCardActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private BusinessCardActivity target;

  /**
   * Kept apart from the activity's fields, because the back button has no field and unbind must
   * still reach every clicked view.
   */
  private View tvLabel1ClickView;
  private View tvLabel2ClickView;
  private View tvLabel3ClickView;
  private View ivEditClickView;
  private View shareBtnClickView;
  private View titleLeftClickView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public BusinessCardActivity_ViewBinding(BusinessCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessCardActivity_ViewBinding(final BusinessCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in the message.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.ivUserHead, "field 'ivUserHead'", CircleImageView.class);
    target.llUserBg = Utils.findRequiredView(source, R.id.llUserBg, "field 'llUserBg'");
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tvDepartment, "field 'tvDepartment'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.triangleView = Utils.findRequiredViewAsType(source, R.id.triangleView, "field 'triangleView'", TriangleIndicatorView.class);
    // For clickable fields the view is found once, cast for the field and reused for the listener,
    // so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.tvLabel1, "field 'tvLabel1' and method 'onViewClicked'");
    target.tvLabel1 = Utils.castView(view, R.id.tvLabel1, "field 'tvLabel1'", TextView.class);
    tvLabel1ClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLabel2, "field 'tvLabel2' and method 'onViewClicked'");
    target.tvLabel2 = Utils.castView(view, R.id.tvLabel2, "field 'tvLabel2'", TextView.class);
    tvLabel2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLabel3, "field 'tvLabel3' and method 'onViewClicked'");
    target.tvLabel3 = Utils.castView(view, R.id.tvLabel3, "field 'tvLabel3'", TextView.class);
    tvLabel3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tvWx, "field 'tvWx'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tvQQ, "field 'tvQQ'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tvCompanyAddress, "field 'tvCompanyAddress'", TextView.class);
    target.tvCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.tvCompanyWebsite, "field 'tvCompanyWebsite'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    ivEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share button is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = view;
    shareBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is looked up only to attach its click listener; the activity keeps no field
    // for it.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    titleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessCardActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the activity from holding on to views once its layout is
    // released.
    target.ivUserHead = null;
    target.llUserBg = null;
    target.tvCardName = null;
    target.tvDepartment = null;
    target.tvJob = null;
    target.triangleView = null;
    target.tvLabel1 = null;
    target.tvLabel2 = null;
    target.tvLabel3 = null;
    target.llLabel = null;
    target.tvPhone = null;
    target.tvWx = null;
    target.tvQQ = null;
    target.tvEmail = null;
    target.tvCompany = null;
    target.tvCompanyAddress = null;
    target.tvCompanyWebsite = null;
    target.llInfo = null;
    target.tvRemark = null;
    target.llRemark = null;
    target.ivEdit = null;
    target.shareBtn = null;

    // Removing the listeners stops the views from calling back into the cleared activity.
    tvLabel1ClickView.setOnClickListener(null);
    tvLabel1ClickView = null;
    tvLabel2ClickView.setOnClickListener(null);
    tvLabel2ClickView = null;
    tvLabel3ClickView.setOnClickListener(null);
    tvLabel3ClickView = null;
    ivEditClickView.setOnClickListener(null);
    ivEditClickView = null;
    shareBtnClickView.setOnClickListener(null);
    shareBtnClickView = null;
    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;
  }
}
