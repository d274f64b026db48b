/*
 * Paged list of credit score deductions. onViewCreated builds the list, its adapter and the swipe
 * layout, then loads page 1. A pull refresh resets to page 1 and loading more moves one page on,
 * both through loadData. loadData posts the page number and size; its callback replaces or extends
 * the adapter's rows, rolls the page back on failure, and toggles loading more and the empty area.
 * request and sign are the two overridable points for fetching other records and prefixing their
 * points differently.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.RSRAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.CreditService;
import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.CreditDetail;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扣除明细: the credit score deductions, 20 a page, refreshed by a pull and extended by loading
 * more.
 */
public class DeductionDetailsFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

    private SwipeToLoadLayout swipeLayout;
    private View tvEmpty;
    private DetailAdapter adapter;
    /**
     * The page the next request asks for. It starts at 1 and is the only paging state, shared by
     * the refresh, load-more and error paths.
     */
    private int currentPage = 1;

    public static DeductionDetailsFragment newInstance() {
        return new DeductionDetailsFragment();
    }

    /**
     * The only fetch loadData makes, so overriding this changes the source without touching the
     * paging.
     */
    protected Observable<BaseResult<List<CreditDetail>>> request(RequestBody body) {
        return HttpUtil.getUtil().getService(CreditService.class).getDeductionDetails(body);
    }

    /**
     * Put before each record's points.
     */
    protected String sign() {
        return "-";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvEmpty = view.findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, which makes the callback replace the list
                // instead of appending to it.
                currentPage = 1;
                loadData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // The page is captured so the callback acts on the page it asked for, even if currentPage
        // has moved by the time the reply arrives.
        final int page = currentPage;
        CallBack<List<CreditDetail>> callBack = new CallBack<List<CreditDetail>>() {
            @Override
            public void _onError(String error) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // A failed load-more undoes its increment: if page 2 fails, currentPage goes back
                // to 1 and the next load-more asks for page 2 again. A failed page 1 leaves
                // currentPage at 1.
                if (page > 1) currentPage--;
                toast(error);
            }

            @Override
            public void onNext(List<CreditDetail> list) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                if (page == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addList(list);
                }
                // Loading more stays on only after a full page: 20 rows enable it, while 13 rows
                // or none turn it off. When the last page holds exactly 20 rows, one more load
                // returns fewer and turns it off then.
                swipeLayout.setLoadMoreEnabled(list != null && list.size() == PAGE_SIZE);
                // Checked on the adapter after the update, so a later page arriving empty does not
                // show the empty area while earlier rows remain.
                tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        addRequest(callBack);
        // The body sends the page as "c" and the page size as "ps". Transformer turns the result
        // wrapper into the plain list the callback takes. The call runs on an io thread and the
        // callback on the main thread, where it updates views.
        request(new SimpleRequest("c", page).addPair("ps", PAGE_SIZE).build())
                .flatMap(new Transformer<List<CreditDetail>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private class DetailAdapter extends RSRAdapter<CreditDetail, DetailAdapter.VH> {

        DetailAdapter() {
            super(mContext, null);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_credit_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            CreditDetail detail = getItem(position);
            holder.tvTitle.setText(detail.title);
            holder.tvTime.setText(detail.createTime);
            // The sign is joined to the score as text, so a score of 5 shows as "-5".
            holder.tvScore.setText(sign() + detail.score);
        }

        class VH extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvTime;
            TextView tvScore;

            VH(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvScore = itemView.findViewById(R.id.tvScore);
            }
        }
    }
}
