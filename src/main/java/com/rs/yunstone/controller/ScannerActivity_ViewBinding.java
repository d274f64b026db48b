/*
 * Holds the activity and its two clickable views from construction until unbind(). unbind() nulls
 * the activity's three fields and detaches both listeners. The constructor throws if any of the
 * three ids is missing from the layout.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rs.yunstone.R;

/**
 * Binds barcodeView, the back button and the torch button. Clicks go to goBack() and toggleLight().
 */
public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  private View btnTitleLeftView;

  private View btnLightView;

  public ScannerActivity_ViewBinding(ScannerActivity target) {
    // Searches from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view with this id is not a DecoratedBarcodeView.
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.decoratedBarcodeView, "field 'barcodeView'", DecoratedBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'goBack'");
    target.btnTitleLeft = Utils.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'", RelativeLayout.class);
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLight, "field 'btnLight' and method 'toggleLight'");
    target.btnLight = Utils.castView(view, R.id.btnLight, "field 'btnLight'", TextView.class);
    btnLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLight();
      }
    });
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    // target is nulled right after this check, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
    target.btnTitleLeft = null;
    target.btnLight = null;

    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnLightView.setOnClickListener(null);
    btnLightView = null;
  }
}
