/*
 * Builds a scrolling home page with several sections: an ad carousel, hot stone types, promotions,
 * recommended cases, paged colour grids and a paged recommend list. onViewCreated creates every
 * adapter and listener and then calls loadData. loadDataInterna fetches the page data off the main
 * thread and fills each section on the main thread, hiding a section's views when its list is null
 * or empty. loadRecommendData fetches recommend items by page number, either replacing or
 * extending the list. The fields currentPage, isRefresh, isLoadMore and pageData are shared by the
 * swipe listeners, the event handler and both request callbacks, and the click handlers read
 * pageData.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.ColorAdapter;
import com.rs.yunstone.adapters.DirectCaseAdapter;
import com.rs.yunstone.adapters.DirectColorStoneAdapter;
import com.rs.yunstone.adapters.DirectStoneTypeAdapter;
import com.rs.yunstone.adapters.PromotionsAdapter;
import com.rs.yunstone.adapters.RecommendAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.AdviceCommodityData;
import com.rs.yunstone.model.DirectPageData;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.TopAdvertisingDataInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.view.CircleIndicator;
import com.rs.yunstone.view.LoopViewPagerAdapter;
import com.rs.yunstone.view.MyGridView;
import com.rs.yunstone.view.RequestTouchViewPager;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 	直采页面
 *
 */
public class DirectFragment extends PreloadWebViewFragment {

    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;

    @BindView(R.id.vpAd)
    RequestTouchViewPager vpAd;

    @BindView(R.id.ll_indicators)
    LinearLayout llIndicators;

    @BindView(R.id.rlAd)
    FrameLayout rlAd;

    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;

    @BindView(R.id.recyclerPromotions)
    RecyclerView recyclerPromotions;

    @BindView(R.id.recyclerRecommend)
    MyGridView recyclerRecommend;

    @BindView(R.id.gridStoneType)
    MyGridView gridStoneType;

    @BindView(R.id.iv_openSuperMacroplate)
    ImageView iv_openSuperMacroplate;

    @BindView(R.id.rlCase)
    RecyclerView rlCase;

    @BindView(R.id.vpColor)
    RequestTouchViewPager vpColor;

    @BindView(R.id.tvOne)
    TextView tvOne;

    @BindView(R.id.tvTwo)
    TextView tvTwo;

    @BindView(R.id.tvSymbol)
    TextView tvSymbol;


    @BindView(R.id.flColorContent)
    View flColorContent;

    @BindView(R.id.tvRecommend)
    TextView tvRecommend;

    @BindView(R.id.llRecommend)
    LinearLayout llRecommend;

    @BindView(R.id.vRecommend)
    View vRecommend;

    @BindView(R.id.tvVarieties)
    TextView tvVarieties;

    @BindView(R.id.llVarieties)
    LinearLayout llVarieties;

    @BindView(R.id.vVarieties)
    View vVarieties;


    @BindView(R.id.llPromotions)
    LinearLayout llPromotions;

    @BindView(R.id.vPromotions)
    View vPromotions;


    @BindView(R.id.llMoreCase)
    LinearLayout llMoreCase;

    @BindView(R.id.vMoreCase)
    View vMoreCase;


    @BindView(R.id.llColor)
    LinearLayout llColor;

    @BindView(R.id.vColor)
    View vColor;

    @BindView(R.id.tvEmptyRecommend)
    TextView tvEmptyRecommend;

    @BindView(R.id.swipe_target)
    NestedScrollView nestedScrollView;



    /**
     * Taken from the default display's height in onCreate, in pixels.
     */
    private int mScreenHeight;

    /**
     * Taken from the default display's width in onCreate, in pixels.
     */
    private int mScreenWidth;


    public static DirectFragment newInstance() {
        DirectFragment fragment = new DirectFragment();
        return fragment;
    }

    private LoopViewPagerAdapter<TopAdvertisingDataInfo> mAdPagerAdapter;

    private LoopViewPagerAdapter<List<DirectPageData.ColorClassData>> mColorAdapter;

    private DirectStoneTypeAdapter directStoneTypeAdapter;

    private PromotionsAdapter promotionsAdapter;

    private RecommendAdapter recommendAdapter;

    private ColorAdapter colorAdapter;

    private DirectCaseAdapter directCaseAdapter;

    /**
     * Page number sent as "c" in the recommend request. It is reset to 1 on refresh and
     * incremented before each load-more, and a failed load-more decrements it again.
     */
    private int currentPage = 1;

    /**
     * When true, the next recommend response replaces the list instead of extending it, and
     * loadDataInterna also reloads the recommend list. It starts true, so the first load fills the
     * list from scratch.
     */
    private boolean isRefresh = true;

    /**
     * Lets setUserVisibleHint trigger a load only the first time the fragment becomes visible.
     */
    private boolean hasNotLoadData = true;

    /**
     * Set by the first load-more gesture and cleared only in loadRecommendData, when a refresh
     * follows. While it is set, the 36-item cap is checked.
     */
    private boolean isLoadMore;

    /**
     * Colour pages from the last page response, one list per pager page. getView reads it to
     * decide whether the page labels are shown.
     */
    private List<List<DirectPageData.ColorClassData>> colorData;

    /**
     * Last successful page response. It is null until the first one arrives, which is why the
     * click handlers check for null before opening a page.
     */
    DirectPageData pageData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onRefreshHome receive events posted on the default bus.
        EventBus.getDefault().register(this);

        Display display = mContext.getWindowManager().getDefaultDisplay();
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_direct;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cases scroll horizontally in one row. Each adapter starts with null data and is filled
        // later by the page response.
        directCaseAdapter = new DirectCaseAdapter(mContext, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rlCase.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlCase.setAdapter(directCaseAdapter);
        directCaseAdapter.setOnCheckListener(new DirectCaseAdapter.OnCheckListener() {
            @Override
            public void onCheckChanged() {
                // Opens the classic-case page only when its parameters exist and carry a non-empty
                // webUrl. The code reads pageData directly, so it runs against the last response.
                if(pageData.openClassicCasePars!=null&& !TextUtils.isEmpty(pageData.openClassicCasePars.webUrl)) {
                    startFragment(pageData.openClassicCasePars);
                }
            }
        });
        promotionsAdapter = new PromotionsAdapter(mContext, null);
        recyclerPromotions.setAdapter(promotionsAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPromotions.setLayoutManager(llm);

        recommendAdapter = new RecommendAdapter(mContext, null);
        recyclerRecommend.setAdapter(recommendAdapter);

        colorAdapter = new ColorAdapter(mContext, null);

        directStoneTypeAdapter = new DirectStoneTypeAdapter(mContext, null);
        gridStoneType.setAdapter(directStoneTypeAdapter);

        // Each pager page is one list of colour items shown in a GridView. A recycled page reuses
        // its grid adapter and only swaps the list, so an adapter is created once per page view.
        mColorAdapter = new LoopViewPagerAdapter<List<DirectPageData.ColorClassData>>(vpColor, llIndicators) {

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                List<DirectPageData.ColorClassData> dataList = getItem(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_loop, null);
                }
                GridView gridColor = convertView.findViewById(R.id.gridColor);
                // Spacing is 25/750 of the screen width, using integer division. For example, a
                // 1080-pixel width gives 1080*25/750 = 36 pixels.
                gridColor.setHorizontalSpacing(ScreenUtil.getScreenWidth(mContext)*25/750);
                if (null == gridColor.getAdapter()) {
                    gridColor.setAdapter(new DirectColorStoneAdapter(mContext, dataList));
                } else {
                    ((DirectColorStoneAdapter) gridColor.getAdapter()).setDataList(dataList);
                }


                // The page labels and the separator show only when there are at least two colour
                // pages. A null list or one page hides all three. This runs on every page bind, so
                // the last bind decides.
                if(colorData!=null){
                    if(colorData.size()>=2){
                        tvOne.setVisibility(View.VISIBLE);
                        tvTwo.setVisibility(View.VISIBLE);
                        tvSymbol.setVisibility(View.VISIBLE);
                    }else{
                        tvOne.setVisibility(View.GONE);
                        tvTwo.setVisibility(View.GONE);
                        tvSymbol.setVisibility(View.GONE);


                    }
                }else{
                    tvOne.setVisibility(View.GONE);
                    tvTwo.setVisibility(View.GONE);
                    tvSymbol.setVisibility(View.GONE);

                }


                return convertView;
            }
        };
        // This sets the pager's single legacy listener, while mColorAdapter is added to the
        // listener list below, so both receive scroll callbacks.
        vpColor.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("position","position"+position+"positionOffset:"+positionOffset+"positionOffsetPixels"+positionOffsetPixels);
                // Position 1 styles tvOne as active and position 2 styles tvTwo as active. Any
                // other position leaves the current styles unchanged.
                if(position==1){
                    tvOne.setTextColor(getResources().getColor(R.color.title_bar_text_color));
                    tvTwo.setTextColor(getResources().getColor(R.color.tab_normal_color));
                    // setTextSize with a plain float uses sp, so the active label is 14sp and the
                    // other is 10sp.
                    tvOne.setTextSize(14);
                    tvTwo.setTextSize(10);

                }else if(position==2){
                    tvTwo.setTextColor(getResources().getColor(R.color.title_bar_text_color));
                    tvOne.setTextColor(getResources().getColor(R.color.tab_normal_color));
                    tvTwo.setTextSize(14);
                    tvOne.setTextSize(10);

                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mColorAdapter.setmIndicatorShape(new CircleIndicator(R.drawable.selector_indicator2));
        // The colour pager stops at its ends instead of wrapping around.
        mColorAdapter.setLoopEnable(false);
        vpColor.addOnPageChangeListener(mColorAdapter);
        // Keeps up to three pages on each side of the current one alive, so their grids are not
        // rebuilt while swiping.
        vpColor.setOffscreenPageLimit(3);
        vpColor.setAdapter(mColorAdapter);

        // The colour area's height is 400/750 of the screen width. For example, a 1080-pixel width
        // gives 1080*400/750 = 576 pixels.
        int height = ScreenUtil.getScreenWidth(mContext) * 400 / 750;
        setViewHeight(flColorContent, height);

        // Each ad page's view is cast to ImageView and loads imgPath. A tap opens the ad's
        // WindowParams only when they exist and have a non-empty webUrl. This adapter is given the
        // same llIndicators container as the colour adapter.
        mAdPagerAdapter = new LoopViewPagerAdapter<TopAdvertisingDataInfo>(vpAd, llIndicators) {

            @Override
            protected void initView(View view, final TopAdvertisingDataInfo dataInfo) {
                ImageView imageView = (ImageView) view;
                ImageLoaderUtil.loadSimple(mContext, dataInfo.imgPath, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dataInfo.WindowParams!=null&&!TextUtils.isEmpty(dataInfo.WindowParams.webUrl)){
                            startFragment(dataInfo.WindowParams);
                        }
                    }
                });
            }
        };
        vpAd.addOnPageChangeListener(mAdPagerAdapter);
        // Keeps one ad page on each side alive.
        vpAd.setOffscreenPageLimit(1);
        vpAd.setAdapter(mAdPagerAdapter);

        // A pull-to-refresh starts again from page 1. Because isRefresh is set, loadDataInterna
        // also reloads and replaces the recommend list.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                currentPage = 1;
                loadDataInterna();
            }
        });
        // The page number is raised before the request. If the request fails, _onError lowers it
        // again so the next gesture asks for the same page.
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore=true;
                isRefresh=false;
                currentPage++;
                loadRecommendData();
            }
        });
        // The first load runs as soon as the views and adapters exist.
        loadData();
    }

    /**
     * App posts this when a push asks for the home page to be refreshed: reload it from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHome(Events.RefreshHomeEvent event) {
        // Same reset as a pull-to-refresh: isRefresh and page 1 make loadDataInterna replace the
        // recommend list too.
        isRefresh = true;
        currentPage = 1;
        loadDataInterna();
    }

    /**
     * Looks for an AdFragment among the activity's fragments. When there is none, or
     * AdFragment.instatnce is null, a progress dialog is shown and SD card permission is
     * requested. The page data loads in either case.
     */
    private void loadData() {
        boolean isLoadAd = false;
        List<Fragment> fragmentss = getActivity().getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentss.size(); i++) {
            if (fragmentss.get(i) instanceof AdFragment) {//找到对应的fragment
                isLoadAd = true;
                break;
            }
        }
        if (!isLoadAd || AdFragment.instatnce == null) {
            showProgressDialog();
            ((BaseActivity) mContext).requestSdCardPermission();
        }
        loadDataInterna();

    }

    /**
     * hasNotLoadData is not cleared by loadData, so the first visible call here loads the page
     * data again, after the load started in onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hasNotLoadData) {
                hasNotLoadData = false;
                loadDataInterna();
            }
        }
    }

    /**
     * When isRefresh is set, the recommend list is requested first, using the currentPage already
     * set by the caller. The page data request then runs on its own.
     */
    private void loadDataInterna() {
        if(isRefresh){
            loadRecommendData();
        }
        CallBack<DirectPageData> callBack = new CallBack<DirectPageData>() {
            @Override
            public void _onError(String msg) {
                // A failed page request stops the refresh spinner, closes the progress dialog and
                // shows the error text. The sections keep whatever they showed before.
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(msg);
            }
            @Override
            public void onNext(DirectPageData pageData) {
                ///加载完数据填充数据
                DirectFragment.this.pageData=pageData;
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                if (pageData.topAdvertisingData != null) {
                    // Ads are sorted by ascending seq. For example, seq values 3, 1, 2 become 1,
                    // 2, 3. Collections.sort is stable, so ads with equal seq keep the order the
                    // server sent.
                    Collections.sort(pageData.topAdvertisingData, new Comparator<TopAdvertisingDataInfo>() {
                        @Override
                        public int compare(TopAdvertisingDataInfo lhs, TopAdvertisingDataInfo rhs) {
                            if (lhs.seq > rhs.seq)
                                return 1;
                            else if (lhs.seq == rhs.seq)
                                return 0;
                            return -1;
                        }
                    });
                }

                if (pageData.topAdvertisingData != null && pageData.topAdvertisingData.size() != 0) {
                    rlAd.setVisibility(View.VISIBLE);
                }else{
                    rlAd.setVisibility(View.GONE);
                }

                // The open button is hidden for a shop level of 600 or above. A level of 599 shows
                // it, and 600 hides it.
                if(pageData.shopInfomationData.shopLevel>=600){
                    iv_openSuperMacroplate.setVisibility(View.GONE);
                }else{
                    iv_openSuperMacroplate.setVisibility(View.VISIBLE);

                }

                // Set after sorting, so the carousel shows the ads in seq order.
                mAdPagerAdapter.setList(pageData.topAdvertisingData);

                directStoneTypeAdapter.setDataList(pageData.hotStoneData);

                // A section's content, header row and divider are hidden or shown together when
                // its list is null or empty. The same rule applies to promotions, cases and
                // colours below.
                gridStoneType.setVisibility(pageData.hotStoneData == null||pageData.hotStoneData.size() == 0?View.GONE:View.VISIBLE);
                llVarieties.setVisibility(pageData.hotStoneData == null||pageData.hotStoneData.size() == 0?View.GONE:View.VISIBLE);
                vVarieties.setVisibility(pageData.hotStoneData == null||pageData.hotStoneData.size() == 0?View.GONE:View.VISIBLE);


                promotionsAdapter.setData(pageData.specialOfferData);
                recyclerPromotions.setVisibility(pageData.specialOfferData == null||pageData.specialOfferData.size() == 0?View.GONE:View.VISIBLE);
                llPromotions.setVisibility(pageData.specialOfferData == null||pageData.specialOfferData.size() == 0?View.GONE:View.VISIBLE);
                vPromotions.setVisibility(pageData.specialOfferData == null||pageData.specialOfferData.size() == 0?View.GONE:View.VISIBLE);


                directCaseAdapter.setData(pageData.recmCaseData);
                rlCase.setVisibility(pageData.recmCaseData == null||pageData.recmCaseData.size() == 0?View.GONE:View.VISIBLE);

                llMoreCase.setVisibility(pageData.recmCaseData == null||pageData.recmCaseData.size() == 0?View.GONE:View.VISIBLE);
                vMoreCase.setVisibility(pageData.recmCaseData == null||pageData.recmCaseData.size() == 0?View.GONE:View.VISIBLE);

                // Stored in the field as well, so the colour pager's getView can read the page
                // count when it binds pages.
                colorData=pageData.getColorData();

                mColorAdapter.setList(colorData);
                vpColor.setVisibility(colorData == null||colorData.size() == 0?View.GONE:View.VISIBLE);
                llColor.setVisibility(colorData == null||colorData.size() == 0?View.GONE:View.VISIBLE);
                vColor.setVisibility(colorData == null||colorData.size() == 0?View.GONE:View.VISIBLE);
            }
        };
        // The callback is registered through addRequest before the subscription starts.
        addRequest(callBack);
        // The request runs on an IO thread, and Transformer is applied through flatMap. Results
        // come back on the main thread, so the callback can touch the views.
        HttpUtil.getUtil().getService(HomeService.class)
                .GetHomePageData(
                        new SimpleRequest()
                                .build()
                )
                .flatMap(new Transformer<DirectPageData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    /**
     * Changes the existing layout params in place, so the view must already have them, as views
     * inflated inside a parent do. requestLayout makes the new height take effect.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.requestLayout();
    }

    /**
     * Each "more" link opens the matching page from the last response. Before the first successful
     * load, these taps do nothing.
     */
    @OnClick({R.id.iv_openSuperMacroplate, R.id.tvMorePromotions, R.id.tvMoreVarieties, R.id.tvMoreCase})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvMoreVarieties:
                if(pageData!=null){
                    startFragment(pageData.openHotStonePars);
                }
                break;
            case R.id.tvMorePromotions:
                if(pageData!=null){
                    startFragment(pageData.openSpecialOfferPars);
                }
                break;
            case R.id.tvMoreCase:
                if(pageData!=null){
                    startFragment(pageData.openClassicCasePars);
                }
                break;
            case R.id.iv_openSuperMacroplate:
                // A signed-out user is sent to the login page after a delayed event is marked with
                // 5, and this tap opens nothing further.
                if(!User.isLogin()){
                    ClickEventDispatcher.markDelayEventObj(5);
                    openLoginPage();
                    return;
                }
                // When the dispatcher reports true, the tap stops here without opening the page.
                if (ClickEventDispatcher.handlerClickEventContinuous())
                    return;
               if(pageData!=null){
                   startFragment(pageData.openSuperMacroplatePars);
               }
                break;
        }
    }




    private void loadRecommendData() {
        // Once a load-more has run, isLoadMore stays set until a refresh, and further loads stop
        // when the list holds 36 or more items. Paging and the load-more gesture are switched off
        // and the end text is shown. If each response holds 10 items, pages 1 to 3 give 30, page 4
        // brings the list to 40, and the next load-more ends here without a request.
        if (isRefresh && isLoadMore) {
            // A refresh after earlier load-mores clears the flag and turns the load-more gesture
            // back on, since the 36-item cap may have turned it off.
            isLoadMore = false;
            swipeLayout.setLoadMoreEnabled(true);
        }
        // _onError uses this snapshot, taken when the request starts. onNext reads isRefresh as it
        // is when the response arrives.
        final boolean refreshing = isRefresh;
        if(isLoadMore&&recommendAdapter.getCount()>=36){
            swipeLayout.setLoadingMore(false);
            swipeLayout.setLoadMoreEnabled(false);
            tvEmptyRecommend.setVisibility(View.VISIBLE);
            return;
        }
        CallBack<List<AdviceCommodityData>> callBack = new CallBack<List<AdviceCommodityData>>() {
            @Override
            public void _onError(String msg) {
                // Only a failed load-more lowers the page number. For example, a failure while
                // asking for page 3 sets currentPage back to 2, so the next gesture asks for 3
                // again. The header stays visible only if the list already has items.
                swipeLayout.setLoadingMore(false);
                if (!refreshing) {
                    currentPage--;
                }
                if(recommendAdapter.getCount()==0){
                    llRecommend.setVisibility(View.GONE);
                }else {
                    llRecommend.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNext(List<AdviceCommodityData> recommendDataList) {
                swipeLayout.setLoadingMore(false);
                // A refresh replaces the list, and a load-more appends to it.
                if (isRefresh) {
                    recommendAdapter.setDataList(recommendDataList);
                } else {
                    recommendAdapter.addData(recommendDataList);
                }
                // The end text shows when a response is null or empty, or when the list has
                // reached 36 items. Otherwise it is hidden.
                if(recommendDataList ==null||recommendDataList.isEmpty() ||recommendAdapter.getCount()>=36){
                    tvEmptyRecommend.setVisibility(View.VISIBLE);

                }else{
                    tvEmptyRecommend.setVisibility(View.GONE);
                }
                // The recommend header and divider are hidden whenever the list is empty after the
                // response.
                if(recommendAdapter.getCount()==0){
                    llRecommend.setVisibility(View.GONE);
                    vRecommend.setVisibility(View.GONE);
                }else {
                    llRecommend.setVisibility(View.VISIBLE);
                    vRecommend.setVisibility(View.VISIBLE);
                }
            }
        };
        addRequest(callBack);
        // Sends officeCode as an empty string, ps as 10 and c as currentPage. The response goes
        // through Transformer and is delivered on the main thread.
        HttpUtil.getUtil().getService(HomeService.class)
                .getGuessYouLike(
                        new SimpleRequest("officeCode", "")
                                .addPair("ps", 10)
                                .addPair("c", currentPage)
                                .build())
                .flatMap(new Transformer<List<AdviceCommodityData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }




}
