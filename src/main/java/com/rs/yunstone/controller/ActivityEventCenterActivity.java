/*
 * Shows a paged list of event items fetched from the server (category "eventShow", page number
 * "c") in a swipe layout that supports pull-to-refresh, explicit load-more and automatic preload
 * on scroll. The listeners set shared mode flags and the page index, then call loadData, whose
 * callback reads those flags to choose between replacing and appending, shows a matching toast and
 * resets them. The static instance lets other code trigger refresh() while this screen is alive.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.ActivityEventAdapter;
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

public class ActivityEventCenterActivity extends BaseActivity {

    @BindView(R.id.swipe_target)
    WrapRecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ActivityEventAdapter orderAdapter;
    /**
     * isLoadMore and isRefresh tell the shared callback which kind of load finished; both are
     * cleared after every result or error.
     */
    private boolean isLoadMore;
    private boolean isRefresh;
    /**
     * Set when a page load starts; load-more ignores the gesture while it is true, and refresh
     * cancels the pending page.
     */
    private boolean isLoading;
    /**
     * Preload clears this so automatic paging finishes without a toast; each result or error sets
     * it back to true.
     */
    private boolean needHint;
    /**
     * The pending preload or load-more; a refresh drops it, as the first page replaces the list.
     */
    private CallBack<List<OrderDataInfo>> pageCall;
    /**
     * Assigned in onCreate and cleared in onDestroy, so it is null whenever no screen exists.
     */
    public static ActivityEventCenterActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        tvEmpty.setText(R.string.has_no_activity_event_now);
        tvTitle.setText(R.string.activity_of_selected);
        ivEmpty.setImageResource(R.drawable.ic_empty_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts without data; the first loadData result fills it through setData,
        // since neither mode flag is set yet.
        orderAdapter = new ActivityEventAdapter( mContext, null);
        recyclerView.setAdapter(new SlideInBottomAnimationAdapter(orderAdapter));
        loadData();
        recyclerView.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int itemCount) {
                // An explicit load-more is already fetching the next page, so preload must not
                // advance the index a second time.
                if (swipeLayout.isLoadingMore()) {
                    return;
                }
                isLoading = true;
                isLoadMore = true;
                currentIndex++;
                needHint = false;
                loadData();
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels the in-flight page so its result cannot be appended after the fresh
                // first page arrives; needHint ensures the refresh toast still shows.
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
                if (isLoading) {
                    return;
                }
                isLoading = true;
                isLoadMore = true;
                currentIndex++;
                // Preload is switched off so scrolling during this request cannot also request the
                // next page.
                recyclerView.setPreloadEnable(false);
                loadData();
            }
        });
    }

    /**
     * One-based page number sent as "c"; refresh resets it to 1 and each page load increments it
     * before requesting.
     */
    private int currentIndex = 1;
    private void loadData() {
        CallBack<List<OrderDataInfo>> callBack = new CallBack<List<OrderDataInfo>>() {
            @Override
            public void _onError(String s) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(s);
                // After an error, preload stays off, so reaching the end does not retry
                // automatically; load-more can still try again.
                recyclerView.reset();
                recyclerView.setLoading(false);
                recyclerView.setPreloadEnable(false);
                // Rolls back a failed page advance: if page 3 fails, the index returns to 2 and
                // the next load-more asks for 3 again. A refresh already set the index to 1, so
                // nothing is undone.
                if (isLoadMore && !isRefresh) {
                    currentIndex--;
                }
                needHint = true;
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
                if (isRefresh) {
                    recyclerView.reset();
                }
                // Page loads append; refresh and the initial load both replace the list.
                if (isLoadMore && !isRefresh) {
                    orderAdapter.addList(data);
                } else if (isRefresh) {
                    orderAdapter.setData(data);
                } else {
                    orderAdapter.setData(data);
                }
                int count = data.size();
                // An empty page means the end was reached, so preload stops; any non-empty page
                // re-enables it.
                if (count == 0) {
                    recyclerView.setPreloadEnable(false);
                } else {
                    recyclerView.setPreloadEnable(true);
                }
                if (needHint) {
                    if (isLoadMore) {
                        if (count == 0) {
                            toast(R.string.no_more_data);
                        } else {
                            toast(R.string.load_completed);
                        }
                    } else if (isRefresh) {
                        toast(R.string.refresh_completed);
                    }
                }
                // The empty-state area shows only when the adapter holds no items after this
                // update.
                llEmptyArea.setVisibility(orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                needHint = true;
                isLoadMore = false;
                isRefresh = false;
            }
        };
        addRequest(callBack);
        // Only page loads are kept in pageCall, since those are the ones a refresh cancels.
        if (isLoadMore) pageCall = callBack;
        // The response is unwrapped by Transformer through flatMap, fetched on the IO scheduler
        // and delivered to the callback on the main thread.
        HttpUtil.getUtil().getService(UserService.class)
                .getOrderMessage(new SimpleRequest("category","eventShow").addPair("c", currentIndex).build())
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

    /**
     * Callable from other threads; runOnUiThread keeps flag changes and view updates on the main
     * thread. It does not cancel a pending page load.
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

    @OnClick({R.id.btn_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            default:
                break;
        }

    }
}
