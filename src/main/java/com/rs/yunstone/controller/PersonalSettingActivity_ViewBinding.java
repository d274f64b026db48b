/*
 * Wires the activity's view fields to views in its layout and routes clicks on ten rows to
 * onViewClicked. The constructor looks up each view by id, casting where the target field has a
 * type. It keeps every clickable view in a private field so unbind can detach its listener later.
 * unbind clears the target's view fields and all listeners. A second call throws instead of
 * clearing again.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.CircleImageView;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards is what marks the binding as cleared.
   */
  private PersonalSettingActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners. These two are also fields
   * on the target, while the rest are click targets only.
   */
  private View llModifyOfficeView;
  private View llAccountLogoutView;
  private View btnTitleLeftView;
  private View llImageView;
  private View llModifyNameView;
  private View llModifySexView;
  private View llWxBindView;
  private View llMyBusinessCardView;
  private View llFeedbackView;
  private View llUserPhoneView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here with the quoted description, so layout
    // mismatches surface at bind time rather than on first use.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.ivUserHead, "field 'ivUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tvUserPhone, "field 'tvUserPhone'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvWxName = Utils.findRequiredViewAsType(source, R.id.tvWxName, "field 'tvWxName'", TextView.class);
    target.tvImageHint = Utils.findRequiredViewAsType(source, R.id.tvImageHint, "field 'tvImageHint'", TextView.class);
    target.tvOfficeName = Utils.findRequiredViewAsType(source, R.id.tvOfficeName, "field 'tvOfficeName'", TextView.class);
    // Views that are both fields and click targets are found once, cast, stored and given a
    // listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.llModifyOffice, "field 'llModifyOffice' and method 'onViewClicked'");
    target.llModifyOffice = Utils.castView(view, R.id.llModifyOffice, "field 'llModifyOffice'", LinearLayout.class);
    llModifyOfficeView = view;
    // DebouncingOnClickListener drops clicks that come right after one it handled, so a double tap
    // cannot open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAccountLogout, "field 'llAccountLogout' and method 'onViewClicked'");
    target.llAccountLogout = Utils.castView(view, R.id.llAccountLogout, "field 'llAccountLogout'", LinearLayout.class);
    llAccountLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only targets have no field on the activity, so only the local reference is stored.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    btnTitleLeftView = view;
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
    view = Utils.findRequiredView(source, R.id.llModifyName, "method 'onViewClicked'");
    llModifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llModifySex, "method 'onViewClicked'");
    llModifySexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWxBind, "method 'onViewClicked'");
    llWxBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyBusinessCard, "method 'onViewClicked'");
    llMyBusinessCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFeedback, "method 'onViewClicked'");
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserPhone, "method 'onViewClicked'");
    llUserPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingActivity target = this.target;
    // The target is read and nulled first, so a repeated call hits the exception before touching
    // any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to views of a layout that is going away.
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvSex = null;
    target.tvWxName = null;
    target.tvImageHint = null;
    target.tvOfficeName = null;
    target.llModifyOffice = null;
    target.llAccountLogout = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // to the activity.
    llModifyOfficeView.setOnClickListener(null);
    llModifyOfficeView = null;
    llAccountLogoutView.setOnClickListener(null);
    llAccountLogoutView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    llImageView.setOnClickListener(null);
    llImageView = null;
    llModifyNameView.setOnClickListener(null);
    llModifyNameView = null;
    llModifySexView.setOnClickListener(null);
    llModifySexView = null;
    llWxBindView.setOnClickListener(null);
    llWxBindView = null;
    llMyBusinessCardView.setOnClickListener(null);
    llMyBusinessCardView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llUserPhoneView.setOnClickListener(null);
    llUserPhoneView = null;
  }
}
