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
import com.rs.yunstone.adapters.NotifyListAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.NotifyDataInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationCenterActivity extends BaseActivity {

    public static NotificationCenterActivity instance;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.tvBuyMsgCount)
    TextView tvBuyMsgCount;
    @BindView(R.id.flBuyOrder)
    View flBuyOrder;
    @BindView(R.id.tvSellMsgCount)
    TextView tvSellMsgCount;
    @BindView(R.id.flSellOrder)
    View flSellOrder;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvNewOrderHint1)
    TextView tvNewOrderHint1;
    @BindView(R.id.tvNewOrderHint2)
    TextView tvNewOrderHint2;

    int currentPage = 1;
    private NotifyListAdapter adapter;
    private boolean isLoadMore;
    private boolean isRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ivEmpty.setImageResource(R.drawable.ic_empty_state_notice);
        tvEmpty.setText(R.string.has_no_notification);
        adapter = new NotifyListAdapter(mContext, null);
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        swipeTarget.setAdapter(adapter);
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
                currentPage++;
                loadData();
            }
        });

        User userInfo = UserHelper.get().getUser();
        if (userInfo.hasSellOrder()) {
            flSellOrder.setVisibility(View.VISIBLE);
        } else {
            flSellOrder.setVisibility(View.GONE);
        }
        if (userInfo.hasBuyOrder()) {
            flBuyOrder.setVisibility(View.VISIBLE);
        } else {
            flBuyOrder.setVisibility(View.GONE);
        }

        int buyOrderCount = MessageRecycleUtil.getInstance().getUnreadBuyOrderCount(mContext);
        if (buyOrderCount != 0) {
            tvBuyMsgCount.setText(buyOrderCount > 99 ? "99+" : String.valueOf(buyOrderCount));
            tvBuyMsgCount.setVisibility(View.VISIBLE);
            tvNewOrderHint2.setText(R.string.new_order_msg_hint);
        } else {
            tvNewOrderHint2.setText(R.string.normal_order_msg_hint);
            tvBuyMsgCount.setVisibility(View.GONE);
        }

        int sellOrderCount = MessageRecycleUtil.getInstance().getUnreadSellOrderCount(mContext);
        if (sellOrderCount != 0) {
            tvNewOrderHint1.setText(R.string.new_order_msg_hint);
            tvSellMsgCount.setText(sellOrderCount <= 99 ? String.valueOf(sellOrderCount) : "99+");
            tvSellMsgCount.setVisibility(View.VISIBLE);
        } else {
            tvNewOrderHint1.setText(R.string.normal_order_msg_hint);
            tvSellMsgCount.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        NotificationCenterActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                isRefresh = true;
                loadData();
            }
        });
    }

    private void loadData() {
        CallBack<List<NotifyDataInfo>> callBack = new CallBack<List<NotifyDataInfo>>() {
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                toast(message);
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
                isLoadMore = false;
                isRefresh = false;
            }

            @Override
            public void onNext(final List<NotifyDataInfo> datas) {
                dismissProgressDialog();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

                if (datas.size() == 0) {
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
                if (isRefresh) {
                    adapter.setData(datas);
                } else {
                    adapter.addList(datas);
                }
                isLoadMore = false;
                isRefresh = false;
                llEmptyArea.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        addRequest(callBack);

        HttpUtil.getUtil().getService(AppService.class)
                .getNotifications(
                        new SimpleRequest("c", currentPage)
                                .addPair("ps", 10)
                                .build())
                .flatMap(new Transformer<List<NotifyDataInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @OnClick({R.id.btn_title_left, R.id.flBuyOrder, R.id.flSellOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.flBuyOrder:
                MessageRecycleUtil.getInstance().setUnreadBuyOrderCount(0);
                tvBuyMsgCount.setText("");
                tvBuyMsgCount.setVisibility(View.GONE);
                startActivity(new Intent(mContext, BuyOrderListActivity.class));
                break;
            case R.id.flSellOrder:
                MessageRecycleUtil.getInstance().setUnreadSellOrderCount(0);
                tvSellMsgCount.setText("");
                tvSellMsgCount.setVisibility(View.GONE);
                startActivity(new Intent(mContext, SellOrderListActivity.class));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (ActivityStack.get().getHomeActivity() == null) {//若没有主页，则跳转；反之finish该页面即可跳转到主页
            startActivity(new Intent(mContext, NewHomeActivity.class));
            finish();
            overridePendingTransition(R.anim.my_anim_left_in, R.anim.my_anim_right_out);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
