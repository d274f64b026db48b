/*
 * Shows the user's task list in a RecyclerView, 10 items per page, with pull-to-refresh and
 * load-more. Every load calls AppService.getTaskList with the page under "c" and the size under
 * "ps". The request runs on the IO scheduler, and its result comes back on the main thread to a
 * CallBack registered through addRequest. The isRefresh and isLoadMore flags tell that callback
 * whether to replace or append rows and which toast to show; both are reset after each success or
 * error. The static instance lets other code call refresh() while this activity is alive.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.TaskCenterAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.TaskDataInfo;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskCenterActivity extends BaseActivity {
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.llEmptyArea)
    View      llEmptyArea;
    @BindView(R.id.tvEmpty)
    TextView  tvEmpty;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no task center is open.
     */
    public static TaskCenterActivity instance;

    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout  swipeLayout;
    @BindView(R.id.swipe_target)
    RecyclerView       swipeTarget;

    private TaskCenterAdapter adapter;

    private boolean isLoadMore;
    private boolean isRefresh;
    /**
     * Pages are counted from 1.
     */
    int             currentPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        tvEmpty.setText(R.string.has_no_task);

        adapter = new TaskCenterAdapter(mContext, null);
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        swipeTarget.setAdapter(adapter);

        // The first load sets neither flag, so its rows are appended to the empty adapter and no
        // completion toast appears.
        showProgressDialog();
        loadData();

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page number goes up before the request. If it fails, the error handler
                // lowers it again; for example, a failed load of page 3 returns it to 2.
                currentPage++;
                loadData();
            }
        });
    }

    public void refresh() {
        // Posting to the UI thread lets refresh() be called from another thread while the page
        // reset and reload still run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                isRefresh = true;
                loadData();
            }
        });
    }

    private void loadData() {
        CallBack callBack = new CallBack<List<TaskDataInfo>>() {
            @Override
            public void _onError(String errorMsg) {
                dismissProgressDialog();

                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

                toast(errorMsg);

                // The page only rolls back for a failed load-more and never drops below 1. A
                // failed refresh keeps page 1.
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }

                isLoadMore = false;
                isRefresh = false;
            }

            @Override
            public void onNext(List<TaskDataInfo> data) {
                dismissProgressDialog();

                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

                // An empty page shows "no more data" only for a load-more. An empty refresh or
                // first load shows no toast.
                if (data.size() == 0) {
                    if (isLoadMore) {
                        toast(R.string.no_more_data);
                    }
                } else {
                    if (isRefresh) {
                        toast(R.string.refresh_completed);
                    }
                    if (isLoadMore) {
                        toast(R.string.load_completed);
                    }
                }

                // A refresh replaces the whole list. The first load and load-more both append.
                if (isRefresh) {
                    adapter.setData(data);
                } else {
                    adapter.addList(data);
                }

                isLoadMore = false;
                isRefresh = false;
                // Visibility is decided after the update, so the empty area shows only when the
                // adapter ends up with no items.
                llEmptyArea.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(AppService.class)
                .getTaskList(new SimpleRequest("c", currentPage).addPair("ps", 10).build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @OnClick({R.id.btn_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If no home activity is in the stack, back opens NewHomeActivity and finishes this one
        // with a left-in/right-out animation, so leaving this screen lands on the home screen.
        if (ActivityStack.get().getHomeActivity() == null) {
            startActivity(new Intent(mContext, NewHomeActivity.class));
            finish();
            overridePendingTransition(R.anim.my_anim_left_in, R.anim.my_anim_right_out);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
    }
}
