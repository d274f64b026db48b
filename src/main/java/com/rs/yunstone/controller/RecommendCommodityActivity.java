/*
 * Shows a paged, searchable list of recommended commodities that the user can check, and returns
 * the checked items to the caller. Every fetch goes through loadData, which requests page
 * currentIndex for searchText and delivers the response to one callback on the main thread. The
 * preload, load-more, refresh, search and clear handlers only set currentIndex and the flags
 * isLoadMore, isRefresh, needHint and isLoading before calling it. The callback reads those flags
 * to decide whether to append or replace the list and which toast to show, then clears them, so
 * the flags must be set before loadData is called.
 */
package com.rs.yunstone.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.CommodityAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.RecommendCommodity;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendCommodityActivity extends BaseActivity {
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.swipe_target)
    WrapRecyclerView swipeTarget;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.ivClean)
    View ivClean;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    private CommodityAdapter commodityAdapter;
    /**
     * One-based page number sent with each request; raised before a load-more and set back to 1
     * for refresh, search and clear.
     */
    private int currentIndex = 1;
    private boolean isLoadMore;
    private boolean isRefresh;
    private boolean isLoading;
    /**
     * When false, a successful response shows no toast; each response sets it back to true, so
     * only preloads and the clear button stay silent.
     */
    private boolean needHint;
    /**
     * The pending preload or load-more; a refresh drops it, as the first page replaces the list.
     */
    private CallBack pageCall;
    private String searchText;

    @OnClick({R.id.btn_title_left, R.id.btn_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                // A null selection means nothing is checked, and the activity then stays open.
                ArrayList<LinkData> selectedData = commodityAdapter.getSelectedData();
                if (null == selectedData) {
                    toast(getString(R.string.please_check_one_at_least));
                    return;
                }
                // The caller receives the checked items under the "checks" extra with RESULT_OK.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("checks", selectedData);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvEmpty.setText(R.string.no_recommend_products);
        swipeTarget.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int position) {
                // Skips while the layout's own load-more is running, so the same page is not
                // requested twice.
                if (swipeLayout.isLoadingMore()) return;
                isLoading = true;
                isLoadMore = true;
                currentIndex++;
                // Preloads run quietly, without a completion toast.
                needHint = false;
                loadData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only preload and load-more raise isLoading, so this blocks a second page request
                // while either is in flight.
                if (isLoading) return;
                isLoading = true;
                isLoadMore = true;
                currentIndex++;
                swipeTarget.setPreloadEnable(false);//加载期间禁用预加载
                loadData();
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A page request is in flight: it is dropped, and the response is handled as a
                // plain refresh with a hint rather than an append.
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
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        // The label shows the checked count, starting at 0 and updated by the adapter on each
        // change.
        tvLabel.setText(String.format(getString(R.string.sure_by_second), 0));
        commodityAdapter = new CommodityAdapter(mContext, null, new CommodityAdapter.OnItemClickListener() {
            @Override
            public void onCheckSizeChanged(int size) {
                tvLabel.setText(String.format(getString(R.string.sure_by_second), size));
            }
        });
        swipeTarget.setAdapter(new SlideInBottomAnimationAdapter(commodityAdapter));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action restarts the search from page 1 with the trimmed text;
                // needHint is left as it is.
                searchText = etSearch.getText().toString().trim();
                currentIndex = 1;
                isRefresh = true;
                loadData();
                return true;
            }
        });
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                // Clearing returns to the unfiltered list on page 1 without a toast.
                searchText = "";
                currentIndex = 1;
                isRefresh = true;
                needHint = false;
                loadData();
            }
        });
        // First load: no flag is set, so the result replaces the list and, as needHint starts
        // false, shows no toast.
        loadData();
    }

    private void loadData() {
        // Built anew for each request, so its handlers read the flags as they stand when the
        // response arrives.
        CallBack callBack = new CallBack<List<RecommendCommodity>>() {
            @Override
            public void _onError(String message) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(message);
                swipeTarget.reset();
                swipeTarget.setLoading(false);
                // Preloading stays off after an error until a later non-empty page turns it back
                // on.
                swipeTarget.setPreloadEnable(false);
                needHint = true;
                // A failed load-more gives back its page, e.g. currentIndex 3 drops to 2, so the
                // next load-more asks for page 3 again.
                if (isLoadMore && currentIndex > 1) currentIndex--;
                isLoadMore = false;
                isRefresh = false;
            }

            @Override
            public void onNext(List<RecommendCommodity> recommendCommodities) {
                isLoading = false;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                // Only a refresh resets the list view's preload state before the new page is
                // shown.
                if (isRefresh) swipeTarget.reset();
                swipeTarget.setLoading(false);
                // Load-more appends; refresh and the first load both replace the list.
                if (isLoadMore) {
                    commodityAdapter.addList(recommendCommodities);
                } else if (isRefresh) {
                    commodityAdapter.setData(recommendCommodities);
                } else {
                    commodityAdapter.setData(recommendCommodities);
                }
                //请求结束后，数量大于0才允许预加载
                int size = recommendCommodities.size();
                if (size == 0) {
                    swipeTarget.setPreloadEnable(false);
                } else {
                    swipeTarget.setPreloadEnable(true);
                }
                // With needHint set, an empty load-more page shows "no more data", a non-empty one
                // "load completed", and a refresh "refresh completed"; the first load shows none,
                // as neither flag is set.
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
                llEmptyArea.setVisibility(commodityAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);//数据为空时显示
                // The confirm button is hidden while the list is empty, so nothing can be returned
                // from an empty list.
                findViewById(R.id.btn_title_right).setVisibility(commodityAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                needHint = true;
                isLoadMore = false;
                isRefresh = false;
            }
        };
        addRequest(callBack);
        // Only page loads are remembered, so a refresh can drop one that is still in flight.
        if (isLoadMore) pageCall = callBack;
        // The request runs on the io scheduler, and the callback runs on the main thread because
        // it updates views.
        HttpUtil.getUtil().getService(UserService.class)
                .getRecommendCommodity(new SimpleRequest("searchText", searchText).addPair("c", currentIndex).build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend_commodity;
    }
}
