/*
 * Binds CartFragment's views from the given root. Each view found by id is cast to its field's
 * type and assigned to the fragment. Five of the views get a listener that forwards the click to
 * onViewClick. unbind clears every field and detaches those five listeners, and may run only once.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

/**
 * Binds the cart list, the settle bar and the title bar buttons, and sends the title bar,
 * submit and share clicks to onViewClick. Clicks are debounced.
 */
public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  /**
   * These five fields hold each view that got a click listener, so unbind can detach it even after
   * the fragment's own fields are nulled.
   */
  private View tvShareView;

  private View tvSubmitView;

  private View btnTitleRightSecondView;

  private View btnTitleLeftView;

  private View btnTitleRightView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tvOption, "field 'tvOption'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", WrapRecyclerView.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cbCheckAll, "field 'cbCheckAll'", CheckBox.class);
    // The description names both the field and the method, so a missing id reports both in its
    // error. The view is then cast once for the TextView field, and the same instance gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onViewClick'");
    target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onViewClick with itself, so that method must tell
        // share, submit and the three title bar buttons apart by view id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvAreaChecked = Utils.findRequiredViewAsType(source, R.id.tvAreaChecked, "field 'tvAreaChecked'", TextView.class);
    target.tvAmountChecked = Utils.findRequiredViewAsType(source, R.id.tvAmountChecked, "field 'tvAmountChecked'", TextView.class);
    target.flSettle = Utils.findRequiredView(source, R.id.flSettle, "field 'flSettle'");
    // btn_title_right_second is stored as optionBtn, and btn_title_left below as left, both as
    // plain Views without a cast.
    view = Utils.findRequiredView(source, R.id.btn_title_right_second, "field 'optionBtn' and method 'onViewClick'");
    target.optionBtn = view;
    btnTitleRightSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_left, "field 'left' and method 'onViewClick'");
    target.left = view;
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    // btn_title_right has no fragment field; only its listener and btnTitleRightView refer to it.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onViewClick'");
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // target is nulled first, so a second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption = null;
    target.swipeLayout = null;
    target.swipeTarget = null;
    target.cbCheckAll = null;
    target.tvShare = null;
    target.tvSubmit = null;
    target.tvAreaChecked = null;
    target.tvAmountChecked = null;
    target.flSettle = null;
    target.optionBtn = null;
    target.left = null;
    target.tvMsgNum = null;

    // Listeners are detached after the fragment fields are nulled, which works because these
    // references are held here and not read back from the fragment.
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    btnTitleRightSecondView.setOnClickListener(null);
    btnTitleRightSecondView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
