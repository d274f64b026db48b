/*
 * Runs AMap keyword place searches inside the city stored in the arguments and pages their results
 * into a list. doSearch resets to page 0, and the list's preload callback asks for the next page.
 * Both go through search, which replaces the shared query field and turns preload off until
 * onPoiSearched answers. onPoiSearched replaces the list on page 0, appends to it, or rolls back a
 * failed page, and tapping an item hands it to the host PickLocationActivity. doSearch needs
 * onViewCreated to have run first, because search uses the list.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.LocationAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.List;

/**
 * Keyword search for places in the city of the map picker. A tapped result goes back to
 * PickLocationActivity, which moves the map to it.
 */
public class SearchLocationFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener {

    private WrapRecyclerView recyclerView;
    private LocationAdapter locationAdapter;
    private PoiSearch.Query query;
    private String keyword;
    /**
     * Index of the page being requested; 0 is the first page and means the answer replaces the
     * list.
     */
    private int currentPage = 0;

    /**
     * The city is required, since search reads it from the arguments on every request.
     */
    public static SearchLocationFragment newFragment(String city) {
        SearchLocationFragment fragment = new SearchLocationFragment();
        Bundle args = new Bundle();
        args.putString("city", city);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        locationAdapter = new LocationAdapter(mContext, null, new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiItem poiItem) {
                ((PickLocationActivity) getActivity()).onPoiItemClick(poiItem);
            }
        });
        recyclerView.setAdapter(locationAdapter);
        recyclerView.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int headerViewsCount) {
                // The page advances before the request, and onPoiSearched undoes this if the
                // answer is null.
                currentPage++;
                search();
            }
        });
    }

    /**
     * Starts a new search from the first page.
     */
    public void doSearch(String keyword) {
        this.keyword = keyword;
        currentPage = 0;
        search();
    }

    private void search() {
        // A new Query object is made each time, so an answer can be matched to the latest request
        // by comparing it with this field.
        query = new PoiSearch.Query(keyword, "", getArguments().getString("city"));
        query.setPageSize(20);
        query.setPageNum(currentPage);
        // Preload stays off while a page is pending, so further scrolling cannot start an
        // overlapping request.
        recyclerView.setPreloadEnable(false);
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Loading is cleared for every answer, including ones later dropped as stale.
        recyclerView.setLoading(false);
        if (result == null) {
            // Example: if page 2 fails, currentPage returns to 1 and preload is back on, so the
            // next scroll asks for page 2 again. A failed first page empties the list instead.
            if (currentPage > 0) {
                currentPage--;
                recyclerView.setPreloadEnable(true);
                // The failed page's scroll range is forgotten, so scrolling there asks for it again.
                recyclerView.reset();
            } else {
                locationAdapter.setData(null);
            }
            toast(String.format(getString(R.string.find_nothing_around), rCode));
            return;
        }
        // Answers to an older search are dropped.
        if (result.getQuery() == null || !result.getQuery().equals(query)) {
            return;
        }
        List<PoiItem> poiItems = result.getPois();
        // An empty later page leaves preload off, so paging stops after the last non-empty page.
        if (poiItems == null || poiItems.isEmpty()) {
            if (currentPage == 0) {
                locationAdapter.setData(null);
                toast(String.format(getString(R.string.find_nothing_around), rCode));
            }
            return;
        }
        // Page 0 replaces whatever an earlier keyword left, and later pages add to it.
        if (currentPage == 0) {
            locationAdapter.setData(poiItems);
        } else {
            locationAdapter.addList(poiItems);
        }
        recyclerView.setPreloadEnable(true);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
