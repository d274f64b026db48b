/*
 * Lets the user pick a place on an AMap map: the first good location fix, and every later camera
 * stop not caused by tapping a list row, becomes the centre of a nearby POI search whose results
 * fill a paged list. The location-source callbacks (activate, onLocationChanged, deactivate) own
 * the location client. changeLocation reverse-geocodes a camera target to learn its city before
 * calling doSearchPoi, and onPoiSearched fills or extends the adapter. These steps share the
 * fields latLng, city and currentPage, so doSearchPoi needs latLng and city set first. The host
 * activity reads the choice through getSelectedLocation and can recentre the map with moveCamera.
 */
package com.rs.yunstone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.LocationAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PickLocationFragment extends BaseFragment implements LocationSource,
        AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    /**
     * Handed in by the map through activate and cleared by deactivate and onDestroy; while it is
     * null, location fixes are ignored.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Centre of the next POI search, set from the first good location fix and then from each
     * successfully reverse-geocoded camera target.
     */
    private LatLng latLng;
    /**
     * City used as the POI search region, set at the same points as latLng.
     */
    private String city;

    private LocationAdapter locationAdapter;

    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query query;
    private ArrayList<PoiItem> poiItems;// poi数据
    /**
     * Zero-based POI page, reset to 0 for each new camera stop and raised by one for each preload.
     */
    private int currentPage = 0;
    /**
     * Set by a list-row tap so that the camera stop it causes does not start a new search; cleared
     * after every camera stop.
     */
    private boolean isItemClick;
    /**
     * Guards the one-time zoom and first search on the first good location fix.
     */
    boolean hasMoveCamera;

    /**
     * Border of the accuracy circle, at alpha 180 of 255; FILL_COLOR uses alpha 10, which leaves
     * the circle almost transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_location, null);
        ButterKnife.bind(this, view);
        // MapView must receive each lifecycle call from the fragment; the overrides below forward
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Detaching the listeners and stopping the client keeps late search or location callbacks
        // from reaching a destroyed fragment.
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(null);
        }
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.setLocationListener(null);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    String searchName;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        aMap = mapView.getMap();
        //设置显示定位按钮 并且可以点击
        UiSettings settings = aMap.getUiSettings();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setMapLanguage(AMap.CHINESE);
        //设置定位监听
        aMap.setLocationSource(this);
        //设置默认定位按钮是否显示
        settings.setMyLocationButtonEnabled(true);
        //显示定位
        aMap.setMyLocationEnabled(true);
        setupLocationStyle();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(final CameraPosition cameraPosition) {
               // A stop caused by a row tap keeps the current list; any other stop, including one
               // from moveCamera, re-runs the search around the new centre.
               if (!isItemClick){
                    changeLocation(cameraPosition);
                }
                isItemClick = false;
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Scrolling near the end asks for the next page of the same search; preloading stays off
        // until the current page answers.
        recyclerView.setOnPreloadListener(new WrapRecyclerView.OnPreloadListener() {
            @Override
            public void onLoad(int headerViewsCount) {
                currentPage++;
                doSearchPoi();
            }
        });
        locationAdapter = new LocationAdapter(mContext, null, new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiItem poiItem) {
                LatLonPoint point = poiItem.getLatLonPoint();
                // Marks the coming camera stop as caused by a tap, so onCameraChangeFinish skips
                // the search and the list stays as it is.
                isItemClick = true;
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(),point.getLongitude())));
            }
        });
        recyclerView.setAdapter(locationAdapter);
    }

    private void changeLocation(final CameraPosition cameraPosition) {
        // Each camera stop gets its own search object, so an answer always belongs to its own
        // request; answers to superseded requests are ignored.
        final GeocodeSearch search = new GeocodeSearch(mContext.getApplicationContext());
        geocodeSearch = search;
        // Resetting here means the search that follows a successful geocode fetches page 0 and
        // replaces the list.
        currentPage = 0;
        double mLontitude = cameraPosition.target.longitude;
        double mLatitude = cameraPosition.target.latitude;
        GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (search != geocodeSearch) {
                    search.setOnGeocodeSearchListener(null);
                    return;
                }
                // Any code other than the success code, or a result without a formatted address,
                // empties the list.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    RegeocodeAddress regeocodeAddress = result != null ? result.getRegeocodeAddress() : null;
                    if (result == null || regeocodeAddress == null || regeocodeAddress.getFormatAddress() == null) {
                        locationFail();
                    } else {
                        // Only a successful lookup moves the search centre; on failure, latLng and
                        // city keep their previous values.
                        city = regeocodeAddress.getCity();
                        latLng = cameraPosition.target;
                        doSearchPoi();
                    }
                } else {
                    locationFail();
                }
                search.setOnGeocodeSearchListener(null);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };
        geocodeSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        LatLonPoint mLatLonPoint = new LatLonPoint(mLatitude, mLontitude);
        // Looks up the address within 200 metres of the target, in AMap coordinates.
        RegeocodeQuery mRegeocodeQuery = new RegeocodeQuery(mLatLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(mRegeocodeQuery);
    }

    private void locationFail() {
        // Passing null clears the list, and the empty-state text takes its place.
        locationAdapter.setData(null);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    private void setupLocationStyle() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));

        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(3); // 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A client is created only once per activation; a second activate call just swaps the
        // listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.setLocationListener(null);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with a non-zero error code is logged and toasted each time it arrives; a good fix
        // always updates the location dot.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                // Only the first good fix zooms to level 18, reports the city to the host activity
                // and runs the first search; later fixes move only the dot.
                if (!hasMoveCamera){
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    hasMoveCamera = true;
                    latLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    city = aMapLocation.getCity();
                    ((PickLocationActivity)getActivity()).setCity(city);
                    doSearchPoi();
                }
            } else {
                String errText = String.format(getString(R.string.locate_fail),aMapLocation.getErrorCode(),aMapLocation.getErrorInfo());
                Log.e("AmapErr",errText);
                toast(errText);
            }
        }
    }

    private void doSearchPoi() {
        tvEmpty.setVisibility(View.GONE);
        // 第一个参数表示搜索关键字，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query = new PoiSearch.Query("", getString(R.string.poi_search_type), city);
        // With 20 items per page and zero-based pages, page 2 holds the 41st to 60th places.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        // Paging is switched off until onPoiSearched decides whether another page may follow.
        recyclerView.setPreloadEnable(false);
        LatLonPoint lp = new LatLonPoint(latLng.latitude, latLng.longitude);

        // Each request gets a new PoiSearch; onPoiSearched tells results apart by comparing their
        // query with the field query.
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        // Restricts results to a 5000-metre circle around the current centre.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置周边搜索的中心点以及区域
        poiSearch.searchPOIAsyn();// 异步搜索

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The success path and the failure path both end the loading state first.
        recyclerView.setLoading(false);
        recyclerView.reset();
        if (!(result != null && result.getQuery() != null)) {// 搜索poi的结果
            toast(String.format(getString(R.string.find_nothing_around), rCode));
            // A failed next page is asked for again on the next scroll; a failed first page
            // leaves paging off.
            if (currentPage > 0) {
                currentPage--;
                recyclerView.setPreloadEnable(true);
            } else {
                recyclerView.setPreloadEnable(false);
            }
            isSearchItem = false;
            return;
        }

        // Answers to an older query are dropped, because query always holds the newest one;
        // isSearchItem is still cleared below.
        if (result.getQuery().equals(query)) {// 是否是同一条
            poiResult = result;
            poiItems = poiResult.getPois();// 取得当前页的poiitem数据
            List<SuggestionCity> suggestionCities = poiResult
                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的建议城市

            if (poiItems != null && poiItems.size() > 0) {
                if (currentPage == 0) {
                    // After moveCamera, the place picked by name is moved to the top so that it
                    // becomes the selected row. For example, a title match at index 3 is removed
                    // and reinserted at 0, shifting items 0 to 2 down by one. With no match, index
                    // 0 is moved onto itself and the order does not change.
                    if (isSearchItem){
                        int selectPosition = 0;
                        for (int i = 0; i < poiItems.size(); i++) {
                            if (poiItems.get(i).getTitle().equals(searchName)){
                                selectPosition = i;
                                break;
                            }
                        }
                        poiItems.add(0,poiItems.remove(selectPosition));
                    }
                    locationAdapter.setData(poiItems);
                    // A fresh list always selects its first row.
                    locationAdapter.setSelectedIndex(0);
                } else {
                    // Later pages are appended to the rows already shown.
                    locationAdapter.addList(poiItems);
                }
                recyclerView.setPreloadEnable(true);
            } else if (suggestionCities != null
                    && suggestionCities.size() > 0) {
                recyclerView.setPreloadEnable(false);
            } else {
                toast(String.format(getString(R.string.find_nothing_around), rCode));
                recyclerView.setPreloadEnable(false);
            }
        }
        isSearchItem = false;

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Returns null until onViewCreated has built the adapter.
     */
    public PoiItem getSelectedLocation() {
        if (locationAdapter != null) {
            return locationAdapter.getSelectedLocation();
        }
        return null;
    }

    boolean isSearchItem = false;
    /**
     * Called by the host to recentre on a picked place. Clearing isItemClick makes the coming
     * camera stop run a search, and isSearchItem with searchName lets the first page put that
     * place on top.
     */
    public void moveCamera(PoiItem poiItem) {
        isSearchItem = true;
        searchName = poiItem.getTitle();
        isItemClick = false;
        LatLonPoint point = poiItem.getLatLonPoint();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(),point.getLongitude())));
    }
}
