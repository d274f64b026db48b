/*
 * Shows a paged list of projects loaded from HomeService.loadProjects, ten per page.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more raises the page and
 * appends to it. The isRefresh flag, set by whichever path ran last, tells the shared callback in
 * loadData which of the two to do. Load-more is switched off on the swipe layout right after its
 * listener is set.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.ProjectAdapter;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.ProjectDataInfo;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectFragment extends PreloadWebViewFragment {

    /**
     * One-based page index, sent as the request's c value.
     */
    private int currentPage = 1;
    private boolean isLoadMore;
    private ProjectAdapter projectAdapter;

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_project;
    }

    @BindView(R.id.swipe_target)
    WrapRecyclerView swipeTarget;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        projectAdapter = new ProjectAdapter(mContext, null);
        swipeTarget.setAdapter(projectAdapter);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing isRefresh makes the answer append to the list rather than replace it.
                isLoadMore = true;
                isRefresh = false;
                currentPage++;
                loadData();
            }
        });
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        loadData();
    }

    /**
     * Starts true so that the first load from onViewCreated replaces the empty adapter.
     */
    private boolean isRefresh = true;

    private void refreshData(){
        isRefresh = true;
        isLoadMore = false;
        currentPage = 1;
        loadData();
    }

    private void loadData() {
        // Both callbacks stop the refresh and load-more spinners and dismiss the progress dialog
        // before touching the list.
        CallBack<List<ProjectDataInfo>> callBack = new CallBack<List<ProjectDataInfo>>() {
            @Override
            public void _onError(String message) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                dismissProgressDialog();
                swipeTarget.reset();
                swipeTarget.setLoading(false);
                toast(message);
            }

            @Override
            public void onNext(List<ProjectDataInfo> datas) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                dismissProgressDialog();
                swipeTarget.setLoading(false);
                if (isRefresh){
                    projectAdapter.setData(datas);
                    swipeTarget.reset();
                }else {
                    projectAdapter.addList(datas);
                }
            }

        };
        // The callback is handed to the base fragment before the request is subscribed.
        addRequest(callBack);
        // The request carries the page as c and a page size of 10 as ps; the network call runs on
        // the io scheduler and the callback on the main thread, where it can touch views.
        HttpUtil.getUtil().getService(HomeService.class).loadProjects(new SimpleRequest("c", currentPage).addPair("ps", 10).build())
                .flatMap(new Transformer<List<ProjectDataInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
