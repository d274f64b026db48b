/*
 * Shows a paged list of stones from HomeService.loadStone, chosen by the request that buildRequest
 * makes. onViewCreated wires the title bar, the list and the swipe layout, then loads page 1
 * behind a progress dialog. A pull sets currentPage to 1 and a load-more raises it by one, both
 * before loadData runs. loadData fixes the page it asked for, so its callback knows whether to
 * replace the rows or append to them and, on failure, whether to step currentPage back. Tapping a
 * row opens that stone's windowParams.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.RSRAdapter;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.StoneData;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 玉石列表: the jade stones of loadStone, 20 a page, refreshed by a pull and extended by loading
 * more. A tapped stone opens its window.
 */
public class JadeListFragment extends PreloadWebViewFragment {

    /**
     * Sent as the page size and also used to find the end: a page with fewer rows than this turns
     * load-more off.
     */
    protected static final int PAGE_SIZE = 20;

    private SwipeToLoadLayout swipeLayout;
    private StoneAdapter adapter;
    /**
     * 1-based page of the last load asked for; it changes before the request is sent, not when the
     * answer arrives.
     */
    private int currentPage = 1;

    public static JadeListFragment newFragment() {
        return new JadeListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_stone_list;
    }

    protected String getTitle() {
        return "玉石";
    }

    /**
     * The request for one page of the list.
     */
    protected SimpleRequest buildRequest(int page) {
        // Each page sends the page number, ps and a fixed type; being protected, this and getTitle
        // can be overridden to list other stones on the same screen.
        return new SimpleRequest("c", page).addPair("ps", PAGE_SIZE).addPair("type", "Jade");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initTitleBar(view.findViewById(R.id.title_bar));
        ((TextView) view.findViewById(R.id.tv_title)).setText(getTitle());
        view.findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole activity, not only this fragment.
                mContext.finish();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StoneAdapter();
        recyclerView.setAdapter(adapter);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        // Only this first load shows the dialog; refresh and load-more rely on the swipe layout's
        // own indicators.
        showProgressDialog();
        loadData();
    }

    private void loadData() {
        // Copied now so the callback tests the page of this request, even if a pull or load-more
        // changes currentPage before the answer comes.
        final int page = currentPage;
        CallBack<List<StoneData>> callBack = new CallBack<List<StoneData>>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                // Both indicators are reset, since either gesture may have started the load.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // The failed page is asked for again by the next load.
                if (page > 1) currentPage--;
                toast(error);
            }

            @Override
            public void onNext(List<StoneData> list) {
                dismissProgressDialog();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // Page 1 replaces the rows and later pages append. Example: a load-more from page
                // 2 asks for page 3; 20 rows are appended and load-more stays on, while 7 rows are
                // appended and turn it off, as does a null list.
                if (page == 1) {
                    adapter.setData(list);
                } else {
                    adapter.addList(list);
                }
                // A short page is the last one.
                swipeLayout.setLoadMoreEnabled(list != null && list.size() == PAGE_SIZE);
            }
        };
        addRequest(callBack);
        // The request runs on an io thread and the answer reaches the callbacks on the main
        // thread, where they touch views; it passes through Transformer first.
        HttpUtil.getUtil().getService(HomeService.class)
                .loadStone(buildRequest(page).build())
                .flatMap(new Transformer<List<StoneData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leaves the activity unless the base handler set superHasConsume.
        if (!superHasConsume) mContext.finish();
    }

    private class StoneAdapter extends RSRAdapter<StoneData, StoneAdapter.VH> {

        StoneAdapter() {
            // Starts with no rows; the first answer fills it through setData.
            super(mContext, null);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_stone, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            final StoneData stone = getItem(position);
            ImageLoaderUtil.load(context, stone.imgPath, R.drawable.default_image_holder, holder.ivCover);
            holder.tvTitle.setText(stone.title);
            holder.tvPrice.setText(stone.price);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without windowParams ignore taps; the listener is set again on each
                    // bind, so a recycled row opens the stone it now shows.
                    if (stone.windowParams != null) startFragment(stone.windowParams);
                }
            });
        }

        class VH extends RecyclerView.ViewHolder {
            ImageView ivCover;
            TextView tvTitle;
            TextView tvPrice;

            VH(View itemView) {
                super(itemView);
                ivCover = itemView.findViewById(R.id.ivCover);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvPrice = itemView.findViewById(R.id.tvPrice);
            }
        }
    }
}
