/*
 * Binds AdFragment's ad image and countdown label from the given root view; unbind clears both
 * fields. No click listeners are set.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

/**
 * Binds the ad image and the countdown label of AdFragment.
 */
public class AdFragment_ViewBinding implements Unbinder {
  private AdFragment target;

  public AdFragment_ViewBinding(AdFragment target, View source) {
    this.target = target;

    target.ivAd = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAd'", ImageView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
  }

  @Override
  public void unbind() {
    AdFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.tvStep = null;
  }
}
