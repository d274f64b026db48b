/*
 * Links an AccurateSearchActivity to its layout. The constructor looks up each required view in
 * source and stores the typed ones in the activity's fields. For clickable views it attaches a
 * debounced listener that forwards the click to target.onViewClicked and keeps a reference to that
 * view. unbind undoes all of this and may run only once per binding. A missing view, or one of the
 * wrong type, makes the constructor throw with the quoted description naming the field or method.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.FlowLayout;

/**
 * Binds the search form's fields and sends the custom-size, title bar, area-clear and city
 * clicks to onViewClicked. Clicks are debounced.
 */
public class AccurateSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private AccurateSearchActivity target;

  /**
   * The click views are kept here only so unbind can remove their listeners. ivClearArea and
   * tvCommodityCity are also stored on the activity.
   */
  private View ivClearAreaView;

  private View tvCommodityCityView;

  /**
   * The custom-size and title button views have no field on the activity; it gets them only as the
   * p0 argument of onViewClicked.
   */
  private View tvCustomThicknessView;

  private View tvCustomLengthView;

  private View tvCustomWidthView;

  private View btnTitleRightView;

  private View btnTitleLeftView;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set when
   * this runs, or the first lookup throws.
   */
  public AccurateSearchActivity_ViewBinding(AccurateSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccurateSearchActivity_ViewBinding(final AccurateSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string becomes the error text if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.ivClearArea, "field 'ivClearArea' and method 'onViewClicked'");
    // castView checks the view's class and fails with the field name if the type differs.
    target.ivClearArea = Utils.castView(view, R.id.ivClearArea, "field 'ivClearArea'", ImageView.class);
    ivClearAreaView = view;
    // In ButterKnife the debounce flag is shared by all DebouncingOnClickListener instances. A
    // second tap on any bound view before the main thread posts the reset is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so the one handler serves all seven clickable views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommodityCity, "field 'tvCommodityCity' and method 'onViewClicked'");
    target.tvCommodityCity = Utils.castView(view, R.id.tvCommodityCity, "field 'tvCommodityCity'", TextView.class);
    tvCommodityCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are fields only: they get no listener, and no reference to them is kept here.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
    target.etProductLocation = Utils.findRequiredViewAsType(source, R.id.etProductLocation, "field 'etProductLocation'", EditText.class);
    target.flowThickness = Utils.findRequiredViewAsType(source, R.id.flowThickness, "field 'flowThickness'", FlowLayout.class);
    target.flowLength = Utils.findRequiredViewAsType(source, R.id.flowLength, "field 'flowLength'", FlowLayout.class);
    target.flowWidth = Utils.findRequiredViewAsType(source, R.id.flowWidth, "field 'flowWidth'", FlowLayout.class);
    target.etMostThickness = Utils.findRequiredViewAsType(source, R.id.etMostThickness, "field 'etMostThickness'", EditText.class);
    target.etMostPrice = Utils.findRequiredViewAsType(source, R.id.etMostPrice, "field 'etMostPrice'", EditText.class);
    target.etLeastPrice = Utils.findRequiredViewAsType(source, R.id.etLeastPrice, "field 'etLeastPrice'", EditText.class);
    target.etMostLength = Utils.findRequiredViewAsType(source, R.id.etMostLength, "field 'etMostLength'", EditText.class);
    target.etLeastLength = Utils.findRequiredViewAsType(source, R.id.etLeastLength, "field 'etLeastLength'", EditText.class);
    target.etMostWidth = Utils.findRequiredViewAsType(source, R.id.etMostWidth, "field 'etMostWidth'", EditText.class);
    target.etLeastWidth = Utils.findRequiredViewAsType(source, R.id.etLeastWidth, "field 'etLeastWidth'", EditText.class);
    target.etLeastThickness = Utils.findRequiredViewAsType(source, R.id.etLeastThickness, "field 'etLeastThickness'", EditText.class);
    target.etStoneName = Utils.findRequiredViewAsType(source, R.id.etStoneName, "field 'etStoneName'", EditText.class);
    target.etMostArea = Utils.findRequiredViewAsType(source, R.id.etMostArea, "field 'etMostArea'", EditText.class);
    target.etLeastArea = Utils.findRequiredViewAsType(source, R.id.etLeastArea, "field 'etLeastArea'", EditText.class);
    target.llThickness = Utils.findRequiredViewAsType(source, R.id.llThickness, "field 'llThickness'", LinearLayout.class);
    target.llLength = Utils.findRequiredViewAsType(source, R.id.llLength, "field 'llLength'", LinearLayout.class);
    target.llWidth = Utils.findRequiredViewAsType(source, R.id.llWidth, "field 'llWidth'", LinearLayout.class);
    // This view has a listener only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tvCustomThickness, "method 'onViewClicked'");
    tvCustomThicknessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustomLength, "method 'onViewClicked'");
    tvCustomLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustomWidth, "method 'onViewClicked'");
    tvCustomWidthView = view;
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
    AccurateSearchActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any repeat call fails at the check above.
    this.target = null;

    // Every view field the constructor set on the activity is nulled, so the activity holds no
    // views after unbind.
    target.ivClearArea = null;
    target.tvCommodityCity = null;
    target.etCompanyName = null;
    target.etProductLocation = null;
    target.flowThickness = null;
    target.flowLength = null;
    target.flowWidth = null;
    target.etMostThickness = null;
    target.etMostPrice = null;
    target.etLeastPrice = null;
    target.etMostLength = null;
    target.etLeastLength = null;
    target.etMostWidth = null;
    target.etLeastWidth = null;
    target.etLeastThickness = null;
    target.etStoneName = null;
    target.etMostArea = null;
    target.etLeastArea = null;
    target.llThickness = null;
    target.llLength = null;
    target.llWidth = null;

    // Removing each listener also drops the anonymous listener's captured reference to target.
    ivClearAreaView.setOnClickListener(null);
    ivClearAreaView = null;
    tvCommodityCityView.setOnClickListener(null);
    tvCommodityCityView = null;
    tvCustomThicknessView.setOnClickListener(null);
    tvCustomThicknessView = null;
    tvCustomLengthView.setOnClickListener(null);
    tvCustomLengthView = null;
    tvCustomWidthView.setOnClickListener(null);
    tvCustomWidthView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
