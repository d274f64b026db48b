/*
 * Shows the user's saved addresses in a pull-to-refresh list that pages through the server 10
 * items at a time. Refresh and load-more both set `currentPage` and `isRefresh`, then call
 * `loadData`. The callback then either replaces the list or appends the new page, and shows or
 * hides the empty layout. `isFirstLoad` keeps the success toasts quiet for the first load and for
 * any reload started by an address-change event.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.AddressAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.AddressInfo;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressManagerActivity extends BaseActivity {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    View llEmpty;

    AddressAdapter addressAdapter;

    /**
     * One-based page number sent as the "c" field of the list request; load-more increments it
     * before the request and an error rolls it back.
     */
    int currentPage = 1;
    /**
     * Chooses whether the next result replaces the list (true) or is appended to it (false).
     */
    boolean isRefresh = true;
    // 页面刚加载
    private boolean isFirstLoad = true;

    /**
     * The title's right button and the empty-state text both open AddressInfoActivity with no
     * extras.
     */
    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.tvEmpty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
            case R.id.tvEmpty:
                startActivity(new Intent(mContext, AddressInfoActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets an AddressChangeEvent posted elsewhere reload the list through
        // refresh.
        EventBus.getDefault().register(this);

        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no items; the first successful load fills it through setData.
        addressAdapter = new AddressAdapter(mContext, null);
        // The animation adapter only wraps addressAdapter, so data changes still go through
        // addressAdapter.
        swipeTarget.setAdapter(new SlideInBottomAnimationAdapter(addressAdapter));

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                loadData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                currentPage++;
                loadData();
            }
        });
        // 初始读取数据
        loadData();
    }

    private void loadData() {
        CallBack<List<AddressInfo>> callBack = new CallBack<List<AddressInfo>>() {
            @Override
            public void _onError(String message) {
                toast(message);
                // Undoes the increment from onLoadMore so the same page is asked for again; for
                // example, a failed load of page 3 sets the counter back to 2, and the next
                // load-more requests 3.
                if (!isRefresh && currentPage > 1) {
                    currentPage--;
                }
                // Both indicators are cleared because the callback does not track which gesture
                // started the request.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onNext(List<AddressInfo> items) {
                // Stops both spinners before the list is touched, whichever gesture started the
                // load.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

                // 刷新就清空列表 以防万一
                if (isRefresh) {
                    addressAdapter.setData(items);
                } else {
                    addressAdapter.addList(items);
                }
                // 不是第一次加载页面 就提示状况
                if (!isFirstLoad) {
                    if (isRefresh) {
                        toast("刷新成功");
                    } else {
                        // On load-more, a toast appears only when the returned page is null or
                        // empty.
                        if (items == null || items.size() == 0) {
                            toast("没有更多了");
                        }
                    }
                }

                // Set only on success, so after a failed first load the next successful one still
                // shows no toast.
                isFirstLoad = false;
                // 处理层 加载页面的时候做
                if (addressAdapter.getItemCount() == 0) {
                    showEmptyLayout();
                } else {
                    hideEmptyLayout();
                }

            }

        };

        addRequest(callBack);
        // Sends page "c" and page size "ps" = 10. Transformer unwraps the response, and the
        // network call runs on the IO scheduler. Results come back on the main thread so the
        // callback can update views.
        HttpUtil.getUtil().getService(UserService.class).loadAddressList(
                new SimpleRequest("c", currentPage).addPair("ps", 10).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    // 隐藏空布局
    private void hideEmptyLayout() {
        llEmpty.setVisibility(View.GONE);
    }

    // 显示空布局
    public void showEmptyLayout() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEventMainThread(Events.AddressChangeEvent unBindEvent) {
        refresh();
    }

    /**
     * Resets isFirstLoad as well, so a reload triggered by an address change shows no "refresh
     * succeeded" toast.
     */
    public void refresh() {
        currentPage = 1;
        isRefresh = true;
        isFirstLoad = true;
        loadData();
    }

}
