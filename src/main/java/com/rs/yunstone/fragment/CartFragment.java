/*
 * Shows the shopping cart screen, built on a web-view base fragment. It loads the cart from the
 * server into a CartAdapter, then pages "guess you like" recommendations beneath it, and keeps the
 * settle bar (selected area, amount and count) in step through the adapter's result listener. A
 * title button switches between settle mode and delete mode, which changes what the submit button
 * does: it either removes the selected items after a confirmation, or opens the order web page for
 * them after shop and split checks. EventBus events for cart changes, login and messages trigger
 * reloads or refresh the unread badge. A successful cart load is followed by a recommendation
 * load, so the page and count fields are reset before every full reload.
 */
package com.rs.yunstone.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.CartAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.MessageDialog2;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.CartActivity;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.AdviceCommodityData;
import com.rs.yunstone.model.CartItem;
import com.rs.yunstone.model.CartViewItem;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.util.NumberUtil;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.view.SwipeItemLayout;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CartFragment extends PreloadWebViewFragment {
    @BindView(R.id.tvOption) TextView tvOption;
    @BindView(R.id.swipeLayout) SwipeToLoadLayout swipeLayout;
    @BindView(R.id.swipe_target) WrapRecyclerView swipeTarget;
    @BindView(R.id.cbCheckAll) CheckBox cbCheckAll;
    @BindView(R.id.tvShare) TextView tvShare;
    @BindView(R.id.tvSubmit) TextView tvSubmit;
    @BindView(R.id.tvAreaChecked) TextView tvAreaChecked;
    @BindView(R.id.tvAmountChecked) TextView tvAmountChecked;
    @BindView(R.id.flSettle) View flSettle;
    @BindView(R.id.btn_title_right_second) View optionBtn;
    @BindView(R.id.btn_title_left) View left;
    @BindView(R.id.tvMsgNum) TextView tvMsgNum;

    /**
     * True while the cart is in edit (delete) mode; onChanged leaves the submit label alone in
     * this mode so it keeps reading "删除".
     */
    boolean isDeleteMode = false;
    private CartAdapter cartAdapter;
    private boolean needHint;
    /**
     * Starts at 1, is incremented before each load-more request and is stepped back if that
     * request fails.
     */
    private int currentPage = 1; //猜你喜欢的页数
    private List<CartItem> dataList1;
    /**
     * Last selected count reported by the adapter; it is kept so the "结算(n)" label can be rebuilt
     * when leaving delete mode, and it is set to 0 once a deletion is confirmed.
     */
    int cartCehckCount = 0;
    /**
     * Running total of recommendations appended since the last reset; once it reaches 36,
     * load-more is switched off.
     */
    int guessLikeCount = 0;
    /**
     * A single end-of-list marker instance, so the item appended when the limit is hit is the same
     * one that is later removed from the adapter's list.
     */
    CartViewItem bottom=CartViewItem.newBottomItem();
    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only if not already done.
        if (!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitleBar(view.findViewById(R.id.title_bar));
        // The back button is shown only when the fragment is hosted by CartActivity; clicking it
        // finishes the host activity.
        if (mContext instanceof CartActivity){
            left.setVisibility(View.VISIBLE);
        }
        swipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        swipeTarget.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        cartAdapter = new CartAdapter(getActivity(),mContext,null);
        swipeTarget.setAdapter(cartAdapter);

        cartAdapter.setOnCalculateResultChangeListener(new CartAdapter.OnCalculateResultChangeListener() {
            @Override
            public void onChanged(double area, double amount, boolean isAll,int count,String status) {
                // Area is formatted with three decimals and amount with two, through NumberUtil.
                tvAreaChecked.setText("已选：" + NumberUtil.stringValue(area,3,true) + "m²");

                String amountStr = "¥" + NumberUtil.stringValue(amount,2);
                // The label is set as plain text, and the amount is then appended as a span
                // coloured green over its whole length.
                tvAmountChecked.setText("合计：");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(amountStr);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#009a62"));
                spannableStringBuilder.setSpan(span, 0, amountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAmountChecked.append(spannableStringBuilder);

                // The listener is detached while the box is synced to the adapter's state,
                // otherwise setChecked would call setCheckAll back into the adapter and override
                // the items the user picked one by one.
                cbCheckAll.setOnCheckedChangeListener(null);
                cbCheckAll.setChecked(isAll);
                cbCheckAll.setOnCheckedChangeListener(listener);

                cartCehckCount = count;
                // In delete mode the count is still stored, but the label is left as "删除".
                if (!isDeleteMode)tvSubmit.setText("结算(" + cartCehckCount + ")");
            }

            @Override
            public void onResultZero() {
            }
        });

        cbCheckAll.setOnCheckedChangeListener(listener);
        swipeTarget.setPreloadEnable(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh sets needHint so a success toast follows, and restarts
                // recommendations from page 1 with a zero count.
                needHint = true;
                currentPage = 1;
                guessLikeCount = 0;
                loadCartData();
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; _onError in loadGuessLikeData undoes
                // this on failure.
                currentPage++;
                loadGuessLikeData();
            }
        });

        // When logged out, the cart is not loaded here; a later LoginEvent triggers the load.
        if (User.isLogin()) loadCartData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If the base class did not handle the back press, the host activity is closed.
        if (!superHasConsume)mContext.finish();
    }

    private void loadCartData() {
        // The cart-count request runs alongside the cart request; its event is tagged "cart", so
        // this fragment's own handler does not reload again.
        updateShoppingCart();
        CallBack<List<CartItem>> callBack = new CallBack<List<CartItem>>() {
            @Override
            public void _onError(String errorMsg) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(errorMsg);
                needHint = false;
            }

            @Override
            public void onNext(List<CartItem> list) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                List<CartViewItem> dataList;
                // An empty or null list shows one placeholder row; with count 0 the settle bar and
                // edit button are hidden below.
                if(list==null || list.size()<=0){
                    CartViewItem item=CartViewItem.newEmptyCartViewItem();
                    dataList=new ArrayList<CartViewItem>();
                    dataList.add(item);
                    cartAdapter.setData(dataList);
                }else{
                    dataList1=list;
                    dataList=CartViewItem.convert(list);
                    cartAdapter.setData(dataList);
                }
                cartAdapter.postEvent();

                int count=list==null?0:list.size();
                flSettle.setVisibility(count==0? View.GONE:View.VISIBLE);
                optionBtn.setVisibility(count==0? View.GONE:View.VISIBLE);
                // The completion toast appears only after a pull-to-refresh, and the flag is
                // cleared either way.
                if (needHint)toast(R.string.refresh_completed);
                needHint = false;
                // Recommendations are fetched only after the cart rows are in place, so they are
                // appended after them.
                loadGuessLikeData();
            }
        };
        addRequest(callBack);
        // The Transformer unwraps the server response; the work runs on the IO scheduler and the
        // callbacks run on the main thread.
        HttpUtil.getUtil().getService(HomeService.class)
                .loadCartData(new SimpleRequest("saleOfficeCode","").build())
                .flatMap(new Transformer<List<CartItem>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    /**
     * Fetches the cart item count, stores it under "shopping_cart_number" in SPUtils and
     * broadcasts a ShoppingCartEvent tagged "cart"; failures are ignored.
     */
    public void updateShoppingCart(){
        CallBack<Integer> callBack = new CallBack<Integer>() {
            @Override
            public void _onError(String errorMsg) {

            }

            @Override
            public void onNext(Integer num) {
                SPUtils.put(mContext, "shopping_cart_number", num);
                EventBus.getDefault().post(new Events.ShoppingCartEvent("cart"));
            }

        };
        HttpUtil.getUtil().getService(AppService.class)
                .getShopCartNumber(new SimpleRequest().build())
                .flatMap(new Transformer<Integer>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
     //猜你喜欢
    private void loadGuessLikeData() {
        CallBack<List<AdviceCommodityData>> callBack = new CallBack<List<AdviceCommodityData>>() {

            @Override
            public void _onError(String errorMsg) {
                swipeLayout.setLoadingMore(false);
                // Rolls the page back so the next load-more retries the same page; the check keeps
                // the page from going below 1.
                if (currentPage > 1) currentPage--;
            }

            @Override
            public void onNext(List<AdviceCommodityData> list) {
                guessLikeCount+=list.size();
                swipeLayout.setLoadingMore(false);
                List<CartViewItem> items =
                        CartViewItem.convertData(list,!cartAdapter.containsGuessTitleItem());
                cartAdapter.addList(items);
                // With full pages of 10, the count goes 10, 20, 30, 40, so the limit is passed on
                // the fourth page; the end marker is then appended and load-more is disabled.
                if(guessLikeCount>=36) {
                    cartAdapter.add(bottom);
                    swipeLayout.setLoadMoreEnabled(false);
                }else {
                    // Below the limit, any earlier end marker is removed and load-more is enabled
                    // again.
                    cartAdapter.getDataList().remove(bottom);
                    cartAdapter.notifyDataSetChanged();
                    swipeLayout.setLoadMoreEnabled(true);
                }
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(HomeService.class)
                .getGuessYouLike(new SimpleRequest("officeCode","").addPair("ps",10).addPair("c",currentPage).build())
                .flatMap(new Transformer<List<AdviceCommodityData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    /**
     * Applies a user tap on the select-all box to every adapter item; the adapter then reports the
     * new totals through onChanged.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            cartAdapter.setCheckAll(isChecked);
        }
    };

    @OnClick({R.id.btn_title_left,R.id.btn_title_right,R.id.btn_title_right_second,
            R.id.tvSubmit,R.id.tvShare})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                getActivity().finish();
                break;
            case R.id.btn_title_right:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
            case R.id.btn_title_right_second:
                // Toggling the mode swaps the labels and the submit colour. The select-all box and
                // the share button appear only in delete mode, while the area and amount appear
                // only in settle mode.
                isDeleteMode=!isDeleteMode;
                tvOption.setText(isDeleteMode?"完成":"编辑");
                tvSubmit.setText(isDeleteMode?"删除":"结算("+cartCehckCount+")");
                tvSubmit.setBackgroundColor(Color.parseColor(isDeleteMode?"#f02e22":"#029964"));
                cbCheckAll.setVisibility(isDeleteMode? View.VISIBLE:View.GONE);
                tvShare.setVisibility(isDeleteMode? View.VISIBLE:View.GONE);
                tvAmountChecked.setVisibility(isDeleteMode? View.GONE:View.VISIBLE);
                tvAreaChecked.setVisibility(isDeleteMode? View.GONE:View.VISIBLE);

                cartAdapter.setEditMode(isDeleteMode);

                break;
            case R.id.tvShare:
                // An empty result means nothing is selected; deleteCartCommodity splits this same
                // string on commas.
                String selectedIds = cartAdapter.getSelectedIds();
                if (selectedIds.length() == 0) {
                    toast("请选择要分享的商品");
                    return;
                }
                // Read before the request so the cover image matches the selection at the time of
                // the click.
                final String firstSelectImage = cartAdapter.getFirstSelectImage();
                CallBack<String> callBack = new CallBack<String>() {
                    @Override
                    public void _onError(String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(String code) {
                        // The share code returned by the server goes into the page URL; the
                        // "<userName>的购物清单" title is reused for the window, the share info and the
                        // link preview.
                        String url = URLConstants.BASE_URL + URLConstants.SHOPPING_LIST + "?shareCode="
                                + code + "&title=" + UserHelper.get().getUser().userName + "的购物清单";
                        WindowParams params = WindowParams.createV4(url, UserHelper.get().getUser().userName + "的购物清单");
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.coverUrl = firstSelectImage;
                        shareInfo.contentUrl =  PathUtil.getHtmlUrl(URLConstants.SHOPPING_LIST+"?shareCode="+code+"&title=" + UserHelper.get().getUser().userName + "的购物清单");
                        shareInfo.title = UserHelper.get().getUser().userName + "的购物清单";
                        shareInfo.summary = "我在示例商城精挑细选的好货，赶快来看看吧！";
                        shareInfo.imageUrls = new ArrayList<>();
                        LinkData linkData = new LinkData();
                        linkData.windowParams = params;
                        linkData.title = shareInfo.title;
                        linkData.subTitle = shareInfo.summary;
                        linkData.previewUrl = firstSelectImage;
                        shareInfo.linkData = linkData;
                        ((BaseActivity)mContext).openShareWindow(shareInfo);
                    }
                };
                addRequest(callBack);
                HttpUtil.getUtil().getService(HomeService.class)
                        .getShareCode(new SimpleRequest("codes",selectedIds).addPair("type","ShoppingCarGoods").build())
                        .flatMap(new Transformer<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callBack);
                break;
            case R.id.tvSubmit:
                   // The branch is chosen by the button text, which reads "删除" exactly while
                   // delete mode is on.
                   if("删除".equals(tvSubmit.getText().toString())){
                       final String ids=cartAdapter.getSelectedIds();
                       if(ids.length()==0){
                           toast("请选择要删除的商品");
                           return;
                       }
                    new RSAlertDialog.Builder(mContext)
                            .title(R.string.hint)
                            .content("确定要移除选中商品?")
                            .positiveText(R.string.yes)
                            .negativeText(R.string.no)
                            .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(RSAlertDialog dialog) {
                                    // Resets the stored count so that, when leaving delete mode,
                                    // the label shows 0 until the adapter reports again.
                                    cartCehckCount=0;
                                    deleteCartCommodity(ids);
                                }
                            })
                            .show();
                    }else {
                       final  String ids=cartAdapter.getSelectedIds();
                       if(ids.length()==0){
                           toast("请选择要结算的商品");
                           return;
                       }
                       // Checkout is refused when the selection spans more than one shop.
                       if(cartAdapter.checkMultiShop()){
                             toast("一次只能选择一家店铺的商品结算");
                           return;
                       }
                       // Checkout proceeds only when the adapter reports a shop status; DISABLED
                       // or DELETE shows a dialog with the shop title instead of opening the order
                       // page.
                       if(!TextUtils.isEmpty(cartAdapter.getShopStatus())){
                           if(cartAdapter.getShopStatus().equals("DISABLED")||cartAdapter.getShopStatus().equals("DELETE")){
                               MessageDialog2 dialog2=new MessageDialog2(mContext,"",cartAdapter.getShopTitle(),"","");
                               dialog2.show();
                           }else {
                               // When the adapter says the selection must be split (different
                               // warehouses, per the dialog text), the user confirms first;
                               // otherwise the order page opens directly with the ids.
                               if(cartAdapter.shouldBeSplit()) {
                                   new RSAlertDialog.Builder(mContext)
                                           .title("结算确认")
                                           .content("该结算的商品中包含不同仓库的商品，将会进行拆单操作，确认结算吗?")
                                           .positiveText(R.string.yes)
                                           .negativeText(R.string.no)
                                           .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                                               @Override
                                               public void onClick(RSAlertDialog dialog) {
                                                   WebViewHelper.newWeb(mContext, PathUtil.getHtmlUrl(URLConstants.ORDER_PAGE) + "?ids=" + ids);
                                               }
                                           })
                                           .show();
                               } else  WebViewHelper.newWeb(mContext, PathUtil.getHtmlUrl(URLConstants.ORDER_PAGE) + "?ids=" + ids);
                           }}
                    }
                break;
        }
    }

    //删除购物车
    private void deleteCartCommodity(final String ids){
        // Removes the given comma-separated ids from the cart on the server, then adjusts the
        // locally stored count.
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNext(String response) {
                // Subtracts the number of removed ids: a stored count of 5 and ids "a,b,c" leave
                // 2.
                int number = (int) SPUtils.get(mContext, "shopping_cart_number", 0);
                int deteleNumber=ids.split(",").length;
                SPUtils.put(mContext, "shopping_cart_number", number-deteleNumber);
                // The event carries no "cart" tag, so onEventMainThread reloads the cart and
                // recommendations.
                EventBus.getDefault().post(new Events.ShoppingCartEvent(null));
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(HomeService.class)
                .removeFromCart(new SimpleRequest("removeid",ids).build())
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Uses EventBus's default posting thread mode; any cart event not tagged "cart" resets
     * recommendation paging and reloads while logged in.
     */
    @Subscribe
    public void onEventMainThread(Events.ShoppingCartEvent event) {
        if(User.isLogin()){
            if (!"cart".equals(event.from)) {
                currentPage = 1;
                guessLikeCount = 0;
                loadCartData();
            }
        }
    }

    /**
     * After a successful login, recommendation paging is reset and the cart is loaded, covering
     * the case where onViewCreated skipped it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.LoginEvent event) {
        if(event.isLogin) {
            currentPage = 1;
            guessLikeCount = 0;
            loadCartData();
        }
    }

    /**
     * Being sticky, the last MessageEvent is delivered as soon as the fragment registers in
     * onCreate.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(Events.MessageEvent event) {
        intMsgHint();
    }
    private void intMsgHint() {
        // During that early delivery the views are not bound yet, so the badge update is skipped.
        if (tvMsgNum == null)return;
        // Posted to the UI thread because this subscriber may be called on the posting thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The badge shows the sum of unread chat, notification and task counts, and is
                // hidden when the sum is 0.
                final int unreadMsgCount = MessageRecycleUtil.getInstance().getUnreadChatMsgCount(mContext) + MessageRecycleUtil.getInstance().getUnreadNotifyCount(mContext)
                        + MessageRecycleUtil.getInstance().getUnreadTaskCount(mContext);
                if (unreadMsgCount == 0) {
                    tvMsgNum.setVisibility(View.GONE);
                } else {
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(String.valueOf(unreadMsgCount));
                }
            }
        });
    }
}
