/*
 * Connects NewFifthFragment to its layout: the constructor looks up each required view in source,
 * casts it where the field has a narrower type, and stores it in the target's field. Clickable
 * views also get a debouncing listener that forwards to target.onClick(view), except the verify
 * label, which calls gotoVerifyShop. Those views are also kept in this object's own fields, so
 * that unbind can remove their listeners after it has nulled the target's fields. unbind may run
 * only once per binding.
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
import com.rs.yunstone.view.SwipeToLoadLayout;

/**
 * Binds the personal centre's fields; the verify label goes to gotoVerifyShop and the other
 * clickable views to onClick. Clicks are debounced.
 */
public class NewFifthFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private NewFifthFragment target;

  /**
   * The views below are kept only so unbind can detach their click listeners; some, such as
   * flSellOrderView and llPerView, have no matching field in the target.
   */
  private View ivUserHeadView;

  private View ivOnSaleView;

  private View tvUserNickView;

  private View tvUserVerifyStatueView;

  private View llSellingGoodsView;

  private View llCheckingGoodsView;

  private View llStoreGoodsView;

  private View llMyRoleView;

  private View ivOpenShopView;

  private View flSellOrderView;

  private View flBuyOrderView;

  private View llPerView;

  private View btnTitleLeftView;

  private View btnTitleRightView;

  public NewFifthFragment_ViewBinding(final NewFifthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the layout lacks the id or the
    // view is of another type.
    target.intMsgCount = Utils.findRequiredViewAsType(source, R.id.intMsgCount, "field 'intMsgCount'", TextView.class);
    // The description names both the field and the method, so an error message points at both
    // bindings of this view.
    view = Utils.findRequiredView(source, R.id.ivUserHead, "field 'ivUserHead' and method 'onClick'");
    target.ivUserHead = Utils.castView(view, R.id.ivUserHead, "field 'ivUserHead'", ImageView.class);
    ivUserHeadView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable
    // step posted by the first one; the flag is shared by every such listener, so a quick tap on a
    // second view is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOnSale, "field 'ivOnSale' and method 'onClick'");
    target.ivOnSale = Utils.castView(view, R.id.ivOnSale, "field 'ivOnSale'", ImageView.class);
    ivOnSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Kept as a plain View because the target only needs it as a View.
    target.llVerifyThird = Utils.findRequiredView(source, R.id.llVerifyThird, "field 'llVerifyThird'");
    view = Utils.findRequiredView(source, R.id.tvUserNick, "field 'tvUserNick' and method 'onClick'");
    target.tvUserNick = Utils.castView(view, R.id.tvUserNick, "field 'tvUserNick'", TextView.class);
    tvUserNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field ivUserSmallHead is filled from the view with id ivSet, not from an id of its own
    // name.
    target.ivUserSmallHead = Utils.findRequiredViewAsType(source, R.id.ivSet, "field 'ivUserSmallHead'", ImageView.class);
    // This label is the only view here whose click does not reach onClick; gotoVerifyShop gets no
    // view argument.
    view = Utils.findRequiredView(source, R.id.tvUserVerifyStatue, "field 'tvUserVerifyStatue' and method 'gotoVerifyShop'");
    target.tvUserVerifyStatue = Utils.castView(view, R.id.tvUserVerifyStatue, "field 'tvUserVerifyStatue'", TextView.class);
    tvUserVerifyStatueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoVerifyShop();
      }
    });
    // Six text views hold the counts and labels of the three top bars, in the order store,
    // checking, selling.
    target.tvStoreCount = Utils.findRequiredViewAsType(source, R.id.tvStoreCount, "field 'tvStoreCount'", TextView.class);
    target.tvStoreCountLabel = Utils.findRequiredViewAsType(source, R.id.tvStoreCountLabel, "field 'tvStoreCountLabel'", TextView.class);
    target.tvCheckingCount = Utils.findRequiredViewAsType(source, R.id.tvCheckingCount, "field 'tvCheckingCount'", TextView.class);
    target.tvCheckingCountLabel = Utils.findRequiredViewAsType(source, R.id.tvCheckingCountLabel, "field 'tvCheckingCountLabel'", TextView.class);
    target.tvSellingCountLabel = Utils.findRequiredViewAsType(source, R.id.tvSellingCountLabel, "field 'tvSellingCountLabel'", TextView.class);
    target.tvSellingCount = Utils.findRequiredViewAsType(source, R.id.tvSellingCount, "field 'tvSellingCount'", TextView.class);
    // The three grids for sell orders, buy orders and mall services; the fragment sets their
    // layout managers and adapters.
    target.recyclerViewSellOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewSellOrder, "field 'recyclerViewSellOrder'", RecyclerView.class);
    target.recyclerViewBuyOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewBuyOrder, "field 'recyclerViewBuyOrder'", RecyclerView.class);
    target.recyclerViewMallService = Utils.findRequiredViewAsType(source, R.id.recyclerViewMallService, "field 'recyclerViewMallService'", RecyclerView.class);
    target.tvMyRole = Utils.findRequiredViewAsType(source, R.id.tvMyRole, "field 'tvMyRole'", TextView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.tvUserRole, "field 'tvUserRole'", TextView.class);
    target.tvRoleEndDate = Utils.findRequiredViewAsType(source, R.id.tvRoleEndDate, "field 'tvRoleEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSellingGoods, "field 'llSellingGoods' and method 'onClick'");
    target.llSellingGoods = Utils.castView(view, R.id.llSellingGoods, "field 'llSellingGoods'", LinearLayout.class);
    llSellingGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCheckingGoods, "field 'llCheckingGoods' and method 'onClick'");
    target.llCheckingGoods = Utils.castView(view, R.id.llCheckingGoods, "field 'llCheckingGoods'", LinearLayout.class);
    llCheckingGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStoreGoods, "field 'llStoreGoods' and method 'onClick'");
    target.llStoreGoods = Utils.castView(view, R.id.llStoreGoods, "field 'llStoreGoods'", LinearLayout.class);
    llStoreGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cards bound as plain views; the fragment only shows or hides them.
    target.cardBuy = Utils.findRequiredView(source, R.id.cardBuy, "field 'cardBuy'");
    target.cardSell = Utils.findRequiredView(source, R.id.cardSell, "field 'cardSell'");
    target.cardMallServer = Utils.findRequiredView(source, R.id.cardMallServer, "field 'cardMallServer'");
    target.btn_title_left2 = Utils.findRequiredView(source, R.id.btn_title_left2, "field 'btn_title_left2'");
    target.title_parent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'title_parent'", FrameLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    target.llGoods = Utils.findRequiredView(source, R.id.llGoods, "field 'llGoods'");
    view = Utils.findRequiredView(source, R.id.llMyRole, "field 'llMyRole' and method 'onClick'");
    target.llMyRole = Utils.castView(view, R.id.llMyRole, "field 'llMyRole'", LinearLayout.class);
    llMyRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenShop, "field 'ivOpenShop' and method 'onClick'");
    // Stored without a cast, so the target field can be any View type.
    target.ivOpenShop = view;
    ivOpenShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two verify icons have no click binding.
    target.ivPhoneVerify = Utils.findRequiredView(source, R.id.ivPhoneVerify, "field 'ivPhoneVerify'");
    target.ivWxVerify = Utils.findRequiredView(source, R.id.ivWxVerify, "field 'ivWxVerify'");
    // The id tv_title fills the field tvTitle; the id and the field name differ.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSmallUser = Utils.findRequiredViewAsType(source, R.id.ivSmallUser, "field 'ivSmallUser'", ImageView.class);
    target.ivBgMoving = Utils.findRequiredViewAsType(source, R.id.ivBgMoving, "field 'ivBgMoving'", ImageView.class);
    target.tTranslation = Utils.findRequiredView(source, R.id.tTranslation, "field 'tTranslation'");
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    // The swipe layout's target, bound as a NestedScrollView; the layout must use that type here
    // or the cast fails.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", NestedScrollView.class);
    // From here on each view is bound only for its click and has no field in the target.
    view = Utils.findRequiredView(source, R.id.flSellOrder, "method 'onClick'");
    flSellOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flBuyOrder, "method 'onClick'");
    flBuyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPer, "method 'onClick'");
    llPerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both title buttons go to onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onClick'");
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
    // Read into a local first so the target's fields can still be cleared after this.target is set
    // to null.
    NewFifthFragment target = this.target;
    // A second unbind throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the views once its view is
    // gone.
    target.intMsgCount = null;
    target.ivUserHead = null;
    target.ivOnSale = null;
    target.llVerifyThird = null;
    target.tvUserNick = null;
    target.ivUserSmallHead = null;
    target.tvUserVerifyStatue = null;
    target.tvStoreCount = null;
    target.tvStoreCountLabel = null;
    target.tvCheckingCount = null;
    target.tvCheckingCountLabel = null;
    target.tvSellingCountLabel = null;
    target.tvSellingCount = null;
    target.recyclerViewSellOrder = null;
    target.recyclerViewBuyOrder = null;
    target.recyclerViewMallService = null;
    target.tvMyRole = null;
    target.tvUserRole = null;
    target.tvRoleEndDate = null;
    target.llSellingGoods = null;
    target.llCheckingGoods = null;
    target.llStoreGoods = null;
    target.cardBuy = null;
    target.cardSell = null;
    target.cardMallServer = null;
    target.btn_title_left2 = null;
    target.title_parent = null;
    target.swipeLayout = null;
    target.llGoods = null;
    target.llMyRole = null;
    target.ivOpenShop = null;
    target.ivPhoneVerify = null;
    target.ivWxVerify = null;
    target.tvTitle = null;
    target.ivSmallUser = null;
    target.ivBgMoving = null;
    target.tTranslation = null;
    target.vLine = null;
    target.swipeTarget = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through their listeners.
    ivUserHeadView.setOnClickListener(null);
    ivUserHeadView = null;
    ivOnSaleView.setOnClickListener(null);
    ivOnSaleView = null;
    tvUserNickView.setOnClickListener(null);
    tvUserNickView = null;
    tvUserVerifyStatueView.setOnClickListener(null);
    tvUserVerifyStatueView = null;
    llSellingGoodsView.setOnClickListener(null);
    llSellingGoodsView = null;
    llCheckingGoodsView.setOnClickListener(null);
    llCheckingGoodsView = null;
    llStoreGoodsView.setOnClickListener(null);
    llStoreGoodsView = null;
    llMyRoleView.setOnClickListener(null);
    llMyRoleView = null;
    ivOpenShopView.setOnClickListener(null);
    ivOpenShopView = null;
    flSellOrderView.setOnClickListener(null);
    flSellOrderView = null;
    flBuyOrderView.setOnClickListener(null);
    flBuyOrderView = null;
    llPerView.setOnClickListener(null);
    llPerView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
