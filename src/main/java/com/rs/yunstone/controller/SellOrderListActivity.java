/*
 * Lists the user's sell orders from the server, one page at a time. It supports pull-to-refresh,
 * swipe-up load-more and a scroll preload that fetches the next page early. Each path sets a few
 * flags and currentIndex, then calls loadData. The callback reads those flags to decide whether to
 * append or replace the list and which toast to show, then resets them. The static instance lets
 * other code call refresh() while this screen exists, and onDestroy clears it.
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
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SellOrderListActivity extends BaseActivity {

    @BindView(R.id.swipe_target)
    WrapRecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;

    private OrderAdapter orderAdapter;

    /**
     * isLoading marks a page request in flight, and isLoadMore and isRefresh tell the callback
     * whether to append or replace. needHint decides whether a toast is shown. The callback resets
     * them to idle: the first three false and needHint true.
     */
    private boolean isLoading, isLoadMore, isRefresh, needHint;
    /**
     * Page number sent to the server as c; pages start at 1.
     */
    private int currentIndex = 1;
    /**
     * The pending preload or load-more; a refresh drops it, as the first page replaces the list.
     */
    private CallBack<List<OrderDataInfo>> pageCall;

    public static SellOrderListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        orderAdapter = new OrderAdapter(mContext, null);
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.setAdapter(new SlideInBottomAnimationAdapter(orderAdapter));

        // The first load runs with every flag false, so its result replaces the list and shows no
        // toast.
        loadData();

        recyclerView.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int scrollY) {
                // Preload is skipped while the swipe layout is already loading more. It sets
                // needHint to false, so a preloaded page arrives without a toast.
                if (swipeLayout.isLoadingMore())
                    return;
                isLoading = true;
                isLoadMore = true;
                // Moves to the next page before the request; _onError steps back if that page
                // fails.
                currentIndex++;
                needHint = false;
                loadData();
            }
        });

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isLoadMore makes the next callback replace the list rather than append
                // to it. needHint restores the refresh toast that a preload had turned off.
                if (isLoading) {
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
                if (isLoading)
                    return;
                isLoading = true;
                isLoadMore = true;
                currentIndex++;
                // Preload is switched off while the manual load-more runs; onNext switches it back
                // on if the page has items.
                recyclerView.setPreloadEnable(false);
                loadData();
            }
        });

    }

    private void loadData() {

        CallBack<List<OrderDataInfo>> callBack = new CallBack<List<OrderDataInfo>>() {
            @Override
            public void _onError(String message) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);

                dismissProgressDialog();
                toast(message);

                recyclerView.reset();
                recyclerView.setLoading(false);
                recyclerView.setPreloadEnable(false);

                // Undoes the page step of a failed load-more, so a retry asks for the same page.
                // For example, if page 3 fails, currentIndex goes back to 2.
                if (isLoadMore && currentIndex > 1)
                    currentIndex--;

                needHint = true;
                isLoadMore = false;
                isRefresh = false;

                // Orders already loaded stay on screen; the empty placeholder appears only if none
                // were loaded before.
                llEmptyArea.setVisibility(orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNext(List<OrderDataInfo> orderDataInfos) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);

                dismissProgressDialog();

                if (isRefresh)
                    recyclerView.reset();

                recyclerView.setLoading(false);

                // A load-more appends; a refresh and the first load both replace the list.
                if (isLoadMore)
                    orderAdapter.addList(orderDataInfos);
                else if (isRefresh)
                    orderAdapter.setData(orderDataInfos);
                else orderAdapter.setData(orderDataInfos);

                int size = orderDataInfos.size();
                // An empty page switches preload off, and any non-empty page switches it back on.
                if(size == 0){
                    recyclerView.setPreloadEnable(false);
                } else recyclerView.setPreloadEnable(true);

                // needHint is false for the first load and for a preload, and those show no toast.
                // A load-more shows no_more_data for an empty page and load_completed otherwise; a
                // refresh shows refresh_completed.
                if (needHint) {
                    if (isLoadMore) {
                        if (size == 0) {
                            toast(R.string.no_more_data);
                        } else {
                            toast(R.string.load_completed);
                        }
                    } else if (isRefresh)
                        toast(R.string.refresh_completed);
                }

                llEmptyArea.setVisibility(orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                needHint = true;
                isLoadMore = false;
                isRefresh = false;
            }
        };
        addRequest(callBack);
        // Only page loads are stored in pageCall so that a refresh can cancel them; refresh and
        // first-load callbacks are never stored there.
        if (isLoadMore)
            pageCall = callBack;

        // Requests the sellOrder category at page currentIndex. Transformer unwraps the reply into
        // the order list, fetched on the io scheduler and delivered on the main thread.
        HttpUtil.getUtil().getService(UserService.class)
                .getOrderMessage(new SimpleRequest("category", "sellOrder")
                        .addPair("c", currentIndex)
                        .build())
                .flatMap(new Transformer<List<OrderDataInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void refresh(){
        // Posted to the UI thread so callers on any thread can use it. Unlike pull-to-refresh, it
        // leaves any page load already in flight running.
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
