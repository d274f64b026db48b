/*
 * Shows a paged list of combo items with an optional banner header, fetched from the home service
 * twenty at a time and reloaded by pull-to-refresh, load-more or a preload near the end of the
 * list. Each trigger sets currentPage and the flags isRefresh, isLoadMore and needHint, then calls
 * loadData. The response callback reads those flags to choose between replacing and appending rows
 * and which toast to show, then clears them. Cart events update the badge; login events reload
 * page one and may resume a cart visit that gotoCart deferred until login.
 */
package com.rs.yunstone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.ComboListAdapter;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.controller.CartActivity;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.ComboListData;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.TopAdvertisingDataInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.view.LoopViewPagerAdapter;
import com.rs.yunstone.view.RequestTouchViewPager;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComboListFragment extends PreloadWebViewFragment {
    @BindView(R.id.swipe_target)
    WrapRecyclerView swipeTarget;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;
    @BindView(R.id.intMsgCount)
    TextView intMsgCount;
    View footerView;
    ComboListAdapter comboListAdapter;
    /**
     * Set once the banner header has been added, so later responses only swap its image list
     * instead of adding another header.
     */
    private boolean hasHeader;
    /** 是否显示刷新/加载完成的提示 */
    private boolean needHint;
    /**
     * Tells the pending response that it answers a refresh; the callback clears it after either
     * success or error.
     */
    private boolean isRefresh;
    /**
     * Tells the pending response to append rather than replace; set by both load-more and preload,
     * and cleared in either callback.
     */
    private boolean isLoadMore;
    /**
     * One-based page index sent as "c"; raised before each load-more or preload and lowered again
     * when that page fails.
     */
    private int currentPage = 1;
    /**
     * The pending preload or load-more; a refresh drops it, as the first page replaces the list.
     */
    private CallBack<ComboListData> pageCall;
    String searchText;
    /**
     * Created with the header on the first response that carries banners; null until then.
     */
    private LoopViewPagerAdapter<TopAdvertisingDataInfo> mAdPagerAdapter;

    public static ComboListFragment newInstance() {
        return new ComboListFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(final View viewRoot, Bundle savedInstanceState) {
        initTitleBar(viewRoot.findViewById(R.id.title_bar));
        intMsgHint();
        // One footer instance is kept so that removeFooter on refresh finds the same view that an
        // empty load-more added.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.empty_footer, null);
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext) {

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // A RecyclerView IndexOutOfBoundsException during layout is caught here, so that
                // layout pass is dropped instead of crashing the app.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException ignored) {
                    // layout inconsistencies are ignored
                }
            }
        });

        // The adapter starts with null data; its buy button sends the tapped item to addToCart.
        comboListAdapter = new ComboListAdapter(mContext, null, new ComboListAdapter.onBuyButtonClickListener() {
            @Override
            public void onClick(ComboListData.ComboData comboData) {
                addToCart(comboData);
            }
        });

        swipeTarget.setAdapter(new SlideInBottomAnimationAdapter(comboListAdapter));
        // The first load sets no flags, so its response takes the plain setData branch.
        showProgressDialog();
        loadData();
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more still in flight is cancelled so its page can't be appended after the
                // new first page; needHint is set back because a preload may have cleared it.
                if (isLoadMore) {
                    pageCall.unsubscribe();
                    isLoadMore = false;
                    needHint = true;
                }
                isRefresh = true;
                currentPage = 1;
                searchText = "";
                loadData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                currentPage++;
                loadData();
            }
        });
        swipeLayout.setOnSwipeTouchListener(new SwipeToLoadLayout.OnSwipeTouchListener() {
            @Override
            public void onTouch() {
                hideKeyBord();
            }
        });
        swipeTarget.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int page) {
                isLoadMore = true;
                currentPage++;
                // Unlike a pulled load-more, a preload clears needHint, so its response shows no
                // toast.
                needHint = false;
                loadData();
            }
        });
    }

    private void addToCart(ComboListData.ComboData comboData) {
        // Without a login the login page opens and nothing is sent.
        if (!User.isLogin()) {
            openLoginPage();
            return;
        }

        CallBack<String> request = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                toast(message);
            }

            @Override
            public void onNext(String s) {
                toast(R.string.add_to_cart_success);

                App.instance.updateShoppingCart();
            }
        };
        addRequest(request);
        // The request runs on the io scheduler and its callback on the main thread; on success a
        // toast is shown and the app-wide cart is updated.
        HttpUtil.getUtil().getService(HomeService.class)
                .addToCart(new SimpleRequest("goodsid", comboData.id).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }

    private void loadData() {

        CallBack<ComboListData> request1 = new CallBack<ComboListData>() {
            @Override
            public void _onError(String message) {
                // On failure both spinners stop, preload is switched off until a later success
                // turns it back on, and a failed page is rolled back: if page 3 fails, currentPage
                // returns to 2 and the next load-more asks for page 3 again.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(message);
                swipeTarget.reset();
                swipeTarget.setLoading(false);
                swipeTarget.setPreloadEnable(false);
                needHint = true;
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
                isLoadMore = false;
                isRefresh = false;
                searchText = "";
            }

            @Override
            public void onNext(ComboListData comboListData) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                swipeTarget.setLoading(false);

                // A refresh resets the list's preload state before the first page replaces the
                // rows.
                if (isRefresh) {
                    swipeTarget.reset();
                }
                // The banner header is built only on the first response that has banners; later
                // ones just pass their banners to the existing adapter.
                if (comboListData.banner != null && comboListData.banner.size() != 0) {
                    if (!hasHeader) {
                        View header = LayoutInflater.from(mContext)
                                .inflate(R.layout.banner_layout, swipeTarget, false);
                        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                        // The height keeps a 750:280 ratio to the screen width, so a 1080 px wide
                        // screen gives 1080 * 280 / 750 = 403 px after integer division.
                        int bannerHeight = ScreenUtil.getScreenWidth(mContext) * 280 / 750;
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                        } else {
                            layoutParams.height = bannerHeight;
                        }
                        header.setLayoutParams(layoutParams);
                        RequestTouchViewPager vpAdvertisement = header.findViewById(R.id.vpAd);
                        LinearLayout llDot = header.findViewById(R.id.ll_indicators);
                        mAdPagerAdapter = new LoopViewPagerAdapter<TopAdvertisingDataInfo>(vpAdvertisement, llDot) {
                            @Override
                            protected void initView(View convertView, final TopAdvertisingDataInfo dataInfo) {
                                ImageView imageView = (ImageView) convertView;
                                ImageLoaderUtil.loadSimple(mContext, dataInfo.imgPath, imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only banners whose window parameters carry a non-empty
                                        // webUrl open a page; others ignore the tap.
                                        if (dataInfo.WindowParams != null && !TextUtils.isEmpty(dataInfo.WindowParams.webUrl))
                                            startFragment(dataInfo.WindowParams);
                                    }
                                });
                            }
                        };
                        vpAdvertisement.addOnPageChangeListener(mAdPagerAdapter);
                        vpAdvertisement.setOffscreenPageLimit(1);
                        vpAdvertisement.setAdapter(mAdPagerAdapter);
                        swipeTarget.addHeaderView(header);
                        hasHeader = true;
                    }

                    if (mAdPagerAdapter != null) {
                        mAdPagerAdapter.setList(comboListData.banner);
                    }
                }
                int dataSize = comboListData.comboDataList.size();
                // Load-more appends, and an empty page adds the end footer and turns load-more
                // off. A refresh, including the one after login, removes that footer, turns
                // load-more back on and replaces the rows. The first load just replaces them.
                if (isLoadMore) {
                    if (dataSize == 0) {
                        swipeTarget.addFootView(footerView);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                    comboListAdapter.addList(comboListData.comboDataList);
                } else if (isRefresh) {
                    swipeTarget.removeFooter(footerView);
                    swipeLayout.setLoadMoreEnabled(true);
                    comboListAdapter.setData(comboListData.comboDataList);
                } else {
                    comboListAdapter.setData(comboListData.comboDataList);
                }
                // Preload stays on only while the last response returned rows, so an empty page
                // stops further automatic paging.
                if (dataSize == 0) {
                    swipeTarget.setPreloadEnable(false);
                } else {
                    swipeTarget.setPreloadEnable(true);
                }
                // Load-more toasts whether more rows came, refresh toasts completion, and the
                // first load shows nothing.
                if (needHint) {
                    if (isLoadMore) {
                        if (dataSize == 0) {
                            toast(R.string.no_more_data);
                        } else {
                            toast(R.string.load_completed);
                        }
                    } else if (isRefresh) {
                        toast(R.string.refresh_completed);
                    }
                }
                if (!isLoadMore || dataSize != 0) {
                    boolean refreshing = isRefresh;
                }
                // The empty area is shown when the adapter holds no rows after this update,
                // including the header count it reports.
                llEmptyArea.setVisibility(comboListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // The flags are reset so that the next trigger starts clean and toasts again
                // unless a preload clears needHint.
                needHint = true;
                isLoadMore = false;
                isRefresh = false;
            }
        };
        addRequest(request1);
        // Only load-more and preload requests are kept in pageCall, so a later refresh can cancel
        // them; the refresh request itself is never stored.
        if (isLoadMore) pageCall = request1;

        HomeService homeService = HttpUtil.getUtil().getService(HomeService.class);
        // Sends the page index as "c" and a page size of 20 as "ps".
        homeService.loadComboList(new SimpleRequest("c", currentPage)
                .addPair("ps", 20)
                .build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request1);

    }

    @OnClick(R.id.btn_title_left)
    public void onClick() {
        // The back button in the title bar hides the keyboard and closes the whole activity.
        hideKeyBord();
        getActivity().finish();
    }

    /**
     * 前往购物车
     */
    @OnClick(R.id.btn_title_right)
    public void gotoCart() {
        if (!User.isLogin()) {
            // Marks this fragment so that the LoginEvent handler opens the cart once login
            // succeeds.
            ClickEventDispatcher.markDelayEventObj(this);
            openLoginPage();
            return;
        }

        Intent intent = new Intent(mContext, CartActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_combo_list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is finished only when the base handling left superHasConsume false.
        if (!superHasConsume) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.hideKeyBord();
            activity.finish();
        }
    }

    @Subscribe
    public void onEventMainThread(Events.ShoppingCartEvent event) {
        // The badge is re-read from stored preferences whenever the cart changes.
        intMsgHint();
    }

    @Subscribe
    public void onEventMainThread(Events.LoginEvent event) {
        // After any login event the list reloads page one as a silent refresh; the cart opens only
        // if the user logged in and this fragment was the one marked by gotoCart.
        needHint = false;
        isRefresh = true;
        currentPage = 1;
        searchText = "";
        loadData();
        if (event.isLogin && ClickEventDispatcher.isDelayEventObj(this)) {
            ClickEventDispatcher.release();
            startActivity(new Intent(mContext, CartActivity.class));
        }
    }

    private void intMsgHint() {
        // The stored count defaults to 0, which hides the badge. Otherwise 7 shows "7" and 150
        // shows "99+".
        Integer intMsg = (Integer) SPUtils.get(mContext, "shopping_cart_number", 0);
        if (intMsg == 0)
            intMsgCount.setVisibility(View.GONE);
        else {
            intMsgCount.setVisibility(View.VISIBLE);
            if (intMsg > 99) {
                intMsgCount.setText("99+");
            } else
                intMsgCount.setText(String.valueOf(intMsg));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so no events reach the fragment
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
