/*
 * Shows a paged, two-column grid of cases fetched from HomeService.getThirdData, narrowed by four
 * filter categories and a search term that are all sent with each page request. Typing in the
 * title search box schedules a suggestion lookup through a weakly held Handler, so only text left
 * unchanged for 500 ms is looked up. The filter popup holds a ViewPager of four pages that is
 * built the first time it opens and filled from StoneFilterData, which is fetched once the view is
 * created. Filter taps, searches, pull-to-refresh, load-more, preloading and login events all set
 * the page number and the isRefresh/isLoadMore/needHint flags, then call refreshData. Its callback
 * reads those flags to decide whether to append or replace the list and which toast to show.
 */
package com.rs.yunstone.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.AutoCompleteAdapter;
import com.rs.yunstone.adapters.CaseAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.CaseDataInfo;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.StoneFilterData;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.view.FlowLayout;
import com.rs.yunstone.view.LSProgressView2;
import com.rs.yunstone.view.PreloadListView;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.viewholders.CaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdFragment extends BaseFragment {
    @BindView(R.id.llTypeLayout)
    View llTypeLayout;
    @BindView(R.id.tvClassify)
    TextView tvClassify;
    @BindView(R.id.tvSpace)
    TextView tvSpace;
    @BindView(R.id.tvDecorateStyle)
    TextView tvDecorateStyle;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.ivEmpty)
    View ivEmpty;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.swipe_target)
    PreloadListView swipeTarget;

    @BindView(R.id.shadow)
    View shadow;

    /**
     * 当前的页码
     */
    private int currentPage = 1;
    /**
     * 是否是加载更多
     */
    private boolean isLoadMore = false;
    /**
     * 是否是刷新
     */
    private boolean isRefresh = false;
    /**
     * 适配器
     */
    private CaseAdapter adapter = null;
    /**
     * 是否还未加载过数据
     */
    private boolean hasNotLoadData = true;

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    public static ThirdFragment newInstance() {
        return new ThirdFragment();
    }

    @BindView(R.id.tv_title)
    AutoCompleteTextView etSearchView;
    @BindView(R.id.btn_title_right)
    View vSearchBtn;
    /**
     * Suggestion adapter for the search box. It is reset before each text change and refilled by
     * getAssociateData.
     */
    private AutoCompleteAdapter completeAdapter;
    /**
     * Delays suggestion lookups; message 10 carries the trimmed text to look up.
     */
    Handler handler;
    /**
     * Sent as "searchtext" with every page request. afterTextChanged also updates it, so a refresh
     * or filter change uses whatever is currently typed, even if search was never pressed.
     */
    private String searchText;//搜索的词

    /**
     * Fetches suggestion words for content and shows them in the search box's drop-down. It is
     * called only from Handler after the 500 ms typing pause.
     */
    private void getAssociateData(final String content) {
        CallBack<List<String>> callBack = new CallBack<List<String>>() {
            @Override
            public void _onError(String message) {
                toast(message);
            }

            @Override
            public void onNext(List<String> strings) {
                // Drops the response if the box text has changed since the request was made, so a
                // slow reply for "ab" cannot overwrite suggestions for "abc".
                if (!content.equals(etSearchView.getText().toString().trim())) {
                    return;
                }
                // The adapter is loaded first and then filtered against the same text, which is
                // how the drop-down is told to show the new words.
                completeAdapter.reset(strings);
                completeAdapter.getFilter().filter(content, etSearchView);
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(HomeService.class)
                .getAssociateData(new SimpleRequest("words", content).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife then binds every @BindView field from this view,
        // and the later setup code needs those fields.
        View view = inflater.inflate(R.layout.fragment_application, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits until the fragment is first visible, not until view creation.
        if (isVisibleToUser) {
            if (hasNotLoadData) {
                hasNotLoadData = false;
                showProgressDialog();
                refreshData();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view.findViewById(R.id.title_bar));
        handler = new Handler(this);
        adapter = new CaseAdapter(mContext, null);
        swipeTarget.setAdapter(new SlideInBottomAnimationAdapter(adapter));
        swipeTarget.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        //case 点击事件
        adapter.setOnItemClickListener(new CaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final CaseViewHolder holder, CaseDataInfo info) {
                // Builds the cover's on-screen rectangle and a target rectangle that is full
                // screen width, starts below the title bar, and keeps the cover's aspect ratio.
                // For example, a 300x200 cover on a 1080 px screen with a 150 px title bar gives
                // toY = 200*1080/300 + 150 = 870.
                int[] temp = new int[2];
                holder.ivProjectCover.getLocationOnScreen(temp);
                Rect rect = new Rect(temp[0], temp[1], temp[0] + holder.ivProjectCover.getWidth(), temp[1] + holder.ivProjectCover.getHeight());
                int titleHeight = titleBar.getHeight();
                int screenWidth = ScreenUtil.getScreenWidth(mContext),
                        toY = rect.height() * screenWidth / rect.width() + titleHeight;
                Rect temp_TargetRect = new Rect(0, titleHeight, screenWidth, toY);
                FloatingCaseFragment.newFragment(holder.ivProjectCover.getDrawable(),
                        rect, temp_TargetRect,
                        info).show(mContext.getSupportFragmentManager(), "");
            }
        });
        //刷新加载
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads page 1 and replaces the list.
                isLoadMore = false;
                isRefresh = true;
                currentPage = 1;
                refreshData();
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page and appends it. If that request fails, the page
                // number is taken back.
                isLoadMore = true;
                isRefresh = false;
                currentPage++;
                refreshData();
            }
        });

        swipeLayout.setOnSwipeTouchListener(new SwipeToLoadLayout.OnSwipeTouchListener() {
            @Override
            public void onTouch() {
                // Any swipe gesture on the list hides the soft keyboard.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideKeyBord();
                }
            }
        });

        swipeTarget.setOnPreloadListener(new PreloadListView.OnPreloadListener() {
            @Override
            public void onLoad(int requestIndex) {
                Logger.e("requestIndex=" + requestIndex);
                //预加载更多数据
                currentPage++;
                isRefresh = false;
                isLoadMore = true;
                // Clearing needHint silences the result toast for this background preload. A
                // successful load sets it back to true.
                needHint = false;
                refreshData();
            }
        });

        //请求筛选数据
        getFilterData();

        completeAdapter = new AutoCompleteAdapter(mContext, -1);
        completeAdapter.setTextView(etSearchView);
        etSearchView.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        etSearchView.setDropDownAnchor(R.id.btn_title_area);
        // A threshold of 1 lets a single typed character show suggestions.
        etSearchView.setThreshold(1);
        etSearchView.setAdapter(completeAdapter);
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Old suggestions are cleared before each edit so words for the previous text are
                // not offered for the new text.
                completeAdapter.reset(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据编辑框是否有内容，设置搜索按钮是否显示
                vSearchBtn.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                String content = etSearchView.getText().toString().trim();
                searchText = content;
                // Removing the pending message before posting a new one restarts the 500 ms wait
                // on every keystroke, so typing "abc" quickly sends one lookup for "abc" instead
                // of three.
                handler.removeMessages(10);
                handler.sendMessageDelayed(handler.obtainMessage(10, content), 500);
            }
        });
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = etSearchView.getText().toString().trim();
                // An empty search just closes the keyboard. The action is still consumed, so the
                // IME does not handle it.
                if (TextUtils.isEmpty(content)) {
                    hideKeyBord();
                    return true;
                }
                searchText = content;
                currentPage = 1;
                refreshData();
                return true;
            }
        });
        etSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs a search on the box text once a suggestion is picked, starting from page 1.
                searchText = etSearchView.getText().toString().trim();
                currentPage = 1;
                if (TextUtils.isEmpty(searchText)) {
                    toast(getString(R.string.please_insert_search_key));
                    return;
                }
                refreshData();
            }
        });
    }

    /**
     * Filter options from the server. It stays null until getFilterData succeeds, and
     * initFlowLayouts removes the first entry of each of its lists.
     */
    StoneFilterData stoneFilterData;

    /**
     * 获取后台返回的筛选数据
     */
    private void getFilterData() {
        CallBack<StoneFilterData> observable = new CallBack<StoneFilterData>() {
            @Override
            public void onNext(StoneFilterData stoneFilterData) {
                // If the popup already exists, its pages are filled now and the loading indicator
                // is hidden. Otherwise createViews fills them when the popup is first built.
                ThirdFragment.this.stoneFilterData = stoneFilterData;
                if (filterWindow != null) {
                    initFlowLayouts();
                    filterWindow.getContentView().findViewById(R.id.pb).setVisibility(View.GONE);
                }
            }

            // A failed filter fetch shows nothing. showWindow fetches again if the data is still
            // null when the popup is opened.
            @Override
            public void _onError(String message) {

            }
        };
        addRequest(observable);
        HttpUtil.getUtil().getService(HomeService.class)
                .getFilterData(new SimpleRequest().build())
                .flatMap(new Transformer<StoneFilterData>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observable);
    }

    /**
     * Starts false, so the automatic first load shows no toast. After every successful load it is
     * true.
     */
    private boolean needHint;


    /**
     * 加载case数据
     */
    private void refreshData() {
        // Loads page currentPage with the current filters and search term. The callback merges the
        // result according to isLoadMore and isRefresh.
        hideKeyBord();
        CallBack<ArrayList<CaseDataInfo>> observable = new CallBack<ArrayList<CaseDataInfo>>() {
            @Override
            public void onNext(ArrayList<CaseDataInfo> infos) {
                dismissProgressDialog();
                swipeTarget.setLoading(false);
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                int length = infos.size();
                // Only an empty page from a load-more turns preloading off. Any other result,
                // including an empty first page, turns it back on.
                if ((isLoadMore && (length == 0))) {
                    swipeTarget.setPreloadEnable(false);
                } else {
                    swipeTarget.setPreloadEnable(true);
                }
                if (needHint) {
                    if (isRefresh) {
                        toast(getString(R.string.refresh_completed));
                    }
                    if (isLoadMore) {
                        if (infos.size() == 0) {
                            toast(getString(R.string.no_more_data));
                        } else {
                            toast(getString(R.string.load_completed));
                        }
                    }
                }

                // Load-more pages are appended. A refresh, and any other load such as a search or
                // filter change, replace the whole list.
                if (isLoadMore) {
                    adapter.addList(infos);
                } else if (isRefresh) {
                    adapter.setData(infos);
                } else {
                    adapter.setData(infos);
                }

                if (isRefresh) {
                    swipeTarget.reset();
                }
                // The flags are cleared on success. After an error only isRefresh stays as the
                // trigger set it until the next trigger overwrites it.
                isRefresh = false;
                isLoadMore = false;
                needHint = true;
                // The empty placeholder shows whenever the adapter ends up with no items.
                ivEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
                // Takes back the increment made by load-more or preload, so the next attempt asks
                // for the same page again. For example, a failed request for page 3 leaves
                // currentPage at 2.
                if (isLoadMore) {
                    currentPage--;
                    isLoadMore = false;
                }
                swipeTarget.setLoading(false);
                // The list's preload state is reset on every failure, so a later scroll can
                // trigger preloading again.
                swipeTarget.reset();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                ivEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        addRequest(observable);
        // Page size is fixed at 20. Filters that were never chosen are sent as empty strings, not
        // omitted.
        HttpUtil.getUtil().getService(HomeService.class)
                .getThirdData(new SimpleRequest("c", currentPage).addPair("ps", 20)
                        .addPair("itemType", itemType == null ? "" : itemType)
                        .addPair("dStyle", dStyle == null ? "" : dStyle)
                        .addPair("priceRank", priceRank == null ? "" : priceRank)
                        .addPair("space", space == null ? "" : space)
                        .addPair("space1", space1 == null ? "" : space1)
                        .addPair("searchtext", searchText == null ? "" : searchText)
                        .build())
                .flatMap(new Transformer<ArrayList<CaseDataInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observable);
    }

    /**
     * Toggles the filter tab: tapping a tab that is already selected closes the popup. Tapping
     * another tab either opens the popup on page index or, if it is already showing, switches to
     * that page.
     */
    void show(View view, int index) {
        if (view.isSelected()) {
            view.setSelected(false);
            hideWindow(filterWindow);
            return;
        }
        // When ClickEventDispatcher reports the tap as part of a rapid series, the tap is ignored
        // and no selection changes.
        if (ClickEventDispatcher.handlerClickEventContinuous())
            return;
        ClickEventDispatcher.markSingleClickEvent();
        view.setSelected(true);
        if (filterWindow == null || !filterWindow.isShowing()) {
            showWindow(index);
        } else {
            // The page-change listener then moves the selected state onto the matching tab.
            vpFilters.setCurrentItem(index);
        }
    }

    /**
     * 分类筛选条件
     */
    public String itemType;
    /**
     * 空间筛选条件
     */

    public String space;


    /**
     * 二级空间筛选条件
     */
    public String space1;

    /**
     * 装修风格
     */
    public String dStyle;

    /**
     * 价格分类
     */
    public String priceRank;

    /**
     * The search button runs a fresh page-1 search and rejects an empty term with a toast. The
     * four tabs open filter pages 0 to 3, in the same order as pagerList.
     */
    @OnClick({R.id.btn_title_right, R.id.tvClassify, R.id.tvSpace, R.id.tvDecorateStyle, R.id.tvPrice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right://搜索
                searchText = etSearchView.getText().toString().trim();
                currentPage = 1;
                if (TextUtils.isEmpty(searchText)) {
                    toast(getString(R.string.please_insert_search_key));
                    return;
                }
                refreshData();
                break;
            case R.id.tvClassify:// 类别
                show(tvClassify, 0);
                break;
            case R.id.tvSpace:// 空间
                show(tvSpace, 1);
                break;
            case R.id.tvDecorateStyle:// 装修风格
                show(tvDecorateStyle, 2);
                break;
            case R.id.tvPrice:
                show(tvPrice, 3);
                break;
        }
    }

    /**
     * 收起筛选窗口
     */
    private void hideWindow(final PopupWindow window) {
        // Fades the dim background out and slides the content up by its own height over 200 ms,
        // then dismisses the popup.
        final View bgView = window.getContentView().findViewById(R.id.bg);
        final View flContent = window.getContentView().findViewById(R.id.flContent);
        int height = flContent.getHeight();
        ObjectAnimator bAnim = ObjectAnimator.ofFloat(bgView, "alpha", 0f).setDuration(200);
        bAnim.start();
        ObjectAnimator fAnim = ObjectAnimator.ofFloat(flContent, "translationY", -height).setDuration(200);
        fAnim.start();
        // Runs when the 200 ms animations end. It restores alpha and translation so the next
        // showWindow starts from the normal state, then dismisses, which fires the listener that
        // deselects all tabs.
        flContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgView.setAlpha(1f);
                flContent.setTranslationY(0);
                window.dismiss();
                shadow.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * 展开筛选窗口
     */
    private void showWindow(final PopupWindow window) {
        // The content height is known only after layout, so the slide-in is set up in a one-shot
        // global layout listener.
        window.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = window.getContentView().getViewTreeObserver();
                // Removed on its first call so the start state and animations are applied once per
                // registration.
                observer.removeGlobalOnLayoutListener(this);
                final View bgView = window.getContentView().findViewById(R.id.bg);
                final View flContent = window.getContentView().findViewById(R.id.flContent);
                int height = flContent.getHeight();
                bgView.setAlpha(0f);
                // Starts the content shifted up by its own height and the background transparent,
                // then animates both back to rest over the same 200 ms used by hideWindow.
                flContent.setTranslationY(-height);
                ObjectAnimator bAnim = ObjectAnimator.ofFloat(bgView, "alpha", 1f).setDuration(200);
                bAnim.start();
                ObjectAnimator fAnim = ObjectAnimator.ofFloat(flContent, "translationY", 0).setDuration(200);
                fAnim.start();
                shadow.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Returns true when the back press was used to close the filter popup, and false when the
     * caller should handle it.
     */
    public boolean onBack() {
        if (filterWindow != null && filterWindow.isShowing()) {
            hideWindow(filterWindow);
            return true;
        }
        return false;
    }


    /**
     * Swaps in the updated case with the matching id and rebinds only that row. The payload
     * "change" asks for a partial update, and the search stops at the first match.
     */
    @Subscribe
    public void onEventMainThread(Events.StarChangeEvent event) {
        List<CaseDataInfo> list = adapter.getDataList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(event.caseId)) {
                    list.set(i, event.caseDataInfo);
                    adapter.notifyItemChanged(i, "change");
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Events.LoginEvent event) {
        // After login the first page is fetched again with the current filters and search term.
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Inflates the four filter pages in tab order (classify, space, style, price). Their position
     * in pagerList is the ViewPager page index used by show and onPageSelected.
     */
    public void createViews() {
        filterViewOne = createView(R.layout.filter_classify);
        filterViewTwo = createView(R.layout.filter_space);
        filterViewThree = createView(R.layout.filter_style);
        filterViewFour = createView(R.layout.filter_price);
        pagerList.add(filterViewOne);
        pagerList.add(filterViewTwo);
        pagerList.add(filterViewThree);
        pagerList.add(filterViewFour);
        // Fills the pages now only if filter data has already arrived. Otherwise getFilterData's
        // callback does it.
        if (stoneFilterData != null) {
            initFlowLayouts();
        }
    }

    private View createView(int resId) {
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    /**
     * Created on the first showWindow call and reused afterwards. getFilterData checks it to
     * decide whether the pages can be filled yet.
     */
    PopupWindow filterWindow;
    ViewPager vpFilters;
    View filterViewOne, filterViewTwo, filterViewThree, filterViewFour;
    /**
     * Appended to only by createViews, which runs once when the popup is first built.
     */
    ArrayList<View> pagerList = new ArrayList<>();

    /**
     * Opens the filter popup on page defItem. The first call builds the popup, its pager and its
     * listeners.
     */
    private void showWindow(int defItem) {
        if (filterWindow == null) {
            createViews();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_filter, null);
            vpFilters = contentView.findViewById(R.id.vpFilters);
            View bgView = contentView.findViewById(R.id.bg);
            LSProgressView2 lsProgressView2 = contentView.findViewById(R.id.pb);
            // The progress indicator plays until filter data is present. getFilterData's callback
            // hides it if the data arrives later.
            lsProgressView2.setPlaying(true);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWindow(filterWindow);
                }
            });

            vpFilters.setAdapter(new FilterPagerAdapter());
            if (stoneFilterData != null) {
                lsProgressView2.setPlaying(false);
                lsProgressView2.setVisibility(View.GONE);
            }
            vpFilters.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps exactly one tab selected to match the visible filter page.
                    tvClassify.setSelected(position == 0);
                    tvSpace.setSelected(position == 1);
                    tvDecorateStyle.setSelected(position == 2);
                    tvPrice.setSelected(position == 3);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            filterWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // An animation style of 0 turns off the popup's own window animation, so only the
            // alpha and translation animators run.
            filterWindow.setAnimationStyle(0);
            filterWindow.setFocusable(false);
            // Every dismissal, whether from hideWindow or elsewhere, clears the selected state on
            // all four tabs.
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvClassify.setSelected(false);
                    tvSpace.setSelected(false);
                    tvDecorateStyle.setSelected(false);
                    tvPrice.setSelected(false);
                }
            });

        }
        // Fetches the filter data again if the earlier request has not delivered it.
        if (stoneFilterData == null) {
            getFilterData();
        }
        vpFilters.setCurrentItem(defItem);
        showWindow(filterWindow);
        // On Android N and above, with the height not WRAP_CONTENT, the popup is placed explicitly
        // below the filter bar and sized to fill the rest of the screen. Otherwise it is shown as
        // a drop-down from the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (filterWindow.getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int[] location = new int[2];
                llTypeLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int screenHeight = ScreenUtil.getScreenHeight(mContext);
                // Height is the screen height minus the bar's bottom edge. With a 1920 px screen,
                // the bar at y=300 and a bar height of 120, the popup is 1500 px tall and placed
                // at y=420.
                filterWindow.setHeight(screenHeight - y - llTypeLayout.getHeight());
                filterWindow.showAtLocation(llTypeLayout, Gravity.NO_GRAVITY, 0, y + llTypeLayout.getHeight());
            } else {
                filterWindow.showAsDropDown(llTypeLayout, 0, 0);
            }
        } else {
            filterWindow.showAsDropDown(llTypeLayout, 0, 0);
        }
        showWindow(filterWindow);

    }

    /**
     * Serves the prebuilt views in pagerList. Each page's key object is its own view, which is why
     * isViewFromObject compares by identity.
     */
    class FilterPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view, rather than discarding it, lets the same instance be added back
            // when the page is shown again.
            vpFilters.removeView(pagerList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pagerList.get(position);
            vpFilters.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Fills the four filter pages from stoneFilterData and sets a click handler on each item. Each
     * call removes the first entry from every list to use as the "all" label, so it must run only
     * once per fetched StoneFilterData. Any selection clears the matching filter or sets it to the
     * item's code, goes back to page 1, closes the popup and reloads.
     */
    private void initFlowLayouts() {
        /**
         * 类别
         */
        {
            final TextView tvAllClassify = filterViewOne.findViewById(R.id.tvAll);
            final FlowLayout flowClassify = filterViewOne.findViewById(R.id.flowClassify);
            tvAllClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvAllClassify.setSelected(true);
                    // check(-1) clears the selection in the flow so that only the "all" label
                    // appears selected.
                    flowClassify.check(-1);
                    itemType = "";
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();
                }
            });
            // The first classify entry becomes the "all" label and is removed, so the flow shows
            // only the real categories.
            tvAllClassify.setText(stoneFilterData.stoneClassifyList.remove(0).name);
            tvAllClassify.setSelected(true);
            flowClassify.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout1, int position) {
                    tvAllClassify.setSelected(false);
                    flowLayout1.check(position);
                    StoneFilterData.FilterItem item = (StoneFilterData.FilterItem) flowLayout1.getAdapter().getItem(position);
                    itemType = item.code;
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();
                }
            });
            flowClassify.setAdapter(new FlowLayout.Adapter() {
                @Override
                public int getCount() {
                    // Returns 0 while the data is missing. The other adapters assume it is already
                    // loaded.
                    return stoneFilterData == null ? 0 : stoneFilterData.stoneClassifyList.size();
                }

                @Override
                public View getView(FlowLayout flowLayout1, int position) {
                    View view = createView(R.layout.item_flow);
                    TextView tv = view.findViewById(R.id.tvFlow);
                    StoneFilterData.FilterItem item = stoneFilterData.stoneClassifyList.get(position);
                    tv.setText(item.name);

                    return view;
                }

                @Override
                public Object getItem(int position) {
                    return stoneFilterData.stoneClassifyList.get(position);
                }
            });
        }

        //空间
        {
            final FlowLayout flowSpace = filterViewTwo.findViewById(R.id.flowSpace);
            final FlowLayout flowSubSpace = filterViewTwo.findViewById(R.id.flowSubSpace);
            final TextView tvAllSpace = filterViewTwo.findViewById(R.id.tvAll);
            tvAllSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvAllSpace.setSelected(true);
                    flowSpace.check(-1);
                    // Choosing all spaces clears both the parent and sub-space filters and empties
                    // the sub-space row.
                    flowSubSpace.removeAllViews();
                    space = "";
                    space1 = "";
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();
                }
            });
            // Space entries wrap their name in a nested space item. The first entry's name becomes
            // the "all" label and the entry is removed from the list.
            tvAllSpace.setText(stoneFilterData.spaceList.remove(0).space.name);
            tvAllSpace.setSelected(true);
            flowSpace.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout1, int position) {
                    // Tapping a parent space only fills the sub-space row with that space's
                    // children. It changes no filter and does not reload.
                    flowSpace.check(position);
                    tvAllSpace.setSelected(false);
                    final StoneFilterData.SpaceClassifyData space = stoneFilterData.spaceList.get(position);
                    flowSubSpace.setAdapter(new FlowLayout.Adapter() {
                        @Override
                        public int getCount() {
                            return space.subSpaceList.size();
                        }

                        @Override
                        public View getView(FlowLayout flowLayout, int position1) {
                            View view = createView(R.layout.item_flow_sub);
                            TextView tv = view.findViewById(R.id.tvFlow);
                            StoneFilterData.FilterItem item = space.subSpaceList.get(position1);
                            tv.setText(item.name);
                            return view;
                        }

                        @Override
                        public StoneFilterData.FilterItem getItem(int position1) {
                            return space.subSpaceList.get(position1);
                        }
                    });
                }
            });
            // A sub-space tap sets space1 to that item's code and reloads from page 1.
            flowSubSpace.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout1, int position) {
                    flowSubSpace.check(position);
                    tvAllSpace.setSelected(false);
                    StoneFilterData.FilterItem item = (StoneFilterData.FilterItem) flowSubSpace.getAdapter().getItem(position);
                    space1 = item.code;
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();

                }
            });
            // Each space entry is shown by the name of its nested space item, using the parent
            // item layout.
            flowSpace.setAdapter(new FlowLayout.Adapter() {
                @Override
                public int getCount() {
                    return stoneFilterData.spaceList.size();
                }

                @Override
                public View getView(FlowLayout flowLayout, int position) {
                    View view = createView(R.layout.item_flow_parent);
                    TextView tv = view.findViewById(R.id.tvFlow);
                    StoneFilterData.SpaceClassifyData spaceClassifyData = stoneFilterData.spaceList.get(position);
                    StoneFilterData.FilterItem item = spaceClassifyData.space;
                    tv.setText(item.name);
                    return view;
                }

                @Override
                public Object getItem(int position) {
                    return stoneFilterData.spaceList.get(position);
                }
            });
        }
        //风格
        {
            final FlowLayout flowStyle = filterViewThree.findViewById(R.id.flowStyle);
            final TextView tvAllStyle = filterViewThree.findViewById(R.id.tvAll);
            tvAllStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvAllStyle.setSelected(true);
                    flowStyle.check(-1);
                    dStyle = "";
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();
                }
            });
            // As with classify, the first style entry becomes the "all" label and is removed.
            tvAllStyle.setText(stoneFilterData.decorateStyleList.remove(0).name);
            tvAllStyle.setSelected(true);
            flowStyle.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout1, int position) {
                    tvAllStyle.setSelected(false);
                    flowLayout1.check(position);
                    StoneFilterData.FilterItem item = (StoneFilterData.FilterItem) flowLayout1.getAdapter().getItem(position);
                    dStyle = item.code;
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();

                }
            });
            flowStyle.setAdapter(new FlowLayout.Adapter() {
                @Override
                public int getCount() {
                    return stoneFilterData.decorateStyleList.size();
                }

                @Override
                public View getView(FlowLayout flowLayout, int position) {
                    View view = createView(R.layout.item_flow);
                    TextView tv = view.findViewById(R.id.tvFlow);
                    StoneFilterData.FilterItem item = stoneFilterData.decorateStyleList.get(position);
                    tv.setText(item.name);

                    return view;
                }

                @Override
                public Object getItem(int position) {
                    return stoneFilterData.decorateStyleList.get(position);
                }
            });
        }
        //价格
        {
            final FlowLayout flowPrice = filterViewFour.findViewById(R.id.flowPrice);
            final TextView tvAllPrice = filterViewFour.findViewById(R.id.tvAll);
            tvAllPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvAllPrice.setSelected(true);
                    flowPrice.check(-1);
                    priceRank = "";
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();
                }
            });
            // As with classify, the first price entry becomes the "all" label and is removed.
            tvAllPrice.setText(stoneFilterData.priceList.remove(0).name);
            tvAllPrice.setSelected(true);
            flowPrice.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout flowLayout1, int position) {
                    tvAllPrice.setSelected(false);
                    flowLayout1.check(position);
                    StoneFilterData.FilterItem item = (StoneFilterData.FilterItem) flowLayout1.getAdapter().getItem(position);
                    priceRank = item.code;
                    currentPage = 1;
                    hideWindow(filterWindow);
                    refreshData();

                }
            });
            flowPrice.setAdapter(new FlowLayout.Adapter() {
                @Override
                public int getCount() {
                    return stoneFilterData.priceList.size();
                }

                @Override
                public View getView(FlowLayout flowLayout, int position) {
                    View view = createView(R.layout.item_flow);
                    TextView tv = view.findViewById(R.id.tvFlow);
                    StoneFilterData.FilterItem item = stoneFilterData.priceList.get(position);
                    tv.setText(item.name);
                    return view;
                }

                @Override
                public Object getItem(int position) {
                    return stoneFilterData.priceList.get(position);
                }
            });
        }
    }

    /**
     * Named Handler, so the superclass is written out in full. It holds the fragment only through
     * a WeakReference, so a pending delayed message does not keep the fragment alive.
     */
    private static class Handler extends android.os.Handler {
        WeakReference<ThirdFragment> reference;

        public Handler(ThirdFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ThirdFragment fragment = reference.get();
            // When the fragment has already been collected, the message is dropped without a
            // lookup.
            if (fragment != null)
                fragment.getAssociateData((String) msg.obj);
        }
    }
}
