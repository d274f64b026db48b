package com.rs.yunstone.controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;

/**
 * Binds the environment settings and sends each row to its own method. The four environment
 * check boxes (cbFz, cbLocal, cbProd, cbTest) switch the server preset. Clicks are debounced.
 */
public class EnvironmentSettingActivity_ViewBinding implements Unbinder {
  private EnvironmentSettingActivity target;

  private View cbProdView;

  private View cbFzView;

  private View cbTestView;

  private View cbLocalView;

  private View llChangeBaseUrlView;

  private View llAndroidJsDebugView;

  private View llTestOnlineHtmlView;

  private View llTestJsInterfaceView;

  private View llOpenWebCostTimeToastView;

  private View llSwitchWindowLoggerView;

  private View ivBaseBackView;

  private View llChangeBaseFrontUrlView;

  private View llChangeBaseJavaUrlView;

  private View llChangeBaseJavaFrontUrlView;

  private View llChangeFrontPortView;

  public EnvironmentSettingActivity_ViewBinding(EnvironmentSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnvironmentSettingActivity_ViewBinding(final EnvironmentSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbProd, "field 'cbProd' and method 'switchToProd'");
    target.cbProd = Utils.castView(view, R.id.cbProd, "field 'cbProd'", CheckBox.class);
    cbProdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToProd();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbFz, "field 'cbFz' and method 'switchToFz'");
    target.cbFz = Utils.castView(view, R.id.cbFz, "field 'cbFz'", CheckBox.class);
    cbFzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToFz();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbTest, "field 'cbTest' and method 'switchToTest'");
    target.cbTest = Utils.castView(view, R.id.cbTest, "field 'cbTest'", CheckBox.class);
    cbTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbLocal, "field 'cbLocal' and method 'switchToLocal'");
    target.cbLocal = Utils.castView(view, R.id.cbLocal, "field 'cbLocal'", CheckBox.class);
    cbLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToLocal();
      }
    });
    target.tvTimeToastStatus = Utils.findRequiredViewAsType(source, R.id.tvTimeToastStatus, "field 'tvTimeToastStatus'", TextView.class);
    target.tvSwitchWindowLogger = Utils.findRequiredViewAsType(source, R.id.tvSwitchWindowLogger, "field 'tvSwitchWindowLogger'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llChangeBaseUrl, "field 'llChangeBaseUrl' and method 'changeBaseUrl'");
    target.llChangeBaseUrl = view;
    llChangeBaseUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBaseUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAndroidJsDebug, "field 'llAndroidJsDebug' and method 'androidDebug'");
    target.llAndroidJsDebug = view;
    llAndroidJsDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.androidDebug();
      }
    });
    view = Utils.findRequiredView(source, R.id.llTestOnlineHtml, "field 'llTestOnlineHtml' and method 'testOnlineHtml'");
    target.llTestOnlineHtml = view;
    llTestOnlineHtmlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testOnlineHtml();
      }
    });
    view = Utils.findRequiredView(source, R.id.llTestJsInterface, "field 'llTestJsInterface' and method 'testJsInterface'");
    target.llTestJsInterface = view;
    llTestJsInterfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testJsInterface();
      }
    });
    view = Utils.findRequiredView(source, R.id.llOpenWebCostTimeToast, "field 'llOpenWebCostTimeToast' and method 'openWebCostTimeToast'");
    target.llOpenWebCostTimeToast = view;
    llOpenWebCostTimeToastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebCostTimeToast();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSwitchWindowLogger, "field 'llSwitchWindowLogger' and method 'switchWindowLogger'");
    target.llSwitchWindowLogger = view;
    llSwitchWindowLoggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchWindowLogger();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBaseBack, "method 'closeActivity'");
    ivBaseBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeBaseFrontUrl, "method 'changeBaseFrontUrl'");
    llChangeBaseFrontUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBaseFrontUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeBaseJavaUrl, "method 'changeBaseJavaUrl'");
    llChangeBaseJavaUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBaseJavaUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeBaseJavaFrontUrl, "method 'changeBaseJavaFrontUrl'");
    llChangeBaseJavaFrontUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBaseJavaFrontUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeFrontPort, "method 'changeFrontPort'");
    llChangeFrontPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFrontPort();
      }
    });
  }

  @Override
  public void unbind() {
    EnvironmentSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrent = null;
    target.cbProd = null;
    target.cbFz = null;
    target.cbTest = null;
    target.cbLocal = null;
    target.tvTimeToastStatus = null;
    target.tvSwitchWindowLogger = null;
    target.llChangeBaseUrl = null;
    target.llAndroidJsDebug = null;
    target.llTestOnlineHtml = null;
    target.llTestJsInterface = null;
    target.llOpenWebCostTimeToast = null;
    target.llSwitchWindowLogger = null;

    cbProdView.setOnClickListener(null);
    cbProdView = null;
    cbFzView.setOnClickListener(null);
    cbFzView = null;
    cbTestView.setOnClickListener(null);
    cbTestView = null;
    cbLocalView.setOnClickListener(null);
    cbLocalView = null;
    llChangeBaseUrlView.setOnClickListener(null);
    llChangeBaseUrlView = null;
    llAndroidJsDebugView.setOnClickListener(null);
    llAndroidJsDebugView = null;
    llTestOnlineHtmlView.setOnClickListener(null);
    llTestOnlineHtmlView = null;
    llTestJsInterfaceView.setOnClickListener(null);
    llTestJsInterfaceView = null;
    llOpenWebCostTimeToastView.setOnClickListener(null);
    llOpenWebCostTimeToastView = null;
    llSwitchWindowLoggerView.setOnClickListener(null);
    llSwitchWindowLoggerView = null;
    ivBaseBackView.setOnClickListener(null);
    ivBaseBackView = null;
    llChangeBaseFrontUrlView.setOnClickListener(null);
    llChangeBaseFrontUrlView = null;
    llChangeBaseJavaUrlView.setOnClickListener(null);
    llChangeBaseJavaUrlView = null;
    llChangeBaseJavaFrontUrlView.setOnClickListener(null);
    llChangeBaseJavaFrontUrlView = null;
    llChangeFrontPortView.setOnClickListener(null);
    llChangeFrontPortView = null;
  }
}
