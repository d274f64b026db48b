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

/**
 * Binds the chat screen's views and sends the send, title bar and panel buttons to onClick.
 * Clicks are debounced.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View tvSendView;

  private View ivShowMoreView;

  private View btnTitleRightView;

  private View ivExpressionView;

  private View ivSpeakView;

  private View ivSendCommodityView;

  private View ivOpenCameraView;

  private View ivPickPictureView;

  private View btnTitleLeftView;

  private View ivSendCollectionView;

  private View ivSendLocationView;

  private View btnTitleRightSecondView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
    target.tvSend = view;
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vpExpression = Utils.findRequiredViewAsType(source, R.id.vpExpression, "field 'vpExpression'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.input_layout = Utils.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
    target.tvSpeakTouchBtn = Utils.findRequiredView(source, R.id.tvSpeakTouchBtn, "field 'tvSpeakTouchBtn'");
    target.llMoreContent = Utils.findRequiredView(source, R.id.llMoreContent, "field 'llMoreContent'");
    view = Utils.findRequiredView(source, R.id.ivShowMore, "field 'ivShowMore' and method 'onClick'");
    target.ivShowMore = view;
    ivShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    target.ivExpression = Utils.castView(view, R.id.ivExpression, "field 'ivExpression'", ImageView.class);
    ivExpressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSpeak, "field 'ivSpeak' and method 'onClick'");
    target.ivSpeak = view;
    ivSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llChangeLayout = Utils.findRequiredViewAsType(source, R.id.llChangeLayout, "field 'llChangeLayout'", FitWindowRelativeLayout.class);
    target.point = Utils.findRequiredView(source, R.id.point, "field 'point'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSendCommodity, "field 'ivSendCommodity' and method 'onClick'");
    target.ivSendCommodity = view;
    ivSendCommodityView = view;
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
    view = Utils.findRequiredView(source, R.id.ivPickPicture, "field 'ivPickPicture' and method 'onClick'");
    target.ivPickPicture = view;
    ivPickPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flContentView = Utils.findRequiredView(source, R.id.flContentView, "field 'flContentView'");
    target.input_area = Utils.findRequiredView(source, R.id.input_area, "field 'input_area'");
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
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
    view = Utils.findRequiredView(source, R.id.ivSendLocation, "method 'onClick'");
    ivSendLocationView = view;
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
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.swipeTarget = null;
    target.etContent = null;
    target.tvSend = null;
    target.vpExpression = null;
    target.tvTitle = null;
    target.input_layout = null;
    target.tvSpeakTouchBtn = null;
    target.llMoreContent = null;
    target.ivShowMore = null;
    target.shopBtn = null;
    target.ivExpression = null;
    target.ivSpeak = null;
    target.llChangeLayout = null;
    target.point = null;
    target.indicator = null;
    target.ivSendCommodity = null;
    target.ivOpenCamera = null;
    target.ivPickPicture = null;
    target.flContentView = null;
    target.input_area = null;

    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivShowMoreView.setOnClickListener(null);
    ivShowMoreView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
    ivExpressionView.setOnClickListener(null);
    ivExpressionView = null;
    ivSpeakView.setOnClickListener(null);
    ivSpeakView = null;
    ivSendCommodityView.setOnClickListener(null);
    ivSendCommodityView = null;
    ivOpenCameraView.setOnClickListener(null);
    ivOpenCameraView = null;
    ivPickPictureView.setOnClickListener(null);
    ivPickPictureView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    ivSendCollectionView.setOnClickListener(null);
    ivSendCollectionView = null;
    ivSendLocationView.setOnClickListener(null);
    ivSendLocationView = null;
    btnTitleRightSecondView.setOnClickListener(null);
    btnTitleRightSecondView = null;
  }
}
