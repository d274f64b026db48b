/*
 * Wires ThirdFragment's views on construction. Each required id is looked up in the source view
 * and stored in the fragment's field, with a cast check where the field has a specific type. The
 * search button and the classify, space, decorate-style and price tabs get listeners that all call
 * the same onClick, which tells them apart by the view passed in. The clickable views are also
 * kept here, so unbind can remove their listeners after nulling the fragment's fields. unbind
 * works once per binding.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.PreloadListView;
import com.rs.yunstone.view.SwipeToLoadLayout;

/**
 * Binds ThirdFragment's title bar, filter tabs and case list, and sends clicks on the search
 * button and the four filter tabs to onClick. Clicks are debounced.
 */
public class ThirdFragment_ViewBinding implements Unbinder {
  private ThirdFragment target;

  /**
   * Kept only so unbind can detach this view's listener; the same holds for the other view fields
   * below.
   */
  private View tvClassifyView;

  private View tvSpaceView;

  private View tvDecorateStyleView;

  private View tvPriceView;

  private View btnTitleRightView;

  public ThirdFragment_ViewBinding(final ThirdFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found first, then cast into its field, kept, and
    // given a listener.
    View view;
    target.llTypeLayout = Utils.findRequiredView(source, R.id.llTypeLayout, "field 'llTypeLayout'");
    view = Utils.findRequiredView(source, R.id.tvClassify, "field 'tvClassify' and method 'onClick'");
    // Throws if the tvClassify view is not a TextView, naming the field in the message.
    target.tvClassify = Utils.castView(view, R.id.tvClassify, "field 'tvClassify'", TextView.class);
    tvClassifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself, so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSpace, "field 'tvSpace' and method 'onClick'");
    target.tvSpace = Utils.castView(view, R.id.tvSpace, "field 'tvSpace'", TextView.class);
    tvSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDecorateStyle, "field 'tvDecorateStyle' and method 'onClick'");
    target.tvDecorateStyle = Utils.castView(view, R.id.tvDecorateStyle, "field 'tvDecorateStyle'", TextView.class);
    tvDecorateStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrice, "field 'tvPrice' and method 'onClick'");
    target.tvPrice = Utils.castView(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    tvPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivEmpty = Utils.findRequiredView(source, R.id.ivEmpty, "field 'ivEmpty'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", PreloadListView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    // The title view tv_title serves as the search input here.
    target.etSearchView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'etSearchView'", AutoCompleteTextView.class);
    // The right title button becomes vSearchBtn and is kept as a plain View.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'vSearchBtn' and method 'onClick'");
    target.vSearchBtn = view;
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.llTypeLayout = null;
    target.tvClassify = null;
    target.tvSpace = null;
    target.tvDecorateStyle = null;
    target.tvPrice = null;
    target.ivEmpty = null;
    target.swipeLayout = null;
    target.swipeTarget = null;
    target.shadow = null;
    target.titleBar = null;
    target.etSearchView = null;
    target.vSearchBtn = null;

    // Detaching the listeners stops later taps from calling onClick on a fragment whose fields are
    // now null.
    tvClassifyView.setOnClickListener(null);
    tvClassifyView = null;
    tvSpaceView.setOnClickListener(null);
    tvSpaceView = null;
    tvDecorateStyleView.setOnClickListener(null);
    tvDecorateStyleView = null;
    tvPriceView.setOnClickListener(null);
    tvPriceView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
