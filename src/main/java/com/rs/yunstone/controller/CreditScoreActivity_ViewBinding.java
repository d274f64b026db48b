/*
 * Connects CreditScoreActivity's view fields and click handler to the views under a root view, and
 * disconnects them in unbind. Each required view is looked up by id, cast to its field type and
 * assigned to the activity. Both tab labels get debouncing click listeners that forward to
 * onViewClicked. The label views are also kept here so unbind can remove their listeners later.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

public class CreditScoreActivity_ViewBinding implements Unbinder {
  private CreditScoreActivity target;

  private View tvDeductionDetailsView;
  private View tvRechargeDetailsView;

  public CreditScoreActivity_ViewBinding(CreditScoreActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CreditScoreActivity_ViewBinding(final CreditScoreActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvDeductionDetails, "field 'tvDeductionDetails' and method 'onViewClicked'");
    target.tvDeductionDetails = Utils.castView(view, R.id.tvDeductionDetails, "field 'tvDeductionDetails'", TextView.class);
    tvDeductionDetailsView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRechargeDetails, "field 'tvRechargeDetails' and method 'onViewClicked'");
    target.tvRechargeDetails = Utils.castView(view, R.id.tvRechargeDetails, "field 'tvRechargeDetails'", TextView.class);
    tvRechargeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CreditScoreActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvDeductionDetails = null;
    target.tvRechargeDetails = null;

    // Removing the listeners stops the label views from calling back into the activity after
    // unbinding.
    tvDeductionDetailsView.setOnClickListener(null);
    tvDeductionDetailsView = null;
    tvRechargeDetailsView.setOnClickListener(null);
    tvRechargeDetailsView = null;
  }
}
