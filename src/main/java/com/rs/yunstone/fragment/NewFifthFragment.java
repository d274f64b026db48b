/*
 * Personal page for a logged-in user: profile header, three counters, buy and sell order grids and
 * a member-service grid, all filled from one network response. onViewCreated wires the grid
 * adapters, pull-to-refresh, scroll-linked title-bar fading and parallax, and a one-time layout
 * pass that creates a floating copy of the avatar, which animates between the large and small
 * avatar positions. initUI loads the user's photo and name, then getData fetches PersonalDataNew
 * into mPersonalData. Click handlers read mPersonalData to choose the window parameters to open.
 * An EventBus UserEvent reruns initUI, and a MessageEvent updates the unread badge.
 */
package com.rs.yunstone.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bumptech.glide.request.RequestOptions;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.NewPersonalItemAdapter;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.PersonalSettingActivity;
import com.rs.yunstone.controller.SettingActivity;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PersonalDataNew;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.util.SystemBarTintManager;
import com.rs.yunstone.view.CircleImageView;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.header.GoogleRefreshHeaderView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewFifthFragment extends PreloadWebViewFragment {

    /**
     * Static, so it is shared by every instance; getData's success callback reads it, clears it
     * and then shows the complete-your-info prompt, so the prompt appears at most once per time
     * the flag is set.
     */
    public static boolean isPhoneRegister = false;
    @BindView(R.id.intMsgCount)
    TextView intMsgCount;
    @BindView(R.id.ivUserHead)
    ImageView ivUserHead;
    @BindView(R.id.ivOnSale)
    ImageView ivOnSale;
    @BindView(R.id.llVerifyThird)
    View llVerifyThird;
    @BindView(R.id.tvUserNick)
    TextView tvUserNick;
    @BindView(R.id.ivSet)
    ImageView ivUserSmallHead;
    @BindView(R.id.tvUserVerifyStatue)
    TextView tvUserVerifyStatue;
    @BindView(R.id.tvStoreCount)
    TextView tvStoreCount;
    @BindView(R.id.tvStoreCountLabel)
    TextView tvStoreCountLabel;
    @BindView(R.id.tvCheckingCount)
    TextView tvCheckingCount;
    @BindView(R.id.tvCheckingCountLabel)
    TextView tvCheckingCountLabel;
    @BindView(R.id.tvSellingCountLabel)
    TextView tvSellingCountLabel;
    @BindView(R.id.tvSellingCount)
    TextView tvSellingCount;
    @BindView(R.id.recyclerViewSellOrder)
    RecyclerView recyclerViewSellOrder;
    @BindView(R.id.recyclerViewBuyOrder)
    RecyclerView recyclerViewBuyOrder;
    @BindView(R.id.recyclerViewMallService)
    RecyclerView recyclerViewMallService;
    @BindView(R.id.tvMyRole)
    TextView tvMyRole;
    @BindView(R.id.tvUserRole)
    TextView tvUserRole;
    @BindView(R.id.tvRoleEndDate)
    TextView tvRoleEndDate;
    @BindView(R.id.llSellingGoods)
    LinearLayout llSellingGoods;
    @BindView(R.id.llCheckingGoods)
    LinearLayout llCheckingGoods;
    @BindView(R.id.llStoreGoods)
    LinearLayout llStoreGoods;
    @BindView(R.id.cardBuy)
    View cardBuy;
    @BindView(R.id.cardSell)
    View cardSell;
    @BindView(R.id.cardMallServer)
    View cardMallServer;
    @BindView(R.id.btn_title_left2)
    View btn_title_left2;
    @BindView(R.id.title_parent)
    FrameLayout title_parent;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.llGoods)
    View llGoods;
    @BindView(R.id.llMyRole)
    LinearLayout llMyRole;
    @BindView(R.id.ivOpenShop)
    View ivOpenShop;
    @BindView(R.id.ivPhoneVerify)
    View ivPhoneVerify;
    @BindView(R.id.ivWxVerify)
    View ivWxVerify;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Target of the floating avatar: its on-screen center and width define where the large avatar
     * shrinks to while scrolling.
     */
    @BindView(R.id.ivSmallUser)
    ImageView ivSmallUser;
    /**
     * Starts 100dp above its layout position; the pull header's move listener slides it down as
     * the user pulls.
     */
    @BindView(R.id.ivBgMoving)
    ImageView ivBgMoving;
    /**
     * Follows the scroll upward one-to-one until the offset `off`, on top of a fixed 100dp upward
     * shift.
     */
    @BindView(R.id.tTranslation)
    View tTranslation;

    @BindView(R.id.vLine)
    View vLine;

    @BindView(R.id.swipe_target)
    NestedScrollView swipeTarget;

    /**
     * Stays null until the first global layout of ivUserHead creates it, so the scroll listener
     * and initUI both check for null before touching it.
     */
    private CircleImageView floatingHead;


    /**
     * Null until the first successful response, so every click path that reads it checks for null
     * first.
     */
    PersonalDataNew mPersonalData;

    private NewPersonalItemAdapter sellOrderAdapter;
    private NewPersonalItemAdapter buyOrderAdapter;
    private NewPersonalItemAdapter mallServiceAdapter;

    public static NewFifthFragment newInstance() {
        NewFifthFragment f = new NewFifthFragment();
        return f;
    }


    @Override
    protected int getLayoutResId() {
        // Layout inflated by the base fragment; every @BindView field below must exist in it.
        return com.rs.yunstone.R.layout.fragment_fifth_origin;
    }


    /**
     * Pull-to-refresh only posts this event; the spinner is stopped by getData's callbacks, not
     * here.
     */
    private void refreshUI() {
        EventBus.getDefault().post(new Events.RefreshPersonalPageEvent());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Adapters start with no data; getData later replaces their contents through setData.
        sellOrderAdapter = new NewPersonalItemAdapter(mContext, null);
        buyOrderAdapter = new NewPersonalItemAdapter(mContext, null);
        mallServiceAdapter = new NewPersonalItemAdapter(mContext, null, 25);

        // Sell and buy order grids use five columns; the member-service grid uses four.
        recyclerViewSellOrder.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerViewBuyOrder.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerViewMallService.setLayoutManager(new GridLayoutManager(mContext, 4));

        ((SimpleItemAnimator) recyclerViewSellOrder.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerViewBuyOrder.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recyclerViewMallService.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerViewSellOrder.setAdapter(sellOrderAdapter);
        recyclerViewBuyOrder.setAdapter(buyOrderAdapter);
        recyclerViewMallService.setAdapter(mallServiceAdapter);

        final View titleBar = view.findViewById(R.id.title_bar);
        initTitleBar(titleBar);

        // From KitKat on, the refresh layout is pushed below the status bar plus the 50dp title
        // bar. On older versions statusBarHeight stays 0, which also drops it from the `off`
        // calculation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = new SystemBarTintManager(getActivity()).getConfig().getStatusBarHeight();

            FrameLayout.LayoutParams swipeLayoutParams = (FrameLayout.LayoutParams) swipeLayout.getLayoutParams();
            swipeLayoutParams.topMargin = statusBarHeight + DensityUtils.dp2px(mContext, 50);
            swipeLayout.setLayoutParams(swipeLayoutParams);

        }

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUI();
            }
        });

        // A trigger offset this large means a drag can practically never reach load-more, so only
        // pull-to-refresh is usable.
        swipeLayout.setLoadMoreTriggerOffset(10000);
        initUI();


        // Both parallax views begin 100dp higher than laid out, which leaves room for the
        // pull-down movement to reveal them.
        int dp100 = DensityUtils.dp2px(mContext, 100);
        ivBgMoving.setTranslationY(-dp100);
        tTranslation.setTranslationY(-dp100);

        ViewGroup.LayoutParams layoutParams = ivOnSale.getLayoutParams();
        // Keeps the promotion banner at a 75:28 width-to-height ratio. For example, a 1080px-wide
        // screen gives 1080*28/75 = 403px after integer division.
        layoutParams.height = (ScreenUtil.getScreenWidth(mContext) * 28) / 75;
        ivOnSale.setLayoutParams(layoutParams);

        // The content scroll distance over which the title bar fades in; the title bar's own
        // height is subtracted from it in the listener.
        final int tgHeight = DensityUtils.dp2px(mContext, 134);

        View titleBarBg = view.findViewById(R.id.title_bar_bg);

        swipeTarget.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The background height is 0 until layout, so it is captured on the first scroll
                // and retried while it still reads 0. `off` is how far the header may follow the
                // scroll: the background height minus the title bar, the status bar and the 100dp
                // start shift.
                if (bgHeight == 0) {
                    bgHeight = ivBgMoving.getHeight();
                    off = bgHeight - DensityUtils.dp2px(mContext, 50) - statusBarHeight -dp100;
                }
                // title bar fades in until the scroll reaches alphaMax
                int alphaMax = tgHeight - titleBar.getHeight();
                // Past alphaMax the bar is forced fully opaque with a solid green background.
                // Below it, alpha is linear: with alphaMax = 250 and scrollY = 125, both the bar
                // background and the title get alpha 0.5.
                if (scrollY > alphaMax) {
                    vLine.setVisibility(View.GONE);
                    titleBarBg.setAlpha(1);
                    tvTitle.setAlpha(1);
                    titleBarBg.setBackgroundColor(Color.parseColor("#00af67"));
                } else {
                    vLine.setVisibility(View.GONE);
                    float alpha = (float) scrollY / (float) alphaMax;
                    titleBarBg.setAlpha(alpha);
                    tvTitle.setAlpha(alpha);
                }

                // The translation follows the scroll until `off`, then stays fixed there, on top
                // of the -100dp base. With dp100 = 300 and off = 200, scrollY 150 gives -450 and
                // scrollY 500 gives -500.
                int toScrollY = -scrollY;
                if (scrollY > off) {
                    toScrollY = -off;
                }
                toScrollY = -dp100 + toScrollY;


                tTranslation.setTranslationY(toScrollY);


                // Before the layout pass has created the floating avatar, only the fade and
                // parallax above apply.
                if (floatingHead == null) return;

                // isAnimating blocks starting a new animation while one runs. Any downward scroll
                // shrinks the avatar onto the small one in 250ms. Scrolling back up into the top
                // 20px restores full size at its origin in 400ms.
                if (!isAnimating) {
                    if (scrollY > oldScrollY) {
                        floatingHead.clearAnimation();
                        floatingHead.animate().translationY(-tranY).translationX(-tranX)
                                .scaleX(targetScale).scaleY(targetScale).setDuration(250)
                                .setListener(animatorListener).start();
                    } else if (scrollY < oldScrollY && scrollY < 20) {
                        floatingHead.clearAnimation();
                        floatingHead.animate().translationY(0).translationX(0)
                                .scaleX(1).scaleY(1).setDuration(400)
                                .setListener(animatorListener).start();

                    }
                }

                // At the very top the laid-out avatar shows. Once scrolled, the floating copy and
                // the small avatar take its place, so the avatar appears to stay on top of the
                // moving content.
                if (scrollY > 0) {
                    ivUserHead.setVisibility(View.INVISIBLE);
                    floatingHead.setVisibility(View.VISIBLE);
                    ivSmallUser.setVisibility(View.VISIBLE);
                } else {
                    ivUserHead.setVisibility(View.VISIBLE);
                    floatingHead.setVisibility(View.INVISIBLE);
                    ivSmallUser.setVisibility(View.INVISIBLE);
                }


            }
        });

        // The pull header reports its drag distance. Half of it moves both parallax views down,
        // capped at 0 so they never pass their layout position. With dp100 = 300, a move of 400
        // gives -100 and a move of 800 gives 0.
        final GoogleRefreshHeaderView2 google = swipeLayout.findViewById(R.id.swipe_refresh_header);
        google.setL(new GoogleRefreshHeaderView2.OnMoveListener() {
            @Override
            public void onMove(int move) {
                float f = (float) move * 0.5f;
                ivBgMoving.setTranslationY(Math.min(-dp100 + f, 0));
                tTranslation.setTranslationY(Math.min(-dp100 + f, 0));
            }
        });


        // Screen locations and sizes are only valid after layout, so this runs on a global layout
        // pass and removes itself at the end, so it runs once per view creation.
        ivUserHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] worldLocation = new int[2];
                ivUserHead.getLocationOnScreen(worldLocation);

                int[] worldLocationSmall = new int[2];
                ivSmallUser.getLocationOnScreen(worldLocationSmall);

                scrollDistance = worldLocation[1] - worldLocationSmall[1];
                // The floating avatar is added to the fragment's root view with FrameLayout
                // params, at the large avatar's on-screen top and at its left offset summed by
                // getLeft.
                ViewGroup contentView = (ViewGroup) view;
                floatingHead = new CircleImageView(mContext.getApplicationContext());
                floatingHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                floatingHead.setBorderColor(Color.parseColor("#f0f0f0"));
                floatingHead.setBorderWidth(2);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivUserHead.getWidth(), ivUserHead.getHeight());
                layoutParams.topMargin = worldLocation[1];
                layoutParams.leftMargin = getLeft(ivUserHead);


                contentView.addView(floatingHead, layoutParams);

                // Tapping the floating avatar opens personal settings like the large avatar does;
                // hasShop is false while no data has loaded.
                floatingHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, PersonalSettingActivity.class)
                                .putExtra("hasShop",null!=mPersonalData&&mPersonalData.hasShop));
                    }
                });

                // Hidden at first; the scroll listener shows it only once scrollY is above 0.
                floatingHead.setVisibility(View.INVISIBLE);

                // initUI may run before this view exists and skip it, so the photo is loaded here
                // as well.
                if (User.isLogin()) {
                    User user = UserHelper.get().getUser();
                    ImageLoaderUtil.load(mContext, user.userPhoto, RequestOptions.errorOf(R.drawable.ic_default_user_head), floatingHead);
                } else {
                    ImageLoaderUtil.load(mContext, R.drawable.ic_default_user_head, RequestOptions.noAnimation(), floatingHead);
                }

                // Centering the pivot keeps scaling around the avatar's middle, which matches
                // tranX and tranY being measured between centers.
                ViewCompat.setPivotX(floatingHead, ivUserHead.getWidth() / 2);
                ViewCompat.setPivotY(floatingHead, ivUserHead.getHeight() / 2);


                // Offsets between the two avatar centers, applied negated by the shrink animation.
                // For example, a large center at x 200 and a small center at x 80 give tranX =
                // 120, so translationX(-120). A 40px small avatar and a 120px large one give
                // targetScale 0.333.
                tranX = (worldLocation[0] + ivUserHead.getWidth() / 2) - (worldLocationSmall[0] + ivSmallUser.getWidth() / 2);
                tranY = (worldLocation[1] + ivUserHead.getHeight() / 2) - (worldLocationSmall[1] + ivSmallUser.getHeight() / 2);
                targetScale = (float) ivSmallUser.getWidth() / ivUserHead.getWidth();

                ivUserHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * A value of 0 means "not measured yet"; the scroll listener fills both fields lazily.
     */
    int bgHeight = 0;
    int off = 0;

    /**
     * Sums getLeft of the view and of each ancestor, stopping at the NestedScrollView, which
     * contributes 0, or at a view with no parent. For example, an avatar at left 30 inside a row
     * at left 16 inside the scroll view gives 46.
     */
    private int getLeft(View view) {
        if (view.getParent() != null) {
            if (view instanceof NestedScrollView) {
                return 0;
            } else {
                return view.getLeft() + getLeft((ViewGroup) view.getParent());
            }
        }
        return 0;
    }

    /**
     * Values measured in the one-time layout pass and read by the scroll listener; they stay 0
     * until that pass runs.
     */
    private int statusBarHeight;
    private int scrollDistance;
    private int tranX;
    private int tranY;
    private float targetScale;
    /**
     * Set only through animatorListener; read by the scroll listener to avoid interrupting a
     * running avatar animation.
     */
    boolean isAnimating = false;

    /**
     * Shared by the shrink and the restore animations. Cancel also clears the flag, so a cancelled
     * animation cannot leave the guard stuck on true.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Does nothing when logged out, so the views keep whatever they showed before. When logged in,
     * it enables pull-to-refresh, refreshes the badge, fills the header from the stored user and
     * fetches the page data.
     */
    private void initUI() {//初始化UI
        if (User.isLogin()) {
            intMsgHint();
            swipeLayout.setRefreshEnabled(true);
            User user = UserHelper.get().getUser();
            if (null != user) {//头像加载
                ImageLoaderUtil.load(mContext, user.userPhoto, RequestOptions.errorOf(R.drawable.ic_default_user_head), ivUserHead);
                ImageLoaderUtil.load(mContext, user.userPhoto, RequestOptions.errorOf(R.drawable.ic_default_user_head), ivSmallUser);
                // The floating avatar may not exist yet; the layout pass loads the photo itself
                // when it creates it.
                if (floatingHead != null) {
                    ImageLoaderUtil.load(mContext, user.userPhoto, RequestOptions.errorOf(R.drawable.ic_default_user_head), floatingHead);
                }
                tvTitle.setText(user.userName);
                tvUserNick.setText(user.userName);
                // The verification label is hidden for normal users. Its text and selected state
                // are still set, and gotoVerifyShop compares that text.
                if (user.isNormal()) {
                    tvUserVerifyStatue.setVisibility(View.GONE);
                } else {
                    tvUserVerifyStatue.setVisibility(View.VISIBLE);
                }
                boolean corporateVerificationState = user.isVerify();
                tvUserVerifyStatue.setText(corporateVerificationState ? R.string.already_verify : R.string.not_verify);
                tvUserVerifyStatue.setSelected(corporateVerificationState);
                // The phone badge is always shown as selected, while the WeChat badge depends on
                // whether that account is bound.
                ivPhoneVerify.setSelected(true);
                ivWxVerify.setSelected(user.hasBindWeChat());
            }
            // Runs even when the stored user is null, as long as User.isLogin() is true.
            getData();
        }
    }


    /**
     * Builds one subscriber and registers it through addRequest, then issues the request on the io
     * scheduler and delivers results on the main thread after the Transformer flatMap. Both
     * success and error stop the refresh spinner.
     */
    private void getData() {
        CallBack<PersonalDataNew> sub = new CallBack<PersonalDataNew>(){
            @Override
            public void _onError(String msg) {
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onNext(PersonalDataNew mPersonalData) {
                swipeLayout.setRefreshing(false);
                // The callback parameter shadows the field, so the field is assigned explicitly
                // through NewFifthFragment.this.
                NewFifthFragment.this.mPersonalData = mPersonalData;
                if (mPersonalData.memberManage != null) {
                    llMyRole.setVisibility(View.GONE);
                    tvRoleEndDate.setText(mPersonalData.memberManage.subTitle);
                    // Looks for the localized "not verified" and "refused" texts in the title.
                    // Each found one gets a red underline covering three characters from its
                    // start, so a match at index 5 styles characters 5 to 7.
                    int verfyIndex = mPersonalData.memberManage.title.indexOf(getString(R.string.not_verify));
                    int refuseIndex = mPersonalData.memberManage.title.indexOf(getString(R.string.be_refused));
                    SpannableStringBuilder builder = new SpannableStringBuilder(mPersonalData.memberManage.title);
                    if (verfyIndex != -1) {
                        UnderlineSpan span = new UnderlineSpan();
                        builder.setSpan(span, verfyIndex, verfyIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(foreSpan, verfyIndex, verfyIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (refuseIndex != -1) {
                        UnderlineSpan span = new UnderlineSpan();
                        builder.setSpan(span, refuseIndex, refuseIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(foreSpan, refuseIndex, refuseIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvMyRole.setText(builder);
                } else {
                    llMyRole.setVisibility(View.GONE);
                }
                // Counters and labels are written only when exactly three bars arrive; any other
                // count leaves the previous texts in place.
                if (NewFifthFragment.this.mPersonalData.topThreeBars != null && NewFifthFragment.this.mPersonalData.topThreeBars.size() == 3) {
                    tvStoreCount.setText(String.valueOf(NewFifthFragment.this.mPersonalData.topThreeBars.get(0).count));
                    tvStoreCountLabel.setText(String.valueOf(NewFifthFragment.this.mPersonalData.topThreeBars.get(0).title));
                    tvCheckingCount.setText(String.valueOf(NewFifthFragment.this.mPersonalData.topThreeBars.get(1).count));
                    tvCheckingCountLabel.setText(String.valueOf(NewFifthFragment.this.mPersonalData.topThreeBars.get(1).title));
                    tvSellingCount.setText(String.valueOf(NewFifthFragment.this.mPersonalData.topThreeBars.get(2).count));
                    tvSellingCountLabel.setText(String.valueOf(NewFifthFragment.this.mPersonalData.topThreeBars.get(2).title));
                }
                // A missing order section hides its card and clears its adapter, so stale buttons
                // from an earlier response do not remain.
                if (mPersonalData.purchaseOrderBars == null) {
                    cardBuy.setVisibility(View.GONE);
                    buyOrderAdapter.setData(null);
                } else {
                    cardBuy.setVisibility(View.VISIBLE);
                    buyOrderAdapter.setData(mPersonalData.purchaseOrderBars.purchaseOrderBtns);
                }

                if (mPersonalData.saleOrderBars == null) {
                    cardSell.setVisibility(View.GONE);
                    sellOrderAdapter.setData(null);
                } else {
                    cardSell.setVisibility(View.VISIBLE);
                    sellOrderAdapter.setData(mPersonalData.saleOrderBars.saleOrderBtns);
                }
                // memberList is passed as is, so a null list reaches the adapter unchanged.
                mallServiceAdapter.setData(mPersonalData.memberList);
                if (!mPersonalData.hasShop) {
                    ivOpenShop.setVisibility(View.VISIBLE);
                } else {
                    ivOpenShop.setVisibility(View.GONE);
                }

                // Only the first promotion is shown; the ivOnSale click opens that same entry.
                if (mPersonalData.couponPromotionPars != null && mPersonalData.couponPromotionPars.size() > 0) {
                    ivOnSale.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadSimple(mContext, mPersonalData.couponPromotionPars.get(0).icon, ivOnSale);
                } else {
                    ivOnSale.setVisibility(View.GONE);
                }

                // The flag is cleared before the dialog is built, so later refreshes do not show
                // the prompt again. The positive button opens the personalManage window.
                if (isPhoneRegister) {
                    isPhoneRegister = false;
                    new RSAlertDialog.Builder(mContext)
                            .title(R.string.worm_prompt)
                            .content(R.string.complete_user_info_now)
                            .positiveText(R.string.right_now)
                            .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(RSAlertDialog dialog) {
                                    startFragment(NewFifthFragment.this.mPersonalData.personalManage.windowParams);
                                }
                            })
                            .negativeText(R.string.cancel)
                            .show();
                }

            }
        };
        addRequest(sub);
        HttpUtil.getUtil().getService(UserService.class).loadPersonalDataNew(new SimpleRequest().build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);

    }


    @OnClick(R.id.tvUserVerifyStatue)
    public void gotoVerifyShop() {
        // Proceeds only while the label shows the "not verified" string that initUI sets for
        // unverified users; any other label state is ignored.
        if (!(tvUserVerifyStatue.getText().equals(getString(R.string.not_verify)))) {
            return;
        }
        if (User.isLogin()) {
            if (mPersonalData != null && mPersonalData.memberManage != null) {
                startActivity(new Intent(mContext, MultiWebActivity.class)
                        .putExtra("window_params", mPersonalData.memberManage.windowParams));
            }
        }
    }

    @OnClick({R.id.flSellOrder, R.id.flBuyOrder, R.id.llPer, R.id.llSellingGoods, R.id.llCheckingGoods, R.id.llStoreGoods, R.id.ivOpenShop, R.id.ivUserHead, R.id.ivOnSale, R.id.llMyRole, R.id.btn_title_left, R.id.btn_title_right, R.id.tvUserNick})
    public void onClick(View view) {
        // Every handled click needs a login first; when logged out, the login page opens instead
        // and no other branch runs.
        if (!User.isLogin()) {
            openLoginPage();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_title_left:
                startActivity(new Intent(mContext, SettingActivity.class)
                        .putExtra("hasShop",mPersonalData!=null&&mPersonalData.hasShop));
                break;
            case R.id.btn_title_right:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
            case R.id.ivOpenShop:
                if (mPersonalData != null && mPersonalData.shopManage != null) {
                    startFragment(mPersonalData.shopManage.windowParams);
                }
                break;
            case R.id.ivOnSale:
                if (mPersonalData != null && mPersonalData.couponPromotionPars != null && mPersonalData.couponPromotionPars.size() > 0) {
                    startFragment(mPersonalData.couponPromotionPars.get(0).windowParams);
                }
                break;
            case R.id.llMyRole:
                // The webUrl check keeps the role row inert when the member window has no URL.
                if (mPersonalData != null && mPersonalData.memberManage != null
                        && mPersonalData.memberManage != null
                        && !TextUtils.isEmpty(mPersonalData.memberManage.windowParams.webUrl)) {
                    startFragment(mPersonalData.memberManage.windowParams);
                }
                break;
            case R.id.llStoreGoods:
                // Each counter opens the window of the bar at its own index, and the size checks
                // guard a response with fewer bars.
                if (mPersonalData != null && mPersonalData.topThreeBars != null && mPersonalData.topThreeBars.size() > 0) {
                    startWebActivity(mPersonalData.topThreeBars.get(0).windowParams);
                }
                break;
            case R.id.llCheckingGoods:
                if (mPersonalData != null && mPersonalData.topThreeBars != null && mPersonalData.topThreeBars.size() > 1) {
                    startWebActivity(mPersonalData.topThreeBars.get(1).windowParams);
                }
                break;
            case R.id.llSellingGoods:
                if (mPersonalData != null && mPersonalData.topThreeBars != null && mPersonalData.topThreeBars.size() > 2) {
                    startWebActivity(mPersonalData.topThreeBars.get(2).windowParams);
                }
                break;
            // The header row, the avatar and the nickname all open personal settings, passing
            // whether the user has a shop.
            case R.id.llPer:
            case R.id.ivUserHead:
            case R.id.tvUserNick:
                startActivity(new Intent(mContext, PersonalSettingActivity.class)
                        .putExtra("hasShop",mPersonalData!=null&&mPersonalData.hasShop));
                break;
            case R.id.flSellOrder:
                if (mPersonalData != null && mPersonalData.saleOrderBars != null) {
                    startFragment(mPersonalData.saleOrderBars.allOrderBtn.windowParams);
                }
                break;
            case R.id.flBuyOrder:
                if (mPersonalData != null && mPersonalData.purchaseOrderBars != null) {
                    startFragment(mPersonalData.purchaseOrderBars.allOrderBtn.windowParams);
                }
                break;
        }
    }


    /**
     * Sticky, so the latest MessageEvent posted earlier is also delivered at registration;
     * intMsgHint's null check covers a call before the views are bound.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(Events.MessageEvent event) {
        intMsgHint();
    }

    /**
     * Sticky as well, so the last UserEvent posted is delivered again when this fragment
     * registers.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(Events.UserEvent event) {
        initUI();
    }

    /**
     * Sums the unread chat, notification and task counts and hides the badge at zero. The work
     * runs on the UI thread, so it can be triggered from any thread.
     */
    private void intMsgHint() {
        if (intMsgCount == null)
            return;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                int unReadMsgCount = MessageRecycleUtil.getInstance().getUnreadChatMsgCount(mContext);
                int notifyMsgCount = MessageRecycleUtil.getInstance().getUnreadNotifyCount(mContext);
                int taskMsgCount = MessageRecycleUtil.getInstance().getUnreadTaskCount(mContext);
                int msgCount = unReadMsgCount + notifyMsgCount + taskMsgCount;
                if (msgCount == 0) {
                    intMsgCount.setVisibility(View.GONE);
                } else {
                    intMsgCount.setVisibility(View.VISIBLE);
                    intMsgCount.setText(String.valueOf(msgCount));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a stored user with a non-empty loginKey triggers a refresh. The fresh user is
        // saved, and every web fragment gets a USER_INFO_CHANGE broadcast through JavaScript.
        // Failures are ignored, leaving the stored user as it was.
        if (UserHelper.get().getUser() != null && !TextUtils.isEmpty(UserHelper.get().getUser().loginKey)) {
            User.updateCurrentUser(new CallBack<User>() {
                @Override
                public void onNext(User user) {
                    UserHelper.get().updateUser(user);
                    FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('USER_INFO_CHANGE','');");
                    //发送广播
                }

                @Override
                public void _onError(String msg) {
                }
            });
        }
    }


}
