/*
 * Personal centre for a user who owns a shop. onCreate registers with EventBus; onViewCreated sets
 * up the three grids and calls initUI, which fills the header from the cached user and calls
 * getData. getData asks for loadPersonalDataNew; the answer is kept in mPersonalData and drawn by
 * showData. Taps go through onClick, which opens fixed pages directly and passes the other ids to
 * openFromData, which reads the stored answer. Message, user and level events later refresh the
 * count, the whole page or only the data.
 */
package com.rs.yunstone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.NewPersonalItemAdapter;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.controller.CreditScoreActivity;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.PersonalSettingActivity;
import com.rs.yunstone.controller.SettingActivity;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PersonalDataNew;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.util.NumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Personal centre of a shop owner (shopLevel not 0). It shows what NewFifthFragment shows for an
 * ordinary user, filled from the same loadPersonalDataNew answer, plus the shop's membership
 * cards (shop member, super macro-plate, stone), its score and its stone balance.
 */
public class NewFifthIndentityFragment extends PreloadWebViewFragment {

    /**
     * intMsgCount also serves the event handlers as the test for whether the views are there yet.
     */
    FrameLayout title_parent;
    ImageView ivUserHead;
    TextView tvUserNick;
    TextView tvMyRole;
    TextView tvRoleEndDate;
    TextView tvStoreCount;
    TextView tvStoreCountLabel;
    TextView tvCheckingCount;
    TextView tvCheckingCountLabel;
    TextView tvSellingCount;
    TextView tvSellingCountLabel;
    LinearLayout llMyRole;
    LinearLayout llStoreGoods;
    LinearLayout llCheckingGoods;
    LinearLayout llSellingGoods;
    View llGoods;
    NestedScrollView swipeTarget;
    ImageView ivUserSmallHead;
    TextView tvUserVerifyStatue;
    RecyclerView recyclerViewSellOrder;
    RecyclerView recyclerViewBuyOrder;
    RecyclerView recyclerViewMallService;
    TextView tvTitle;
    View cardBuy;
    View cardSell;
    View cardMallServer;
    View llPer;
    ImageView ivBgMoving;
    LinearLayout llLayout;
    FrameLayout flStoneMember;
    FrameLayout flSuperMember;
    FrameLayout flShopMember;
    TextView tvCreditNum;
    TextView tvBCreditNum;
    TextView tvJoinNow;
    TextView tvMarket;
    TextView tvBalance;
    TextView tvRecharge;
    FrameLayout flScanning;
    TextView tvShopName;
    TextView tvJoinName;
    TextView tvMore;
    TextView tvContent;
    TextView tvSMName;
    TextView tvSMCredit;
    TextView tvSMMember;
    TextView tvSMContent;
    TextView tvSCName;
    TextView tvSCTrial;
    TextView tvSCJoinNow;
    TextView tvSCMember;
    TextView tvSCContent;
    TextView intMsgCount;
    TextView tvOrdinaryMember;

    /**
     * Last loadPersonalDataNew answer; while it is null, hasShop is false and taps that need data
     * do nothing.
     */
    PersonalDataNew mPersonalData;

    /**
     * Created in onViewCreated and filled by showData from the same answer.
     */
    private NewPersonalItemAdapter sellOrderAdapter;
    private NewPersonalItemAdapter buyOrderAdapter;
    private NewPersonalItemAdapter mallServiceAdapter;

    public static NewFifthIndentityFragment newInstance() {
        return new NewFifthIndentityFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fifth_identity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when an object is registered twice. Registering delivers
        // sticky events at once, before any view exists.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        sellOrderAdapter = new NewPersonalItemAdapter(mContext, null);
        buyOrderAdapter = new NewPersonalItemAdapter(mContext, null);
        mallServiceAdapter = new NewPersonalItemAdapter(mContext, null, 25);
        // Order rows use 5 columns and mall services use 4, as for an ordinary user.
        recyclerViewSellOrder.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerViewBuyOrder.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerViewMallService.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerViewSellOrder.setAdapter(sellOrderAdapter);
        recyclerViewBuyOrder.setAdapter(buyOrderAdapter);
        recyclerViewMallService.setAdapter(mallServiceAdapter);
        initTitleBar(view.findViewById(R.id.title_bar));
        // Runs after the adapters are set, because getData's answer feeds them through showData.
        initUI();
    }

    private void initUI() {
        // For a visitor the views keep their layout contents and no request is made.
        if (!User.isLogin()) {
            return;
        }
        intMsgHint();
        User user = UserHelper.get().getUser();
        // The same photo goes into the large and the small head, with the default head image on
        // error.
        ImageLoaderUtil.load(mContext, user.userPhoto, RequestOptions.errorOf(R.drawable.ic_default_user_head), ivUserHead);
        ImageLoaderUtil.load(mContext, user.userPhoto, RequestOptions.errorOf(R.drawable.ic_default_user_head), ivUserSmallHead);
        tvTitle.setText(user.userName);
        tvUserNick.setText(user.userName);
        tvShopName.setText(user.shopName);
        // Hidden for isNormal users. Its text and selected state follow isVerify, and
        // gotoVerifyShop decides by this text.
        tvUserVerifyStatue.setVisibility(user.isNormal() ? View.GONE : View.VISIBLE);
        boolean verified = user.isVerify();
        tvUserVerifyStatue.setText(verified ? R.string.already_verify : R.string.not_verify);
        tvUserVerifyStatue.setSelected(verified);
        getData();
    }

    private void getData() {
        CallBack<PersonalDataNew> sub = new CallBack<PersonalDataNew>() {
            // A failed load is ignored; the page keeps whatever it showed before.
            @Override
            public void _onError(String msg) {
            }

            @Override
            public void onNext(PersonalDataNew data) {
                mPersonalData = data;
                showData(data);
            }
        };
        addRequest(sub);
        // The request carries no extra pairs; it runs on an io thread and answers on the main
        // thread.
        HttpUtil.getUtil().getService(UserService.class).loadPersonalDataNew(new SimpleRequest().build())
                .flatMap(new Transformer<PersonalDataNew>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);
    }

    /**
     * The shared part is filled as NewFifthFragment fills it; then the shop's cards.
     */
    private void showData(PersonalDataNew data) {
        // The role row is always hidden here, although its texts are still set.
        llMyRole.setVisibility(View.GONE);
        if (data.memberManage != null) {
            tvRoleEndDate.setText(data.memberManage.subTitle);
            tvMyRole.setText(data.memberManage.title);
        }
        // Filled only when there are exactly three bars; with two, the counts keep their earlier
        // text. openFromData uses the same test.
        if (data.topThreeBars != null && data.topThreeBars.size() == 3) {
            tvStoreCount.setText(String.valueOf(data.topThreeBars.get(0).count));
            tvStoreCountLabel.setText(String.valueOf(data.topThreeBars.get(0).title));
            tvCheckingCount.setText(String.valueOf(data.topThreeBars.get(1).count));
            tvCheckingCountLabel.setText(String.valueOf(data.topThreeBars.get(1).title));
            tvSellingCount.setText(String.valueOf(data.topThreeBars.get(2).count));
            tvSellingCountLabel.setText(String.valueOf(data.topThreeBars.get(2).title));
        }
        // A card is hidden when its bars object is null, and its adapter then gets null.
        cardBuy.setVisibility(data.purchaseOrderBars == null ? View.GONE : View.VISIBLE);
        buyOrderAdapter.setData(data.purchaseOrderBars == null ? null : data.purchaseOrderBars.purchaseOrderBtns);
        cardSell.setVisibility(data.saleOrderBars == null ? View.GONE : View.VISIBLE);
        sellOrderAdapter.setData(data.saleOrderBars == null ? null : data.saleOrderBars.saleOrderBtns);
        mallServiceAdapter.setData(data.memberList);

        PersonalDataNew.ShopInfomation shop = data.shopInfomation;
        // The shop card needs shopInfomation; the super card also needs openSuperMacroplatePars.
        // An empty memberSubTitle leaves tvJoinNow's current text.
        flShopMember.setVisibility(shop == null ? View.GONE : View.VISIBLE);
        flSuperMember.setVisibility(shop == null || shop.openSuperMacroplatePars == null ? View.GONE : View.VISIBLE);
        if (shop != null) {
            tvJoinName.setText(shop.memberTitle);
            if (!TextUtils.isEmpty(shop.memberSubTitle)) tvJoinNow.setText(shop.memberSubTitle);
            tvContent.setText(shop.memberInfo1);
            tvMore.setText(shop.memberInfo2);
            tvCreditNum.setText(String.valueOf(shop.shopScore));
        }
        flStoneMember.setVisibility(data.stoneInfomation == null ? View.GONE : View.VISIBLE);
        if (data.stoneInfomation != null) {
            // Formatted by NumberUtil.stringValue with 2, then copied so that tvSMCredit shows the
            // same text as tvBalance.
            tvBalance.setText(NumberUtil.stringValue(data.stoneInfomation.stoneAmount, 2));
            tvSMCredit.setText(tvBalance.getText());
        }
    }

    /**
     * Opens a window of the personal data, when the data has it.
     */
    private void open(WindowParams params) {
        if (params != null) {
            startFragment(params);
        }
    }

    public void gotoVerifyShop() {
        // Acts only while the label shows the not-verified text.
        if (!(tvUserVerifyStatue.getText().equals(getString(R.string.not_verify)))) {
            return;
        }
        // Also needs a logged-in user and a loaded memberManage; its windowParams go to
        // MultiWebActivity under "window_params".
        if (User.isLogin() && mPersonalData != null && mPersonalData.memberManage != null) {
            startActivity(new Intent(mContext, MultiWebActivity.class)
                    .putExtra("window_params", mPersonalData.memberManage.windowParams));
        }
    }

    public void onClick(View view) {
        // Any tap from a visitor opens the login page instead.
        if (!User.isLogin()) {
            openLoginPage();
            return;
        }
        // Read from the stored answer; false until the first load succeeds. The settings pages
        // receive it.
        boolean hasShop = mPersonalData != null && mPersonalData.hasShop;
        PersonalDataNew data = mPersonalData;
        switch (view.getId()) {
            case R.id.btn_title_left:
                startActivity(new Intent(mContext, SettingActivity.class).putExtra("hasShop", hasShop));
                break;
            case R.id.btn_title_right:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
            case R.id.llPer:
            case R.id.ivUserHead:
            case R.id.tvUserNick:
                startActivity(new Intent(mContext, PersonalSettingActivity.class).putExtra("hasShop", hasShop));
                break;
            // Opens the credit score page without needing loaded data.
            case R.id.llBalance:
                startActivity(new Intent(mContext, CreditScoreActivity.class));
                break;
            default:
                // Ids not matched above need loaded data; before the first answer those taps do
                // nothing.
                if (data != null) openFromData(view.getId(), data);
                break;
        }
    }

    private void openFromData(int id, PersonalDataNew data) {
        switch (id) {
            case R.id.llMyRole:
            case R.id.flShopMember:
            case R.id.tvJoinNow:
                if (data.memberManage != null) open(data.memberManage.windowParams);
                break;
            case R.id.llStoreGoods:
            case R.id.llCheckingGoods:
            case R.id.llSellingGoods:
                // Maps llStoreGoods to bar 0, llCheckingGoods to 1 and llSellingGoods to 2, the
                // order showData uses for the texts. These bars open through startWebActivity, not
                // through open.
                int index = id == R.id.llStoreGoods ? 0 : id == R.id.llCheckingGoods ? 1 : 2;
                if (data.topThreeBars != null && data.topThreeBars.size() == 3) {
                    startWebActivity(data.topThreeBars.get(index).windowParams);
                }
                break;
            case R.id.flSellOrder:
                // The order cards open the window of their all-orders button.
                if (data.saleOrderBars != null) open(data.saleOrderBars.allOrderBtn.windowParams);
                break;
            case R.id.flBuyOrder:
                if (data.purchaseOrderBars != null) open(data.purchaseOrderBars.allOrderBtn.windowParams);
                break;
            case R.id.flSuperMember:
            case R.id.tvSCJoinNow:
                // Both the super card and its join button open openSuperMacroplatePars.
                if (data.shopInfomation != null) open(data.shopInfomation.openSuperMacroplatePars);
                break;
            case R.id.flStoneMember:
                // The stone card needs both stoneInfomation and openStonePars.
                if (data.stoneInfomation != null && data.stoneInfomation.openStonePars != null) {
                    open(data.stoneInfomation.openStonePars.windowParams);
                }
                break;
        }
    }

    /**
     * Sticky, so the last message event posted before registering also arrives; only the count is
     * redrawn.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(Events.MessageEvent event) {
        intMsgHint();
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(Events.UserEvent event) {
        // Re-runs initUI, and with it a new request, once the views exist.
        if (intMsgCount != null) initUI();
    }

    /**
     * Posted by NewFifthParentFragment when the shop level changed but this page stays.
     */
    @Subscribe
    public void onEventMainThread(Events.LevelChangeEvent event) {
        // Only the data is reloaded; the header from the cached user is left as it is.
        if (intMsgCount != null) getData();
    }

    private void intMsgHint() {
        // Views are not bound yet when a sticky event arrives during register in onCreate.
        if (intMsgCount == null)
            return;
        // Sums unread chat, notify and task counts; for example 2 + 1 + 0 shows 3, and a total of
        // 0 hides the badge.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                int msgCount = MessageRecycleUtil.getInstance().getUnreadChatMsgCount(mContext)
                        + MessageRecycleUtil.getInstance().getUnreadNotifyCount(mContext)
                        + MessageRecycleUtil.getInstance().getUnreadTaskCount(mContext);
                intMsgCount.setVisibility(msgCount == 0 ? View.GONE : View.VISIBLE);
                intMsgCount.setText(String.valueOf(msgCount));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // As for an ordinary user: the user is re-read and the web pages told of the change.
        if (UserHelper.get().getUser() != null && !TextUtils.isEmpty(UserHelper.get().getUser().loginKey)) {
            // Runs only when the cached user has a loginKey; errors are ignored. The user is
            // updated when the answer arrives, and this method does not redraw the header itself.
            User.updateCurrentUser(new CallBack<User>() {
                @Override
                public void onNext(User user) {
                    UserHelper.get().updateUser(user);
                    FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('USER_INFO_CHANGE','');");
                }

                @Override
                public void _onError(String msg) {
                }
            });
        }
    }
}
