/*
 * Shows the hot-news list page by page, with pull-to-refresh and load-more. The refresh and
 * load-more listeners set currentPage and a mode flag, then call loadHot. loadHot's callback reads
 * those flags to append or replace items, then resets them. The first load shows a progress dialog
 * and asks for page 1, with 10 items per request.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.HotNewsAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.HotNewsItem;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 热点更多的列表
 **/
public class HotListActivity extends BaseActivity {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    /**
     * Pages start at 1. The page is raised before a load-more request and lowered again if that
     * request fails. For example, a failed request for page 3 sets it back to 2, so the next
     * load-more asks for 3 again.
     */
    private int currentPage = 1;
    private HotNewsAdapter hotNewsAdapter;
    /**
     * isLoadMore and isRefresh are set by the listeners before loadHot and read in its callback to
     * choose between appending and replacing.
     */
    private boolean isLoadMore;
    private boolean isRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the adapter is set. Its reply is observed on the main thread,
        // so the callback runs after onCreate returns.
        showProgressDialog();
        loadHot();
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
         hotNewsAdapter=new HotNewsAdapter(mContext,null);
         swipeTarget.setAdapter(hotNewsAdapter);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from page 1, so the next load-more asks for page 2.
                isRefresh=true;
                currentPage = 1;
                loadHot();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                currentPage++;
                loadHot();
            }
        });
    }

    /**
     * Asks for page currentPage with "ps" 10, runs on the io scheduler, and handles the reply on
     * the main thread.
     */
    private void loadHot() {
        final CallBack<List<HotNewsItem>> call = new CallBack<List<HotNewsItem>>() {
            @Override
            public void _onError(String msg) {
                // Every failure stops both swipe indicators and the dialog, so none keeps
                // spinning. A failed refresh leaves isRefresh set, but both non-append branches
                // call setData anyway.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                if (isLoadMore) {
                    currentPage--;
                    isLoadMore = false;
                }
                toast(msg);
            }

            @Override
            public void onNext(List<HotNewsItem> hotNewsItems) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                // Load-more appends the items. Refresh and the first load replace the whole list.
                // Both flags are reset after a success; a failed load-more also resets its flag.
                if (isLoadMore) {
                    hotNewsAdapter.addList(hotNewsItems);
                } else if (isRefresh) {
                    hotNewsAdapter.setData(hotNewsItems);
                } else {
                    hotNewsAdapter.setData(hotNewsItems);
                }
                isLoadMore = false;
                isRefresh = false;
            }
        };
        addRequest(call);

        HttpUtil.getUtil()
                .getService(HomeService.class)
                .loadHotNews(new SimpleRequest("c", currentPage)
                        .addPair("ps", 10)
                        .build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);
    }

    @OnClick(R.id.btn_title_left)
    public void onClick() {
        finish();
    }
}
