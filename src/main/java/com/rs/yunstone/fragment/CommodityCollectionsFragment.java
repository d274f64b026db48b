/*
 * Shows the user's collected commodities as a list, fetched from the user service twenty at a time
 * with type "Commodity". Every page, the first included, is appended to the adapter. A preload
 * near the end of the list raises currentPage and loads the next page. The preload listener and
 * the callback share currentPage, which is lowered again when a request fails.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.CollectionsAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.CommodityCollection;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 商品收藏 */
public class CommodityCollectionsFragment extends BaseFragment {
    WrapRecyclerView recyclerView;
    private CollectionsAdapter collectionsAdapter;
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_collections, null);
    }

    @Override
    public void onViewCreated(View viewRoot, Bundle savedInstanceState) {
        recyclerView = viewRoot.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        collectionsAdapter = new CollectionsAdapter(mContext, null);
        recyclerView.setAdapter(new SlideInBottomAnimationAdapter(collectionsAdapter));
        recyclerView.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int page) {
                // Each preload asks for the page after the last one requested.
                currentPage++;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        CallBack<List<CommodityCollection>> request = new CallBack<List<CommodityCollection>>() {
            @Override
            public void _onError(String message) {
                toast(message);
                // A failed page is rolled back, so if page 2 fails, currentPage returns to 1 and
                // the next preload asks for page 2 again. Page 1 is never rolled back.
                if (currentPage > 1) currentPage--;
                recyclerView.reset();
                recyclerView.setLoading(false);
            }

            @Override
            public void onNext(List<CommodityCollection> commodityCollections) {
                // Any page whose size is not exactly 20, such as 13 items, is treated as the last
                // one and stops further preloading.
                if (commodityCollections.size() != 20) {
                    recyclerView.setPreloadEnable(false);
                }
                collectionsAdapter.addList(commodityCollections);
                recyclerView.setLoading(false);
            }
        };
        // Sends a page size of 20 as "ps", the page index as "c" and the collection type; the
        // callback runs on the main thread.
        HttpUtil.getUtil().getService(UserService.class)
                .getUserCommodityCollections(new SimpleRequest("ps", 20)
                        .addPair("c", currentPage)
                        .addPair("type", "Commodity")
                        .build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }
}
