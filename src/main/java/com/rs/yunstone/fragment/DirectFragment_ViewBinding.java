/*
 * Connects a DirectFragment to its inflated layout: the constructor finds each required view under
 * source by id, stores it in the fragment's matching field, and attaches debounced click listeners
 * that forward taps on four views to the fragment's onClick. The four clickable views are also
 * held in private fields here so that unbind can detach their listeners later. unbind undoes the
 * constructor by clearing every field it set on the fragment and then removing the listeners, and
 * it may run only once per instance.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.MyGridView;
import com.rs.yunstone.view.RequestTouchViewPager;
import com.rs.yunstone.view.SwipeToLoadLayout;

public class DirectFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a second unbind call detects that null
   * and throws.
   */
  private DirectFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment sees the same view as
   * iv_openSuperMacroplate.
   */
  private View viewOpenSuperMacroplate;

  /**
   * This and the next two views have no fragment field; they are stored only so unbind can detach
   * their listeners.
   */
  private View viewMoreVarieties;

  private View viewMorePromotions;

  private View viewMoreCase;

  /**
   * target is final so the anonymous listeners can capture it; they call the fragment directly
   * rather than through this.target.
   */
  public DirectFragment_ViewBinding(final DirectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // source, so every id here must exist in the layout; findRequiredViewAsType also throws if the
    // view is not of the given class.
    target.vVarieties = Utils.findRequiredView(source, R.id.vVarieties, "field 'vVarieties'");
    target.tvVarieties = Utils.findRequiredViewAsType(source, R.id.tvVarieties, "field 'tvVarieties'", TextView.class);
    target.llVarieties = Utils.findRequiredViewAsType(source, R.id.llVarieties, "field 'llVarieties'", LinearLayout.class);
    target.vPromotions = Utils.findRequiredView(source, R.id.vPromotions, "field 'vPromotions'");
    target.llPromotions = Utils.findRequiredViewAsType(source, R.id.llPromotions, "field 'llPromotions'", LinearLayout.class);
    target.vColor = Utils.findRequiredView(source, R.id.vColor, "field 'vColor'");
    target.llColor = Utils.findRequiredViewAsType(source, R.id.llColor, "field 'llColor'", LinearLayout.class);
    target.vMoreCase = Utils.findRequiredView(source, R.id.vMoreCase, "field 'vMoreCase'");
    target.vRecommend = Utils.findRequiredView(source, R.id.vRecommend, "field 'vRecommend'");
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.llRecommend, "field 'llRecommend'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.recyclerPromotions = Utils.findRequiredViewAsType(source, R.id.recyclerPromotions, "field 'recyclerPromotions'", RecyclerView.class);
    target.rlCase = Utils.findRequiredViewAsType(source, R.id.rlCase, "field 'rlCase'", RecyclerView.class);
    target.recyclerRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerRecommend, "field 'recyclerRecommend'", MyGridView.class);
    target.vpAd = Utils.findRequiredViewAsType(source, R.id.vpAd, "field 'vpAd'", RequestTouchViewPager.class);
    // Layout ids and field names need not match: ll_indicators here and swipe_target on the next
    // line bind to llIndicators and nestedScrollView.
    target.llIndicators = Utils.findRequiredViewAsType(source, R.id.ll_indicators, "field 'llIndicators'", LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'nestedScrollView'", NestedScrollView.class);
    target.llMoreCase = Utils.findRequiredViewAsType(source, R.id.llMoreCase, "field 'llMoreCase'", LinearLayout.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rlAd, "field 'rlAd'", FrameLayout.class);
    target.vpColor = Utils.findRequiredViewAsType(source, R.id.vpColor, "field 'vpColor'", RequestTouchViewPager.class);
    target.gridStoneType = Utils.findRequiredViewAsType(source, R.id.gridStoneType, "field 'gridStoneType'", MyGridView.class);
    target.flColorContent = Utils.findRequiredView(source, R.id.flColorContent, "field 'flColorContent'");
    target.tvEmptyRecommend = Utils.findRequiredViewAsType(source, R.id.tvEmptyRecommend, "field 'tvEmptyRecommend'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'tvSymbol'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View. castView
    // then checks that it is an ImageView, and the same reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_openSuperMacroplate, "field 'iv_openSuperMacroplate' and method 'onClick'");
    target.iv_openSuperMacroplate = Utils.castView(view, R.id.iv_openSuperMacroplate, "field 'iv_openSuperMacroplate'", ImageView.class);
    viewOpenSuperMacroplate = view;
    // DebouncingOnClickListener suppresses a repeat tap that arrives right after an accepted one,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All four listeners forward the tapped view to the same target.onClick, so that one method
    // receives taps from four different ids.
    view = Utils.findRequiredView(source, R.id.tvMoreVarieties, "method 'onClick'");
    viewMoreVarieties = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMorePromotions, "method 'onClick'");
    viewMorePromotions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreCase, "method 'onClick'");
    viewMoreCase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DirectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its layout is gone;
    // fragment code that reads them later gets null.
    target.vVarieties = null;
    target.tvVarieties = null;
    target.llVarieties = null;
    target.vPromotions = null;
    target.llPromotions = null;
    target.vColor = null;
    target.llColor = null;
    target.vMoreCase = null;
    target.vRecommend = null;
    target.tvRecommend = null;
    target.tvLoadMore = null;
    target.llRecommend = null;
    target.swipeLayout = null;
    target.recyclerPromotions = null;
    target.rlCase = null;
    target.recyclerRecommend = null;
    target.vpAd = null;
    target.llIndicators = null;
    target.nestedScrollView = null;
    target.llMoreCase = null;
    target.rlAd = null;
    target.vpColor = null;
    target.gridStoneType = null;
    target.flColorContent = null;
    target.tvEmptyRecommend = null;
    target.tvOne = null;
    target.tvSymbol = null;
    target.tvTwo = null;
    target.iv_openSuperMacroplate = null;

    // Each listener captured target, so the listeners are removed to stop the views keeping the
    // fragment reachable.
    viewOpenSuperMacroplate.setOnClickListener(null);
    viewOpenSuperMacroplate = null;
    viewMoreVarieties.setOnClickListener(null);
    viewMoreVarieties = null;
    viewMorePromotions.setOnClickListener(null);
    viewMorePromotions = null;
    viewMoreCase.setOnClickListener(null);
    viewMoreCase = null;
  }
}
