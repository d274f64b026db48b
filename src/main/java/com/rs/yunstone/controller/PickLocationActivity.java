/*
 * Lets the user pick a location from a pick fragment, or search for one within a city, and returns
 * the chosen PoiItem as the activity result. The title label tvAction also serves as the mode
 * flag. It reads the "search" string while the search fragment is shown and the "sure" string
 * otherwise, and onClick and sendLocation both branch on it. The pick fragment is created only
 * once location permission is granted. Search mode opens only after setCity has supplied a
 * non-empty city.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.fragment.PickLocationFragment;
import com.rs.yunstone.fragment.SearchLocationFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PickLocationActivity extends BaseActivity {
    private PickLocationFragment pickLocationFragment;
    private SearchLocationFragment searchLocationFragment;
    /**
     * searchBtn opens search mode, while searchBtn2 below either runs the search or confirms the
     * pick, depending on the mode.
     */
    @BindView(R.id.btn_title_right_second)
    View searchBtn;
    @BindView(R.id.btn_title_right)
    View searchBtn2;

    @BindView(R.id.tvAction)
    TextView searchTv;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Passed to the search fragment when it is first created; while it is null or empty, search
     * mode stays closed.
     */
    String city;

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having bound the views, since etSearch is used straight away.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables searchBtn2 only for non-empty text, so an empty box cannot trigger a
                // search. Clearing the box with setText("") also lands here and disables the
                // button.
                boolean isOn2 = editable.length() > 0;
                searchBtn2.setEnabled(isOn2);
            }
        });
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when both permissions are granted. On denial no pick
        // fragment is created, so pickLocationFragment stays null.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            pickLocationFragment = new PickLocationFragment();
                            // commitAllowingStateLoss lets the transaction run even if the grant
                            // arrives after state was saved, at the cost of the change not being
                            // restored.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fl_container, pickLocationFragment).commitAllowingStateLoss();
                        } else {
                            toast(R.string.request_location_permission);
                        }
                    }
                });
    }


    @OnClick({R.id.btn_title_left, R.id.btn_title_right_second, R.id.btn_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // In search mode the back button leaves search mode instead of closing the
                // activity.
                if (searchTv.getText().toString().equals(getString(com.rs.yunstone.R.string.search))) {
                    searchTv.setText(com.rs.yunstone.R.string.sure);
                    etSearch.setText("");
                    // Must come after setText(""), because clearing the text fires
                    // afterTextChanged, which disables searchBtn2.
                    searchBtn2.setEnabled(true);
                    searchBtn.setVisibility(View.VISIBLE);
                    etSearch.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction()
                            .show(pickLocationFragment)
                            .hide(searchLocationFragment).commitAllowingStateLoss();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_title_right_second:
                tabSearchFragment();
                break;
            case R.id.btn_title_right:
                sendLocation();
                break;
        }
    }

    private void tabSearchFragment() {
        // Without a city the search fragment cannot be created, so the button does nothing.
        if (TextUtils.isEmpty(city)) {
            return;
        }
        etSearch.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.GONE);
        searchTv.setText(com.rs.yunstone.R.string.search);
        // Starts disabled because the search box is empty; typing enables it through the text
        // watcher.
        searchBtn2.setEnabled(false);
        // Created once and then reused, so a later setCity does not reach an existing search
        // fragment.
        if (searchLocationFragment == null) {
            searchLocationFragment = SearchLocationFragment.newFragment(city);
        }
        // A fragment can be added to the manager only once, so later visits just show it again.
        if (searchLocationFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .show(searchLocationFragment)
                    .hide(pickLocationFragment).commitAllowingStateLoss();
        } else
            getSupportFragmentManager().beginTransaction()
                    .add(com.rs.yunstone.R.id.fl_container, searchLocationFragment)
                    .hide(pickLocationFragment).commitAllowingStateLoss();
    }

    private void sendLocation() {
        // In search mode this button runs the query typed in the box and stays in search mode
        // instead of returning a result.
        if (searchTv.getText().toString().equals(getString(com.rs.yunstone.R.string.search))) {
            if (searchLocationFragment != null) {
                searchLocationFragment.doSearch(etSearch.getText().toString());
            }
            searchBtn2.setEnabled(true);
            hideKeyBord();
            return;
        }
        // A null fragment (permission denied) or no selection leaves the activity open without
        // setting a result.
        PoiItem poi = pickLocationFragment == null ? null : pickLocationFragment.getSelectedLocation();
        if (poi == null) {
            return;
        }
        // The caller reads the selection from the "LOCATION" extra.
        setResult(RESULT_OK, new Intent().putExtra("LOCATION", poi));
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pick_location;
    }

    /**
     * Leaves search mode the same way the back button does, then moves the pick fragment's camera
     * to poiItem. Both fragments must already exist.
     */
    public void onPoiItemClick(PoiItem poiItem) {
        searchTv.setText(com.rs.yunstone.R.string.sure);
        etSearch.setText("");
        searchBtn2.setEnabled(true);
        searchBtn.setVisibility(View.VISIBLE);
        etSearch.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .show(pickLocationFragment)
                .hide(searchLocationFragment).commitAllowingStateLoss();
        pickLocationFragment.moveCamera(poiItem);
    }
}
