/*
 * Connects a NewFifthIndentityFragment to the views of its inflated layout and later disconnects
 * it. The constructor looks up each view by resource id under the given root and casts it to the
 * type the field expects. It stores each view in the fragment's fields. Clickable views also get a
 * debounced listener that forwards to the fragment's onClick, and for the verify-status text to
 * gotoVerifyShop first. Clickable views are kept in this binding's own fields so unbind can detach
 * their listeners. The binding is single-use: unbind may run at most once, after which the
 * fragment's view fields are null.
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

public class NewFifthIndentityFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set in the constructor and cleared by unbind, so a null
     * value means the bindings were already released.
     */
    private NewFifthIndentityFragment target;

    /**
     * Each of these holds a view that received a click listener, kept here so unbind can remove
     * that listener. This includes views with no matching field on the fragment, such as the two
     * title buttons, the two order frames and the balance row.
     */
    private View ivUserHeadView;
    private View tvUserNickView;
    private View llMyRoleView;
    private View llStoreGoodsView;
    private View llCheckingGoodsView;
    private View llSellingGoodsView;
    private View tvUserVerifyStatueView;
    private View llPerView;
    private View flStoneMemberView;
    private View flSuperMemberView;
    private View flShopMemberView;
    private View tvJoinNowView;
    private View tvSCJoinNowView;
    private View btnTitleLeftView;
    private View flSellOrderView;
    private View flBuyOrderView;
    private View btnTitleRightView;
    private View llBalanceView;

    /**
     * Binding happens eagerly, and every lookup uses the required variants. If an id is absent
     * from source, or the view found is not of the expected class, ButterKnife throws
     * IllegalStateException with the quoted field and method description. Construction then stops
     * partway, with earlier fields already assigned. source is the root under which every id below
     * must exist.
     */
    public NewFifthIndentityFragment_ViewBinding(final NewFifthIndentityFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the lookup and the cast; it is used for views that only
        // need a field and no listener.
        target.title_parent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'title_parent'", FrameLayout.class);
        View view;
        // For views that need both a field and a listener, the view is fetched once untyped and
        // then cast for the field. The untyped reference is the one that gets the listener and is
        // saved for unbind.
        view = Utils.findRequiredView(source, R.id.ivUserHead, "field 'ivUserHead' and method 'onClick'");
        target.ivUserHead = Utils.castView(view, R.id.ivUserHead, "field 'ivUserHead'", ImageView.class);
        ivUserHeadView = view;
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind clears the listener. DebouncingOnClickListener drops taps that arrive in rapid
        // succession before passing a click on to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All clickable views share the fragment's single onClick, which receives the
                // tapped view and must tell the sources apart from it.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUserNick, "field 'tvUserNick' and method 'onClick'");
        target.tvUserNick = Utils.castView(view, R.id.tvUserNick, "field 'tvUserNick'", TextView.class);
        tvUserNickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These role, date and count text views are only looked up and stored; nothing in this
        // class sets their text or gives them listeners.
        target.tvMyRole = Utils.findRequiredViewAsType(source, R.id.tvMyRole, "field 'tvMyRole'", TextView.class);
        target.tvRoleEndDate = Utils.findRequiredViewAsType(source, R.id.tvRoleEndDate, "field 'tvRoleEndDate'", TextView.class);
        target.tvStoreCount = Utils.findRequiredViewAsType(source, R.id.tvStoreCount, "field 'tvStoreCount'", TextView.class);
        target.tvStoreCountLabel = Utils.findRequiredViewAsType(source, R.id.tvStoreCountLabel, "field 'tvStoreCountLabel'", TextView.class);
        target.tvCheckingCount = Utils.findRequiredViewAsType(source, R.id.tvCheckingCount, "field 'tvCheckingCount'", TextView.class);
        target.tvCheckingCountLabel = Utils.findRequiredViewAsType(source, R.id.tvCheckingCountLabel, "field 'tvCheckingCountLabel'", TextView.class);
        target.tvSellingCount = Utils.findRequiredViewAsType(source, R.id.tvSellingCount, "field 'tvSellingCount'", TextView.class);
        target.tvSellingCountLabel = Utils.findRequiredViewAsType(source, R.id.tvSellingCountLabel, "field 'tvSellingCountLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llMyRole, "field 'llMyRole' and method 'onClick'");
        target.llMyRole = Utils.castView(view, R.id.llMyRole, "field 'llMyRole'", LinearLayout.class);
        llMyRoleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llStoreGoods, "field 'llStoreGoods' and method 'onClick'");
        target.llStoreGoods = Utils.castView(view, R.id.llStoreGoods, "field 'llStoreGoods'", LinearLayout.class);
        llStoreGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llCheckingGoods, "field 'llCheckingGoods' and method 'onClick'");
        target.llCheckingGoods = Utils.castView(view, R.id.llCheckingGoods, "field 'llCheckingGoods'", LinearLayout.class);
        llCheckingGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSellingGoods, "field 'llSellingGoods' and method 'onClick'");
        target.llSellingGoods = Utils.castView(view, R.id.llSellingGoods, "field 'llSellingGoods'", LinearLayout.class);
        llSellingGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no cast, so the fragment field may be declared as any View
        // type; the same holds for the three card views below and for llPer.
        target.llGoods = Utils.findRequiredView(source, R.id.llGoods, "field 'llGoods'");
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", NestedScrollView.class);
        // The field ivUserSmallHead is filled from the view whose id is ivSet, so the field name
        // and the layout id differ here.
        target.ivUserSmallHead = Utils.findRequiredViewAsType(source, R.id.ivSet, "field 'ivUserSmallHead'", ImageView.class);
        // This is the only view wired to two methods, as its description string states; a lookup
        // failure reports both method names.
        view = Utils.findRequiredView(source, R.id.tvUserVerifyStatue, "field 'tvUserVerifyStatue', method 'gotoVerifyShop', and method 'onClick'");
        target.tvUserVerifyStatue = Utils.castView(view, R.id.tvUserVerifyStatue, "field 'tvUserVerifyStatue'", TextView.class);
        tvUserVerifyStatueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // gotoVerifyShop runs before onClick on every tap, so any state it changes is
                // already in place when onClick handles the same view.
                target.gotoVerifyShop();
                target.onClick(v);
            }
        });
        target.recyclerViewSellOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewSellOrder, "field 'recyclerViewSellOrder'", RecyclerView.class);
        target.recyclerViewBuyOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewBuyOrder, "field 'recyclerViewBuyOrder'", RecyclerView.class);
        target.recyclerViewMallService = Utils.findRequiredViewAsType(source, R.id.recyclerViewMallService, "field 'recyclerViewMallService'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // cardBuy, cardSell and cardMallServer are found by id and stored untyped; unlike the
        // order frames further down, they get no listener here.
        target.cardBuy = Utils.findRequiredView(source, R.id.cardBuy, "field 'cardBuy'");
        target.cardSell = Utils.findRequiredView(source, R.id.cardSell, "field 'cardSell'");
        target.cardMallServer = Utils.findRequiredView(source, R.id.cardMallServer, "field 'cardMallServer'");
        view = Utils.findRequiredView(source, R.id.llPer, "field 'llPer' and method 'onClick'");
        // No cast is performed here because the target field is assigned the raw View.
        target.llPer = view;
        llPerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBgMoving = Utils.findRequiredViewAsType(source, R.id.ivBgMoving, "field 'ivBgMoving'", ImageView.class);
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.flStoneMember, "field 'flStoneMember' and method 'onClick'");
        target.flStoneMember = Utils.castView(view, R.id.flStoneMember, "field 'flStoneMember'", FrameLayout.class);
        flStoneMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flSuperMember, "field 'flSuperMember' and method 'onClick'");
        target.flSuperMember = Utils.castView(view, R.id.flSuperMember, "field 'flSuperMember'", FrameLayout.class);
        flSuperMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flShopMember, "field 'flShopMember' and method 'onClick'");
        target.flShopMember = Utils.castView(view, R.id.flShopMember, "field 'flShopMember'", FrameLayout.class);
        flShopMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCreditNum = Utils.findRequiredViewAsType(source, R.id.tvCreditNum, "field 'tvCreditNum'", TextView.class);
        target.tvBCreditNum = Utils.findRequiredViewAsType(source, R.id.tvBCreditNum, "field 'tvBCreditNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvJoinNow, "field 'tvJoinNow' and method 'onClick'");
        target.tvJoinNow = Utils.castView(view, R.id.tvJoinNow, "field 'tvJoinNow'", TextView.class);
        tvJoinNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tvMarket, "field 'tvMarket'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
        target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tvRecharge, "field 'tvRecharge'", TextView.class);
        target.flScanning = Utils.findRequiredViewAsType(source, R.id.flScanning, "field 'flScanning'", FrameLayout.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
        target.tvJoinName = Utils.findRequiredViewAsType(source, R.id.tvJoinName, "field 'tvJoinName'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvSMName = Utils.findRequiredViewAsType(source, R.id.tvSMName, "field 'tvSMName'", TextView.class);
        target.tvSMCredit = Utils.findRequiredViewAsType(source, R.id.tvSMCredit, "field 'tvSMCredit'", TextView.class);
        target.tvSMMember = Utils.findRequiredViewAsType(source, R.id.tvSMMember, "field 'tvSMMember'", TextView.class);
        target.tvSMContent = Utils.findRequiredViewAsType(source, R.id.tvSMContent, "field 'tvSMContent'", TextView.class);
        target.tvSCName = Utils.findRequiredViewAsType(source, R.id.tvSCName, "field 'tvSCName'", TextView.class);
        target.tvSCTrial = Utils.findRequiredViewAsType(source, R.id.tvSCTrial, "field 'tvSCTrial'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSCJoinNow, "field 'tvSCJoinNow' and method 'onClick'");
        target.tvSCJoinNow = Utils.castView(view, R.id.tvSCJoinNow, "field 'tvSCJoinNow'", TextView.class);
        tvSCJoinNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSCMember = Utils.findRequiredViewAsType(source, R.id.tvSCMember, "field 'tvSCMember'", TextView.class);
        target.tvSCContent = Utils.findRequiredViewAsType(source, R.id.tvSCContent, "field 'tvSCContent'", TextView.class);
        target.intMsgCount = Utils.findRequiredViewAsType(source, R.id.intMsgCount, "field 'intMsgCount'", TextView.class);
        target.tvOrdinaryMember = Utils.findRequiredViewAsType(source, R.id.tvOrdinaryMember, "field 'tvOrdinaryMember'", TextView.class);
        // The views from here on are bound only for their click handler. The fragment has no field
        // for them, so these saved references are the only handles this class keeps on them.
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
        btnTitleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flSellOrder, "method 'onClick'");
        flSellOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flBuyOrder, "method 'onClick'");
        flBuyOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_title_right, "method 'onClick'");
        btnTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // llBalance receives taps, while the tvBalance and tvRecharge texts were bound earlier as
        // fields only, without listeners of their own.
        view = Utils.findRequiredView(source, R.id.llBalance, "method 'onClick'");
        llBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Release step for the fragment's view teardown. It changes nothing on the views except
     * removing their click listeners.
     */
    @Override
    public void unbind() {
        // Copying to a local before clearing the field lets the method keep using the fragment
        // while this.target is already null, so a concurrent or later second call fails fast.
        NewFifthIndentityFragment target = this.target;
        // A second unbind throws here rather than doing nothing. Otherwise it would reach the
        // click view fields below, which are already null, and fail with a NullPointerException
        // instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields drops its references to the view hierarchy. Fragment code
        // that runs after unbind sees these as null.
        target.title_parent = null;
        target.ivUserHead = null;
        target.tvUserNick = null;
        target.tvMyRole = null;
        target.tvRoleEndDate = null;
        target.tvStoreCount = null;
        target.tvStoreCountLabel = null;
        target.tvCheckingCount = null;
        target.tvCheckingCountLabel = null;
        target.tvSellingCount = null;
        target.tvSellingCountLabel = null;
        target.llMyRole = null;
        target.llStoreGoods = null;
        target.llCheckingGoods = null;
        target.llSellingGoods = null;
        target.llGoods = null;
        target.swipeTarget = null;
        target.ivUserSmallHead = null;
        target.tvUserVerifyStatue = null;
        target.recyclerViewSellOrder = null;
        target.recyclerViewBuyOrder = null;
        target.recyclerViewMallService = null;
        target.tvTitle = null;
        target.cardBuy = null;
        target.cardSell = null;
        target.cardMallServer = null;
        target.llPer = null;
        target.ivBgMoving = null;
        target.llLayout = null;
        target.flStoneMember = null;
        target.flSuperMember = null;
        target.flShopMember = null;
        target.tvCreditNum = null;
        target.tvBCreditNum = null;
        target.tvJoinNow = null;
        target.tvMarket = null;
        target.tvBalance = null;
        target.tvRecharge = null;
        target.flScanning = null;
        target.tvShopName = null;
        target.tvJoinName = null;
        target.tvMore = null;
        target.tvContent = null;
        target.tvSMName = null;
        target.tvSMCredit = null;
        target.tvSMMember = null;
        target.tvSMContent = null;
        target.tvSCName = null;
        target.tvSCTrial = null;
        target.tvSCJoinNow = null;
        target.tvSCMember = null;
        target.tvSCContent = null;
        target.intMsgCount = null;
        target.tvOrdinaryMember = null;

        // Removing each listener breaks the reference from the view back to the fragment held by
        // the anonymous listener. The view field is then cleared so this binding holds no views
        // either. All eighteen views given a listener in the constructor are cleared here,
        // including the five that have no fragment field.
        ivUserHeadView.setOnClickListener(null);
        ivUserHeadView = null;
        tvUserNickView.setOnClickListener(null);
        tvUserNickView = null;
        llMyRoleView.setOnClickListener(null);
        llMyRoleView = null;
        llStoreGoodsView.setOnClickListener(null);
        llStoreGoodsView = null;
        llCheckingGoodsView.setOnClickListener(null);
        llCheckingGoodsView = null;
        llSellingGoodsView.setOnClickListener(null);
        llSellingGoodsView = null;
        tvUserVerifyStatueView.setOnClickListener(null);
        tvUserVerifyStatueView = null;
        llPerView.setOnClickListener(null);
        llPerView = null;
        flStoneMemberView.setOnClickListener(null);
        flStoneMemberView = null;
        flSuperMemberView.setOnClickListener(null);
        flSuperMemberView = null;
        flShopMemberView.setOnClickListener(null);
        flShopMemberView = null;
        tvJoinNowView.setOnClickListener(null);
        tvJoinNowView = null;
        tvSCJoinNowView.setOnClickListener(null);
        tvSCJoinNowView = null;
        btnTitleLeftView.setOnClickListener(null);
        btnTitleLeftView = null;
        flSellOrderView.setOnClickListener(null);
        flSellOrderView = null;
        flBuyOrderView.setOnClickListener(null);
        flBuyOrderView = null;
        btnTitleRightView.setOnClickListener(null);
        btnTitleRightView = null;
        llBalanceView.setOnClickListener(null);
        llBalanceView = null;
    }
}
