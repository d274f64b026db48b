/*
 * Shows a user's business card, either fetched from the server or passed in as a preview through
 * the intent extra "preview_data". onCreate picks the mode, then getCard or the preview card feeds
 * initByBusinessCard, which stores the card in the card field and fills the header, contact,
 * remark and label views. onViewClicked reads that stored card to share it, open the edit screen
 * or open the store page, and switches between the info and remark panels by sliding them
 * sideways. A CardUpdateEvent from EventBus starts a fresh fetch, except in preview mode.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.BusinessCard;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.BlurUtil;
import com.rs.yunstone.view.CircleImageView;
import com.rs.yunstone.view.TriangleIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示用户名片
 */
public class BusinessCardActivity extends BaseActivity {


    @BindView(R.id.ivUserHead)
    CircleImageView ivUserHead;
    @BindView(R.id.llUserBg)
    View llUserBg;
    @BindView(R.id.tvCardName)
    public TextView tvCardName;
    @BindView(R.id.tvDepartment)
    public TextView tvDepartment;
    @BindView(R.id.tvJob)
    public TextView tvJob;
    @BindView(R.id.triangleView)
    TriangleIndicatorView triangleView;
    @BindView(R.id.tvLabel1)
    TextView tvLabel1;
    @BindView(R.id.tvLabel2)
    TextView tvLabel2;
    @BindView(R.id.tvLabel3)
    TextView tvLabel3;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvWx)
    TextView tvWx;
    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.tvCompanyAddress)
    TextView tvCompanyAddress;
    @BindView(R.id.tvCompanyWebsite)
    TextView tvCompanyWebsite;
    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.btn_title_right)
    View shareBtn;
    /**
     * The last card shown. It stays null until a fetch or preview arrives, which is why share,
     * edit and the store label check it before use.
     */
    BusinessCard card;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_card;
    }

    /**
     * Non-null puts the screen in read-only preview mode: edit and share are hidden, nothing is
     * fetched, and update events are ignored.
     */
    BusinessCard previewCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is what lets onEventMainThread receive CardUpdateEvent posts.
        EventBus.getDefault().register(this);

        previewCard = getIntent().getParcelableExtra("preview_data");

        // The remark panel's width is only known after layout, so the listener waits for the first
        // layout pass and removes itself so it runs once. It then moves the panel one full width
        // to the right before making it visible, which leaves the info panel as the one on screen.
        llRemark.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llRemark.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                llRemark.setTranslationX(llRemark.getWidth());
                llRemark.setVisibility(View.VISIBLE);
            }
        });

        if (previewCard != null) {
            ivEdit.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            initByBusinessCard(previewCard);
        } else {
            ivEdit.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            getCard();
        }

    }

    /**
     * Fetches the card through UserService. The request passes through Transformer, runs on an IO
     * thread and is delivered on the main thread, so onNext can touch views directly. The callback
     * goes to addRequest before subscribing. Errors only show a toast and leave the current views
     * as they are.
     */
    private void getCard() {
        CallBack<BusinessCard> callBack = new CallBack<BusinessCard>() {
            @Override
            public void _onError(String msg) {
                toast(msg);
            }

            @Override
            public void onNext(BusinessCard data) {
                initByBusinessCard(data);
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(UserService.class)
                .getBusinessCard(new SimpleRequest().build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callBack);
    }

    /**
     * Can run more than once (for a preview, the first fetch and each update event), so every
     * optional view is set to shown or hidden each time rather than only hidden.
     */
    private void initByBusinessCard(BusinessCard card) {
        this.card = card;
        // The listener returns false in both cases, so Glide still puts the result or the error
        // drawable into ivUserHead. Only a successful load also passes the bitmap to BlurUtil with
        // llUserBg as the target, so a failed load leaves the background unchanged.
        GlideApp.with(this)
                .asBitmap()
                .load(card.photo)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // 用户头像加载完成后，背景图同步显示
                        BlurUtil.blur(mContext, resource, llUserBg, 30);
                        return false;
                    }
                })
                .apply(RequestOptions.placeholderOf(R.drawable.ic_default_user_head)
                        .error(R.drawable.ic_default_user_head))
                .into(ivUserHead);
        tvCardName.setText(card.fullName);
        tvDepartment.setText(card.department);
        tvJob.setText(card.job);
        // 电话
        if (TextUtils.isEmpty(card.phone)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(card.phone);
        }
        // 微信
        if (TextUtils.isEmpty(card.wxCode)) {
            tvWx.setVisibility(View.GONE);
        } else {
            tvWx.setVisibility(View.VISIBLE);
            tvWx.setText(card.wxCode);
        }
        // qq
        if (TextUtils.isEmpty(card.qqCode)) {
            tvQQ.setVisibility(View.GONE);
        } else {
            tvQQ.setVisibility(View.VISIBLE);
            tvQQ.setText(card.qqCode);
        }
        // email
        if (TextUtils.isEmpty(card.email)) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(card.email);
        }
        // company name
        if (TextUtils.isEmpty(card.companyName)) {
            tvCompany.setVisibility(View.GONE);
        } else {
            tvCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(card.companyName);
        }
        // company address
        if (TextUtils.isEmpty(card.companyAddress)) {
            tvCompanyAddress.setVisibility(View.GONE);
        } else {
            tvCompanyAddress.setVisibility(View.VISIBLE);
            tvCompanyAddress.setText(card.companyAddress);
        }
        // company web site
        if (TextUtils.isEmpty(card.companyWebsite)) {
            tvCompanyWebsite.setVisibility(View.GONE);
        } else {
            tvCompanyWebsite.setVisibility(View.VISIBLE);
            tvCompanyWebsite.setText(card.companyWebsite);
        }

        // The remark panel always shows text: the card's remark, or a fixed placeholder sentence
        // when the remark is null or empty.
        if (TextUtils.isEmpty(card.remark)) {
            tvRemark.setText("这家伙很懒，还没有进入工作状态~");
        } else {
            tvRemark.setText(card.remark);
        }

        // The third label appears only when the card has an office code, since tapping it opens a
        // store page keyed by that code. The indicator is reset in both branches, after the
        // label's visibility has changed.
        if (TextUtils.isEmpty(card.officeCode)) {
            tvLabel3.setVisibility(View.GONE);
            triangleView.resetStartIndex();
        } else {
            tvLabel3.setVisibility(View.VISIBLE);
            triangleView.resetStartIndex();
        }

    }


    /**
     * All six clickable views reach this method through the binding class, and each click has
     * already been debounced.
     */
    @OnClick({R.id.btn_title_left, R.id.tvLabel1, R.id.tvLabel2, R.id.tvLabel3, R.id.ivEdit, R.id.btn_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                // 名片尚未加载完成时无法分享
                if (card == null) {
                    break;
                }

                // Both share URLs point at the same page, keyed by the current user's id rather
                // than by anything in the card.
                User user = UserHelper.get().getUser();

                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = card.fullName + "的名片";
                shareInfo.contentUrl = PathUtil.getHtmlUrl(URLConstants.MY_LOOK_INFO + "?id=" + user.id);
                shareInfo.coverUrl = URLConstants.BASE_URL + "content/appres/png/lianshi_logo.png";
                shareInfo.externalContentUrl = PathUtil.getHtmlUrl(URLConstants.MY_LOOK_INFO + "?id=" + user.id);
                // The job is appended after two spaces and becomes nothing when empty: full name
                // "Ann" with job "Sales" gives "Ann  Sales", and with no job gives "Ann  ".
                shareInfo.summary = card.fullName +
                        "  " + (TextUtils.isEmpty(card.job) ? "" : card.job);


                shareInfo.linkData = new LinkData();
                shareInfo.linkData.previewUrl = URLConstants.BASE_URL + "content/appres/png/lianshi_logo.png";
                shareInfo.linkData.title = shareInfo.title;
                shareInfo.linkData.subTitle = shareInfo.summary;

                // The in-app link opens the same page as contentUrl, with refresh disabled.
                shareInfo.linkData.windowParams = WindowParams
                        .createV3("/Content/AppRes/html/mylookinfo.html?id="
                                + user.id)
                        .disableRefresh();

                openShareWindow(shareInfo);


                break;
            case R.id.ivEdit:
                if (card != null) {
                    startActivity(new Intent(mContext, BusinessCardEditActivity.class)
                            .putExtra("data", card));
                }
                break;
            case R.id.tvLabel1:
                // Label 1 brings back the info panel: the remark panel slides right by its own
                // width and the info panel returns to 0, both over 350 ms. Label 2 does the mirror
                // move, with the info panel sliding left by its own width.
                triangleView.indicatorTo(tvLabel1);
                llRemark.animate().translationX(llRemark.getWidth()).setDuration(350).start();
                llInfo.animate().translationX(0).setDuration(350).start();
                break;
            case R.id.tvLabel2:
                triangleView.indicatorTo(tvLabel2);
                llRemark.animate().translationX(0).setDuration(350).start();
                llInfo.animate().translationX(-llInfo.getWidth()).setDuration(350).start();
                break;
            case R.id.tvLabel3:
                // The preview card takes priority over the loaded card, and its office code is
                // appended after "#" in the store page path.
                if (previewCard != null) {
                    WebViewHelper.newWeb(mContext, "/Content/AppRes/html/store.html#" + previewCard.officeCode);
                } else if (card != null) {
                    WebViewHelper.newWeb(mContext, "/Content/AppRes/html/store.html#" + card.officeCode);
                }

                break;
        }
    }


    /**
     * Reloads the card from the server whenever a CardUpdateEvent is posted, so changes made
     * elsewhere show up here. A preview card is left as supplied.
     */
    @Subscribe
    public void onEventMainThread(Events.CardUpdateEvent cardUpdateEvent) {
        // Because @Subscribe names no thread mode, EventBus calls this on the posting thread.
        // getCard still delivers its result on the main thread either way.
        if (previewCard == null) {
            getCard();
        }
    }
}
