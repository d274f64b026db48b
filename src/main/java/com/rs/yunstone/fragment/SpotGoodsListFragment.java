package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.rs.yunstone.http.SimpleRequest;

/**
 * 现货列表: the stones in stock, at the "location" given (all of them when it is empty), listed as
 * the jade list does.
 */
public class SpotGoodsListFragment extends JadeListFragment {

    public static SpotGoodsListFragment newFragment(String location) {
        SpotGoodsListFragment fragment = new SpotGoodsListFragment();
        Bundle args = new Bundle();
        args.putString("location", location);
        fragment.setArguments(args);
        return fragment;
    }

    private String getLocation() {
        String location = getArguments() == null ? null : getArguments().getString("location");
        return location == null ? "" : location;
    }

    @Override
    protected String getTitle() {
        return TextUtils.isEmpty(getLocation()) ? "现货" : "现货（" + getLocation() + "）";
    }

    @Override
    protected SimpleRequest buildRequest(int page) {
        return new SimpleRequest("c", page).addPair("ps", PAGE_SIZE).addPair("type", "SpotGoods")
                .addPair("location", getLocation());
    }
}
