/*
 * Connects a FeedbackActivity to its layout. The constructor looks up each view by id in the
 * source view, stores it in the activity's fields and sends clicks on five of them to
 * onViewClicked. unbind undoes this once: it nulls the activity's fields and detaches those
 * listeners.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.FlowLayout;
import com.rs.yunstone.view.MyGridView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private FeedbackActivity target;

  /**
   * Views kept only so unbind can remove their click listeners, btn_title_left included, which has
   * no field in the activity.
   */
  private View flIssueView;
  private View flCallView;
  private View tvWriteContactView;
  private View tvPublishView;
  private View btnTitleLeftView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these views stops binding at that point.
    view = Utils.findRequiredView(source, R.id.flIssue, "field 'flIssue' and method 'onViewClicked'");
    target.flIssue = Utils.castView(view, R.id.flIssue, "field 'flIssue'", FrameLayout.class);
    flIssueView = view;
    // The debouncing listener drops rapid repeat clicks, so for example a double tap on the
    // publish view does not call onViewClicked twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCall, "field 'flCall' and method 'onViewClicked'");
    target.flCall = Utils.castView(view, R.id.flCall, "field 'flCall'", FrameLayout.class);
    flCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.flowIssues = Utils.findRequiredViewAsType(source, R.id.flowIssues, "field 'flowIssues'", FlowLayout.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    target.tvContentLen = Utils.findRequiredViewAsType(source, R.id.tvContentLen, "field 'tvContentLen'", TextView.class);
    target.gridImages = Utils.findRequiredViewAsType(source, R.id.gridImages, "field 'gridImages'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.tvWriteContact, "field 'tvWriteContact' and method 'onViewClicked'");
    target.tvWriteContact = Utils.castView(view, R.id.tvWriteContact, "field 'tvWriteContact'", TextView.class);
    tvWriteContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.llContactInfo = Utils.findRequiredViewAsType(source, R.id.llContactInfo, "field 'llContactInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nestedView = Utils.findRequiredViewAsType(source, R.id.nestedView, "field 'nestedView'", NestedScrollView.class);
    target.flContent2 = Utils.findRequiredViewAsType(source, R.id.flContent2, "field 'flContent2'", FrameLayout.class);
    // Bound only for its click. It routes through the same onViewClicked switch, whose
    // btn_title_left branch hides the keyboard and finishes.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. The stored views then lose
    // their listeners so they no longer hold the target.
    target.flIssue = null;
    target.flCall = null;
    target.flowIssues = null;
    target.etDescription = null;
    target.tvContentLen = null;
    target.gridImages = null;
    target.tvWriteContact = null;
    target.etName = null;
    target.etMobile = null;
    target.etEmail = null;
    target.llContactInfo = null;
    target.tvPublish = null;
    target.nestedView = null;
    target.flContent2 = null;

    flIssueView.setOnClickListener(null);
    flIssueView = null;
    flCallView.setOnClickListener(null);
    flCallView = null;
    tvWriteContactView.setOnClickListener(null);
    tvWriteContactView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
