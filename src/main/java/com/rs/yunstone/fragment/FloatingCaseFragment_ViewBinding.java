/*
 * Binds a FloatingCaseFragment to its layout by finding each required view by id, assigning it to
 * the fragment, and wiring four debounced click handlers. The back button and the share and star
 * areas forward the tapped view to onClick, while the book picture calls showBigPicture with no
 * argument. Those four clickable views are held here only so unbind can detach their listeners.
 * unbind clears every assigned fragment field and listener, and it throws if called a second time.
 */
package com.rs.yunstone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.yunstone.R;
import com.rs.yunstone.view.MyListView;

public class FloatingCaseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees the null and throws.
   */
  private FloatingCaseFragment target;

  private View viewBack;

  private View viewShare;

  private View viewStar;

  private View viewBookPicture;

  /**
   * The Utils lookups throw IllegalStateException for a missing id or a mismatched view class, so
   * the layout must contain every id used here.
   */
  public FloatingCaseFragment_ViewBinding(final FloatingCaseFragment target, View source) {
    this.target = target;

    View view;
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvDecorateStyle = Utils.findRequiredViewAsType(source, R.id.tvDecorateStyle, "field 'tvDecorateStyle'", TextView.class);
    target.tvSpace = Utils.findRequiredViewAsType(source, R.id.tvSpace, "field 'tvSpace'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tvSupplier, "field 'tvSupplier'", TextView.class);
    target.tvConstructUnit = Utils.findRequiredViewAsType(source, R.id.tvConstructUnit, "field 'tvConstructUnit'", TextView.class);
    target.tvUsingPlace = Utils.findRequiredViewAsType(source, R.id.tvUsingPlace, "field 'tvUsingPlace'", TextView.class);
    // btn_title_left is bound to backButton and must be a RelativeLayout; castView rejects any
    // other class after the plain lookup.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.btn_title_left, "field 'backButton'", RelativeLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike the other handlers, this tap calls showBigPicture, which takes no view, so the click
    // source is not passed on.
    view = Utils.findRequiredView(source, R.id.ivBookPicture, "field 'ivBookPicture' and method 'showBigPicture'");
    target.ivBookPicture = Utils.castView(view, R.id.ivBookPicture, "field 'ivBookPicture'", ImageView.class);
    viewBookPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBigPicture();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBookSummary = Utils.findRequiredViewAsType(source, R.id.tvBookSummary, "field 'tvBookSummary'", TextView.class);
    target.listOtherPicture = Utils.findRequiredViewAsType(source, R.id.listOtherPicture, "field 'listOtherPicture'", MyListView.class);
    target.tvBookAttach = Utils.findRequiredViewAsType(source, R.id.tvBookAttach, "field 'tvBookAttach'", TextView.class);
    target.listStone = Utils.findRequiredViewAsType(source, R.id.listStone, "field 'listStone'", MyListView.class);
    // Some ids use underscores (swipe_target, fl_container, title_bar, tv_title) while the fields
    // use camel case; these lines fix that mapping.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", NestedScrollView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // These four are bound as plain View with no class check, so any view type in the layout is
    // accepted.
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.llContent = Utils.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llDetailContent = Utils.findRequiredView(source, R.id.llDetailContent, "field 'llDetailContent'");
    target.vEmpty = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tvPraise, "field 'tvPraise'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    // flShare and flStar have no fragment field. They are found only so listeners can be attached,
    // and both share onClick with the back button.
    view = Utils.findRequiredView(source, R.id.flShare, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flStar, "method 'onClick'");
    viewStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is nulled before any field is cleared, so the binding counts as used from this
    // point on.
    FloatingCaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductName = null;
    target.tvDecorateStyle = null;
    target.tvSpace = null;
    target.tvSupplier = null;
    target.tvConstructUnit = null;
    target.tvUsingPlace = null;
    target.backButton = null;
    target.ivBookPicture = null;
    target.tvTitle = null;
    target.tvBookSummary = null;
    target.listOtherPicture = null;
    target.tvBookAttach = null;
    target.listStone = null;
    target.swipeTarget = null;
    target.flContainer = null;
    target.titleBar = null;
    target.llContent = null;
    target.llDetailContent = null;
    target.vEmpty = null;
    target.tvPrice = null;
    target.tvPraise = null;
    target.tvShare = null;

    // The listeners captured target, so they are removed to stop the views keeping the fragment
    // alive.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBookPicture.setOnClickListener(null);
    viewBookPicture = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewStar.setOnClickListener(null);
    viewStar = null;
  }
}
