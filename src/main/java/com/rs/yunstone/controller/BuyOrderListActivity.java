/*
 * Shows the user's buy orders as a paged list. The first page loads in onCreate, scrolling near
 * the end preloads the next page silently, pull-up loads more with a toast, and pull-down or
 * refresh() reloads from page 1. Every load goes through loadData, whose callback reads and then
 * clears the isRefresh and isLoadMore flags, so callers must set those flags before calling it. A
 * static instance lets other code call refresh() while this screen exists.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.OrderAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.OrderDataInfo;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyOrderListActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the screen is not alive.
     */
    public static BuyOrderListActivity instance;
    @BindView(R.id.swipe_target)
    WrapRecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;

    /**
     * When false, a successful load shows no toast. Preload clears it, and every completed load
     * sets it back to true.
     */
    private boolean needHint;

    /**
     * True while a preload or load-more is in flight. It blocks a second load-more and tells
     * onRefresh to cancel pageCall.
     */
    private boolean isLoading;
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * The pending preload or load-more; a refresh drops it, as the first page replaces the list.
     */
    private CallBack<List<OrderDataInfo>> pageCall;

    /**
     * One-based page number sent as "c". It is incremented before each load-more and rolled back
     * if that load fails.
     */
    private int currentIndex = 1;
    private OrderAdapter orderAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        orderAdapter = new OrderAdapter(mContext, null);
        recyclerView.setAdapter(new SlideInBottomAnimationAdapter(orderAdapter));
        loadData();
        recyclerView.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int position) {
                // Skips preloading while the pull-up load-more is already running, since both
                // would ask for the same next page.
                if (swipeLayout.isLoadingMore()) return;
                isLoading = true;
                isLoadMore = true;
                // Starting from page 2, a preload requests page 3; on success the orders are
                // appended with no toast, because needHint is false.
                currentIndex++;
                needHint = false;
                loadData();
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    // Cancels the in-flight page load so its result cannot append to the list this
                    // refresh replaces. isLoadMore is reset so the new callback treats its result
                    // as a refresh.
                    pageCall.unsubscribe();
                    isLoadMore = false;
                    needHint = true;
                }
                isRefresh = true;
                currentIndex = 1;
                loadData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoading) return;
                isLoading = true;
                isLoadMore = true;
                currentIndex++;
                // Turns preload off while the manual load runs; onNext turns it back on when the
                // page is not empty.
                recyclerView.setPreloadEnable(false);
                loadData();
            }
        });
    }

    /**
     * Requests the page in currentIndex and applies the result according to the flags the caller
     * set. Both outcomes end by clearing isLoading, isLoadMore and isRefresh and stopping every
     * spinner.
     */
    private void loadData() {
        CallBack<List<OrderDataInfo>> callBack = new CallBack<List<OrderDataInfo>>() {
            @Override
            public void _onError(String msg) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(msg);
                recyclerView.reset();
                recyclerView.setLoading(false);
                recyclerView.setPreloadEnable(false);
                needHint = true;
                // Gives back the page that failed: if page 3 failed, currentIndex returns to 2, so
                // the next load-more asks for page 3 again. Page 1 is never decremented.
                if (isLoadMore && currentIndex > 1) currentIndex--;
                isLoadMore = false;
                isRefresh = false;
            }

            @Override
            public void onNext(List<OrderDataInfo> data) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                recyclerView.setLoading(false);
                // Resets the list view's paging state only for a refresh; a load-more keeps it.
                if (isRefresh) {
                    recyclerView.reset();
                }
                // A load-more appends the page; a refresh and the first load both replace the
                // adapter's data.
                if (isLoadMore) {
                    orderAdapter.addList(data);
                } else if (isRefresh) {
                    orderAdapter.setData(data);
                } else {
                    orderAdapter.setData(data);
                }
                int size = data.size();
                // An empty page means the end was reached, so preload stays off until a later load
                // returns items.
                if (size == 0) {
                    recyclerView.setPreloadEnable(false);
                } else {
                    recyclerView.setPreloadEnable(true);
                }
                // The first load has neither flag set, so it shows no toast even when needHint is
                // true.
                if (needHint) {
                    if (isLoadMore) {
                        if (size == 0) {
                            toast(R.string.no_more_data);
                        } else {
                            toast(R.string.load_completed);
                        }
                    } else if (isRefresh) {
                        toast(R.string.refresh_completed);
                    }
                }
                // The empty view follows the adapter's total, not this page, so an empty later
                // page keeps an existing list visible.
                llEmptyArea.setVisibility(orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                needHint = true;
                isLoadMore = false;
                isRefresh = false;
            }
        };
        addRequest(callBack);
        // Only load-more and preload callbacks are kept for cancelling; refresh and first-page
        // callbacks are not.
        if (isLoadMore) pageCall = callBack;
        HttpUtil.getUtil().getService(UserService.class)
                .getOrderMessage(new SimpleRequest("category", "buyOrder")
                        .addPair("c", currentIndex)
                        .build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, for example through instance.
     * It does not cancel a pending page load.
     */
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                currentIndex = 1;
                loadData();
            }
        });
    }

    @OnClick(R.id.btn_title_left)
    public void onClick(View view) {
        finish();
    }
}
