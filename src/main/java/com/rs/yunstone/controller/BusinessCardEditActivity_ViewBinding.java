/*
 * Binds BusinessCardEditActivity's views and clicks. The constructor looks up each view by id in
 * source, assigns the annotated fields and routes four views' clicks to onViewClicked. unbind
 * later undoes both, so the activity no longer holds the views or listeners.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.CircleImageView;

public class BusinessCardEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private BusinessCardEditActivity target;

  /**
   * Views that carry only a click listener are kept here so unbind can detach them. btn_title_left
   * is also stored on the target because it is both a field and a click source.
   */
  private View btnTitleLeftView;
  private View btnTitleRightSecondView;
  private View btnTitleRightView;
  private View llImageView;

  /**
   * Uses the window's decor view as the lookup root, so every id must be somewhere in the
   * activity's view tree.
   */
  public BusinessCardEditActivity_ViewBinding(BusinessCardEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessCardEditActivity_ViewBinding(final BusinessCardEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the exception thrown when
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = Utils.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'", RelativeLayout.class);
    btnTitleLeftView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class, failing if the layout uses a different
    // type for the id.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.ivUserHead, "field 'ivUserHead'", CircleImageView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", EditText.class);
    target.tvCardPhone = Utils.findRequiredViewAsType(source, R.id.tvCardPhone, "field 'tvCardPhone'", EditText.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", EditText.class);
    target.tvWxName = Utils.findRequiredViewAsType(source, R.id.tvWxName, "field 'tvWxName'", EditText.class);
    target.etQQ = Utils.findRequiredViewAsType(source, R.id.etQQ, "field 'etQQ'", EditText.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.etJob, "field 'etJob'", EditText.class);
    target.etDepartment = Utils.findRequiredViewAsType(source, R.id.etDepartment, "field 'etDepartment'", EditText.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
    target.etCompanyAddress = Utils.findRequiredViewAsType(source, R.id.etCompanyAddress, "field 'etCompanyAddress'", EditText.class);
    target.etCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.etCompanyWebsite, "field 'etCompanyWebsite'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
    // These three ids have no field; only their click is bound. All clicks share onViewClicked,
    // which switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_title_right_second, "method 'onViewClicked'");
    btnTitleRightSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onViewClicked'");
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llImage, "method 'onViewClicked'");
    llImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessCardEditActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity drops its references to the views.
    target.btnTitleLeft = null;
    target.ivUserHead = null;
    target.tvCardName = null;
    target.tvCardPhone = null;
    target.tvEmail = null;
    target.tvWxName = null;
    target.etQQ = null;
    target.etJob = null;
    target.etDepartment = null;
    target.etCompanyName = null;
    target.etCompanyAddress = null;
    target.etCompanyWebsite = null;
    target.etRemark = null;

    // Detaches each listener, because each listener holds a reference to the target activity.
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnTitleRightSecondView.setOnClickListener(null);
    btnTitleRightSecondView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
    llImageView.setOnClickListener(null);
    llImageView = null;
  }
}
