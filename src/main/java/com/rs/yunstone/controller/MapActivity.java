package com.rs.yunstone.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.model.Location;

/**
 * Shows a location sent in chat (the "LOCATION" extra) on the map, with a marker and its address.
 */
public class MapActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = findViewById(R.id.mapView);
        // The MapView needs every lifecycle call, starting with this one.
        mapView.onCreate(savedInstanceState);
        Location location = (Location) getIntent().getSerializableExtra("LOCATION");
        if (location == null) {
            return;
        }
        TextView tvAddress = findViewById(R.id.tvAddress);
        tvAddress.setText(location.address);
        if (!TextUtils.isEmpty(location.des)) {
            tvAddress.append("\n" + location.des);
        }
        LatLng latLng = new LatLng(location.latitude, location.longitude);
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(latLng).title(location.address).snippet(location.des));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
