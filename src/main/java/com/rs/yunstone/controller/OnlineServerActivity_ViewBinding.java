/*
 * Connects OnlineServerActivity's chat-style screen to its layout. Each required id is found in
 * the source view, cast where the field has a narrower type, and stored on the activity. Twelve
 * views get debounced listeners that all call the activity's onClick with the clicked view. Every
 * view with a listener is also kept in a private field here, because four of them (the left and
 * second-right title buttons, location and collection) have no field on the activity. unbind
 * reverses both steps once, and a second call throws.
 */
package com.rs.yunstone.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.FitWindowRelativeLayout;
import com.rs.yunstone.view.SwipeToLoadLayout;

public class OnlineServerActivity_ViewBinding implements Unbinder {
  private OnlineServerActivity target;

  private View ivSpeakView;

  private View ivPickPictureView;

  private View ivOpenCameraView;

  private View ivShowMoreView;

  private View tvSendView;

  private View btnTitleRightView;

  private View ivExpressionView;

  private View ivSendCommodityView;

  private View btnTitleLeftView;

  private View ivSendLocationView;

  private View ivSendCollectionView;

  private View btnTitleRightSecondView;

  public OnlineServerActivity_ViewBinding(OnlineServerActivity target) {
    // This form searches the whole window from its decor view, so the content layout must be set
    // first or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public OnlineServerActivity_ViewBinding(final OnlineServerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View for fields typed as View. findRequiredViewAsType also
    // casts and throws if the found view has another class; for example, swipe_target must be a
    // RecyclerView.
    target.flContentView = Utils.findRequiredView(source, R.id.flContentView, "field 'flContentView'");
    target.input_area = Utils.findRequiredView(source, R.id.input_area, "field 'input_area'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvServerName = Utils.findRequiredViewAsType(source, R.id.tvServerName, "field 'tvServerName'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    // A view that is both a field and a click target is looked up once into the shared local view.
    // It is then stored on the target, kept here for unbind, and given a listener. The description
    // string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ivSpeak, "field 'ivSpeak' and method 'onClick'");
    target.ivSpeak = view;
    ivSpeakView = view;
    // Debouncing drops a repeated tap before it reaches target.onClick; target is final so the
    // anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPickPicture, "field 'ivPickPicture' and method 'onClick'");
    target.ivPickPicture = view;
    ivPickPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenCamera, "field 'ivOpenCamera' and method 'onClick'");
    target.ivOpenCamera = view;
    ivOpenCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.llMoreContent = Utils.findRequiredView(source, R.id.llMoreContent, "field 'llMoreContent'");
    target.vpExpression = Utils.findRequiredViewAsType(source, R.id.vpExpression, "field 'vpExpression'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivShowMore, "field 'ivShowMore' and method 'onClick'");
    target.ivShowMore = view;
    ivShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
    target.tvSend = view;
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llChangeLayout must be the project's FitWindowRelativeLayout, not a plain RelativeLayout, or
    // the cast check throws.
    target.llChangeLayout = Utils.findRequiredViewAsType(source, R.id.llChangeLayout, "field 'llChangeLayout'", FitWindowRelativeLayout.class);
    target.point = Utils.findRequiredView(source, R.id.point, "field 'point'");
    target.input_layout = Utils.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
    target.tvSpeakTouchBtn = Utils.findRequiredView(source, R.id.tvSpeakTouchBtn, "field 'tvSpeakTouchBtn'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    // The btn_title_right id is stored in the field named shopBtn, so renaming either side has to
    // keep this pairing.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'shopBtn' and method 'onClick'");
    target.shopBtn = view;
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivExpression, "field 'ivExpression' and method 'onClick'");
    // ivExpression needs both a typed field and a listener, so the found view is cast separately
    // with castView while the untyped view is kept for unbind.
    target.ivExpression = Utils.castView(view, R.id.ivExpression, "field 'ivExpression'", ImageView.class);
    ivExpressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSendCommodity, "field 'ivSendCommodity' and method 'onClick'");
    target.ivSendCommodity = view;
    ivSendCommodityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views only get listeners and have no field on the activity, so the private
    // copy is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSendLocation, "method 'onClick'");
    ivSendLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSendCollection, "method 'onClick'");
    ivSendCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right_second, "method 'onClick'");
    btnTitleRightSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnlineServerActivity target = this.target;
    // target is nulled before anything else so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity fields set in the constructor are cleared; the four listener-only views
    // have no field to clear.
    target.flContentView = null;
    target.input_area = null;
    target.tvTitle = null;
    target.tvServerName = null;
    target.swipeTarget = null;
    target.swipeLayout = null;
    target.ivSpeak = null;
    target.ivPickPicture = null;
    target.ivOpenCamera = null;
    target.etContent = null;
    target.llMoreContent = null;
    target.vpExpression = null;
    target.ivShowMore = null;
    target.tvSend = null;
    target.llChangeLayout = null;
    target.point = null;
    target.input_layout = null;
    target.tvSpeakTouchBtn = null;
    target.indicator = null;
    target.shopBtn = null;
    target.ivExpression = null;
    target.ivSendCommodity = null;

    // Detaching each listener releases the anonymous class that holds target, so the views stop
    // referencing the activity. Every view given a listener in the constructor is cleared here.
    ivSpeakView.setOnClickListener(null);
    ivSpeakView = null;
    ivPickPictureView.setOnClickListener(null);
    ivPickPictureView = null;
    ivOpenCameraView.setOnClickListener(null);
    ivOpenCameraView = null;
    ivShowMoreView.setOnClickListener(null);
    ivShowMoreView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
    ivExpressionView.setOnClickListener(null);
    ivExpressionView = null;
    ivSendCommodityView.setOnClickListener(null);
    ivSendCommodityView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    ivSendLocationView.setOnClickListener(null);
    ivSendLocationView = null;
    ivSendCollectionView.setOnClickListener(null);
    ivSendCollectionView = null;
    btnTitleRightSecondView.setOnClickListener(null);
    btnTitleRightSecondView = null;
  }
}
