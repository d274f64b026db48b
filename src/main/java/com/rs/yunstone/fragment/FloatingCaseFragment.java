/*
 * Shows a case's details as a full-window overlay that grows out of a thumbnail's on-screen
 * rectangle and shrinks back into it on close. The arguments supply the start rectangle (origin),
 * the rectangle of the expanded cover image (target) and the case data. onCreateView inflates the
 * overlay into the window's decor view, and initView fills the texts, then after the first layout
 * places the cover over origin and animates it to target. Once the opening animations end, the
 * picture list and a server request for linked stones fill two lists; their images follow the
 * cover in one list for the full-screen browser. Praise and share act on the same caseDataInfo,
 * which dismiss posts through EventBus after removing the fragment.
 */
package com.rs.yunstone.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.AttachStoneAdapter;
import com.rs.yunstone.adapters.ImageAdapter;
import com.rs.yunstone.adapters.RSAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.controller.ShareActivity;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.AttachStoneInfo;
import com.rs.yunstone.model.CaseDataInfo;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.PictureInfo;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.ImageUtils;
import com.rs.yunstone.util.NavigationBarObserver;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.util.SystemBarTintManager;
import com.rs.yunstone.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import linwg.ImageBrowser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FloatingCaseFragment extends BaseFragment {


    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.vEmpty)
    View vEmpty;
    @BindView(R.id.llDetailContent)
    View llDetailContent;
    @BindView(R.id.ivBookPicture)
    ImageView ivBookPicture;
    @BindView(R.id.swipe_target)
    NestedScrollView swipeTarget;
    @BindView(R.id.btn_title_left)
    RelativeLayout backButton;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Optional placeholder image for the cover load; it is kept only in this field, not in the
     * arguments, so a recreated fragment sees null and loads without a placeholder.
     */
    Drawable drawable;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Screen rectangle the cover image starts from on open and returns to on close; the
     * translation and scale factors are derived from its difference to target.
     */
    Rect origin;
    Rect target;

    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvDecorateStyle)
    TextView tvDecorateStyle;
    @BindView(R.id.tvSpace)
    TextView tvSpace;
    @BindView(R.id.tvPraise)
    TextView tvPraise;


    @BindView(R.id.listStone)
    MyListView listStone;
    @BindView(R.id.listOtherPicture)
    MyListView listOtherPicture;
    @BindView(R.id.tvBookSummary)
    TextView tvBookSummary;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvSupplier)
    TextView tvSupplier;
    @BindView(R.id.tvConstructUnit)
    TextView tvConstructUnit;
    @BindView(R.id.tvUsingPlace)
    TextView tvUsingPlace;
    @BindView(R.id.llContent)
    View llContent;
    @BindView(R.id.tvBookAttach)
    TextView tvBookAttach;


    /**
     * Case shown by the overlay; star() changes its praise fields in place, and dismiss() posts
     * this same object, so listeners see the updated count.
     */
    CaseDataInfo caseDataInfo;

    private int baseStar;
    private int resultStar;

    /**
     * Rect and CaseDataInfo go into the arguments Bundle so onCreateView can read them back after
     * recreation, and they are also set directly on the fields; drawable is only set on the field.
     */
    public static FloatingCaseFragment newFragment(Drawable drawable, Rect origin, Rect target, CaseDataInfo caseDataInfo) {
        final FloatingCaseFragment downLoaderFragment = new FloatingCaseFragment();
        final Bundle args = new Bundle();
        args.putParcelable("origin", origin);
        args.putParcelable("target", target);
        args.putParcelable("caseDataInfo", caseDataInfo);
        downLoaderFragment.setArguments(args);

        downLoaderFragment.drawable = drawable;
        downLoaderFragment.origin = origin;
        downLoaderFragment.target = target;
        downLoaderFragment.caseDataInfo = caseDataInfo;
        return downLoaderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an object is registered twice, so registration is skipped if this
        // instance is already a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Root of the overlay; it is attached to the decor view by hand rather than returned as the
     * fragment's view, so the fragment must remove it itself.
     */
    private ViewGroup contentView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        // Fields are re-read from the arguments, which newFragment filled, so this path also works
        // when the fields were not set directly.
        Bundle args = getArguments();
        origin = args.getParcelable("origin");
        target = args.getParcelable("target");

        caseDataInfo = args.getParcelable("caseDataInfo");

        // Inflated without a parent because the view is added to the decor view below, not to the
        // fragment's container.
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_floating_case, null);


        // With a navigation bar present, the overlay gets an explicit height equal to the screen
        // height and a width of -1, which is MATCH_PARENT; onNavigationBarChange repeats the same
        // sizing later.
        if (ScreenUtil.navigationBarExist(mContext)) {
            int height = ScreenUtil.getScreenHeight(mContext);

            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
            layoutParams.width = -1;
            layoutParams.height = height;
            contentView.setLayoutParams(layoutParams);
        }

        // Below KitKat the overlay is padded down by the status bar height; the animation maths
        // subtract getPaddingTop() so the cover still lines up with origin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int height = SystemBarTintManager.getStatusBarHeight(mContext);
            contentView.setPadding(0, height, 0, 0);
        }
        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(contentView);
        // Views are bound against contentView, which is the inflated overlay, not the value
        // returned from this method.
        ButterKnife.bind(this, contentView);

        initView(contentView);

        NavigationBarObserver.observe(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private ViewGroup decorView;

    @Override
    public void onDestroyView() {

        // The placeholder drawable is dropped here; the overlay is removed from the decor view
        // explicitly because the fragment's own view teardown does not cover a view added by hand.
        drawable = null;
        super.onDestroyView();
        NavigationBarObserver.block = true;
        decorView.removeView(contentView);
    }

    GestureDetector gestureDetector;


    /**
     * Fills the detail texts from caseDataInfo, sizes and loads the cover, builds the swipe
     * gesture handler, and schedules the open animation for after the first layout.
     */
    private void initView(View contentView) {
        tvProductName.setText(getString(R.string.pro_name) + caseDataInfo.projectName);
        tvDecorateStyle.setText(getString(R.string.decorate_style_with_m) + caseDataInfo.proType);
        // Both space values are joined with "、", and each is written as it stands, even when
        // empty.
        tvSpace.setText(getString(R.string.space_with_m) + caseDataInfo.proSpace + "、" + caseDataInfo.proSpace1);
        tvPraise.setText(String.valueOf(caseDataInfo.praiseCount));
        // hasPraise may be null, which is treated as not praised.
        tvPraise.setSelected(caseDataInfo.hasPraise == null ? false : caseDataInfo.hasPraise);
        // Each optional row (price, supplier, construction unit, location) is hidden when its
        // value is empty, and otherwise shows a label string followed by the value.
        if (TextUtils.isEmpty(caseDataInfo.proPrice)) {
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setText(getString(R.string.price_with_m) + caseDataInfo.proPrice);
        }

        if (TextUtils.isEmpty(caseDataInfo.supplier)) {
            tvSupplier.setVisibility(View.GONE);
        } else {

            tvSupplier.setText(getString(R.string.supplier_with_m) + caseDataInfo.supplier);
        }
        if (TextUtils.isEmpty(caseDataInfo.construction)) {
            tvConstructUnit.setVisibility(View.GONE);
        } else {

            tvConstructUnit.setText(getString(R.string.construction_unit_with_m) + caseDataInfo.construction);
        }
        if (TextUtils.isEmpty(caseDataInfo.location)) {
            tvUsingPlace.setVisibility(View.GONE);
        } else {

            tvUsingPlace.setText(getString(R.string.user_place_with_m) + caseDataInfo.location);
        }

        initTitleBar(titleBar);

        // The cover's height is set to the target height so that, at scale 1, the image fills
        // exactly the target rectangle used in the scale factors.
        ViewGroup.LayoutParams layoutParams = ivBookPicture.getLayoutParams();
        int height = target.height();
        layoutParams.height = height;
        ivBookPicture.setLayoutParams(layoutParams);
        if (caseDataInfo.coverImg != null) {
            // The placeholder is a new drawable from the caller's constant state, so the loader
            // gets its own drawable instance instead of the one shown in the list.
            if (drawable != null)
                ImageLoaderUtil.load(mContext, caseDataInfo.coverImg.url, RequestOptions.placeholderOf(drawable.getConstantState().newDrawable()).dontAnimate(), ivBookPicture);
            else
                ImageLoaderUtil.load(mContext, caseDataInfo.coverImg.url, RequestOptions.noAnimation(), ivBookPicture);
        } else {
            ivBookPicture.setImageResource(R.drawable.default_image_holder);
        }
        tvTitle.setText(caseDataInfo.projectName);
        tvBookSummary.setText(caseDataInfo.description);
        // 172 dp converted to pixels; the value is not read afterwards in this method.
        int minHeight = DensityUtils.dp2px(mContext, 172);
        gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            // dy is positive when the finger moves up. The container follows the drag only while
            // the scroll view is at its top or the drag goes up. Its translation is clamped at 0
            // or more, and the title bar moves the opposite way, clamped at 0 or less.
            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float dx, float dy) {
                if (swipeTarget.getScrollY() == 0 || dy > 0) {
                    float translationY = flContainer.getTranslationY() - dy;
                    float translationY1 = titleBar.getTranslationY() + dy;
                    flContainer.setTranslationY(translationY < 0 ? 0 : translationY);
                    titleBar.setTranslationY(translationY1 > 0 ? 0 : translationY1);
                }
                // The dim background fades with the drag. Example: translation 500 in a 2000 px
                // container gives v = 0.25, so the alpha is 200 × 0.75 = 150.
                float translationY = flContainer.getTranslationY();
                float v = translationY / flContainer.getHeight();
                llContent.setBackgroundColor(Color.argb((int) (200 * (1 - Math.abs(v))), 0, 0, 0));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // A downward fling faster than 1000 px/s while the scroll view is at its top
                // closes the overlay by sliding it away.
                if (velocityY > 1000 && swipeTarget.getScrollY() == 0) {
                    scrollClose();
                }
                return true;
            }
        });


        // Start state needs measured sizes (title bar, scroll view), so it is set on the first
        // global layout and the listener removes itself so it runs only once.
        ivBookPicture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivBookPicture.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With pivot at the top-left, scaling keeps the translated corner fixed. Example:
                // origin 200×150 at (40, 300), target 1080×810 at (0, 0), no padding: translation
                // (40, 300) and scale about 0.185 each way place the image exactly over origin.
                ivBookPicture.setPivotX(0);
                ivBookPicture.setPivotY(0);
                ivBookPicture.setTranslationX(origin.left - target.left);
                ivBookPicture.setTranslationY(origin.top - target.top - contentView.getPaddingTop());
                ivBookPicture.setScaleX((float) origin.width() / target.width());
                ivBookPicture.setScaleY((float) origin.height() / target.height());

                titleBar.setTranslationY(-titleBar.getHeight());
                // Moves the details down by the viewport height minus the image height, so their
                // top starts at the bottom of the scroll view and slides up later.
                llDetailContent.setTranslationY(swipeTarget.getHeight() - target.height());
                playOpenAnimation();
            }
        });

    }


    /**
     * All animators run to each view's resting state (translation 0, scale 1, alpha 1). The image
     * takes 400 ms, the title bar 200 ms, and the details slide in from 400 ms to 600 ms. The
     * lists are filled at 700 ms, when the 700 ms background fade, the longest, has finished.
     */
    private void playOpenAnimation() {
        ObjectAnimator
                .ofFloat(vEmpty, "alpha", 1f)
                .setDuration(700).start();

        ObjectAnimator
                .ofFloat(ivBookPicture, "translationY", 0f)
                .setDuration(400).start();
        ObjectAnimator
                .ofFloat(ivBookPicture, "translationX", 0f)
                .setDuration(400).start();
        ObjectAnimator
                .ofFloat(ivBookPicture, "scaleX", 1f)
                .setDuration(400).start();
        ObjectAnimator
                .ofFloat(ivBookPicture, "scaleY", 1f)
                .setDuration(400).start();

        ObjectAnimator
                .ofFloat(titleBar, "translationY", 0f)
                .setDuration(200).start();

        ObjectAnimator detailAnimator = ObjectAnimator
                .ofFloat(llDetailContent, "translationY", 0f)
                .setDuration(200);
        detailAnimator.setStartDelay(400);
        detailAnimator.start();

        ivBookPicture.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageAdapter adapter = new ImageAdapter(mContext, caseDataInfo.pictures);
                adapter.setOnItemClickListener(new RSAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The image browser list puts the cover first when there is one, so item
                        // positions are then shifted by one.
                        showBigPicture(caseDataInfo.coverImg == null ? position : position + 1);
                    }
                });
                listOtherPicture.setAdapter(adapter);

                // Stones are requested only after the picture adapter is set, so a stone click can
                // offset its position by the picture count.
                loadAttachStone();
            }
        }, 700);

    }

    /**
     * Set by scrollClose; nothing shown here reads it.
     */
    private boolean ignoreUp;
    /**
     * 滑动关闭
     */
    private void scrollClose() {
        // Slides the container down to its own height (fully off screen) and the title bar up by
        // the same distance, both over 250 ms, then removes the fragment.
        ignoreUp = true;

        ValueAnimator duration = ValueAnimator
                .ofFloat(flContainer.getTranslationY(), flContainer.getHeight())
                .setDuration(250);
        duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                flContainer.setTranslationY(value);
            }
        });
        duration.start();
        ValueAnimator duration1 = ValueAnimator
                .ofFloat(titleBar.getTranslationY(), -flContainer.getHeight()).setDuration(250);
        duration1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                titleBar.setTranslationY(value);
            }
        });
        duration1.start();
        // The end listener is added after start(); it still fires because the animation runs over
        // later frames, and dismiss runs when the container animation ends.
        duration.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
    }

    /**
     * 加载关联石材
     */
    private void loadAttachStone() {

        // Errors are ignored; listStone then has no adapter, and showBigPicture leaves stone
        // images out of the browser.
        CallBack<List<AttachStoneInfo>> callBack = new CallBack<List<AttachStoneInfo>>() {
            @Override
            public void _onError(String message) {

            }

            @Override
            public void onNext(List<AttachStoneInfo> attachStoneInfos) {
                AttachStoneAdapter attachStoneAdapter = new AttachStoneAdapter(mContext, attachStoneInfos);
                attachStoneAdapter.setOnItemClickListener(new RSAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The browser list is ordered cover (when there is one), pictures, then
                        // stones, so stone positions start after the cover and all pictures.
                        showBigPicture(caseDataInfo.pictures.size() + (caseDataInfo.coverImg == null ? 0 : 1) + position);
                    }
                });
                listStone.setAdapter(attachStoneAdapter);
            }
        };
        addRequest(callBack);

        // Sends the case's proMaterial value as "itemcodes". The request runs on the IO scheduler,
        // and results are delivered on the main thread so onNext can set the adapter.
        HttpUtil.getUtil().getService(AppService.class)
                .getAttachStoneInfo(new SimpleRequest("itemcodes", caseDataInfo.proMaterial)
                        .build())
                .flatMap(new Transformer<List<AttachStoneInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Only one path exists: it calls star(), and the server reply decides whether praise ends up
     * on or off.
     */
    private void toggleStar() {
        star();
    }

    private void star() {

        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                toast(message);
            }

            @Override
            public void onNext(String string) {
                // The reply "1" means the case is now praised; any other reply is taken as not
                // praised.
                boolean selected = "1".equals(string);

                // The success toast shows only when the view was unselected and the reply is
                // praised; every other case, including an already-selected view with reply "1",
                // shows the cancel toast.
                if (!tvPraise.isSelected() && selected) {
                    toast(getString(R.string.thumb_up_success));
                } else {
                    toast(getString(R.string.cancel_the_thumb_up));
                }
                // Count is adjusted locally rather than re-fetched. Example: 5 with reply "1"
                // gives 6 and selected; 5 with any other reply gives 4.
                caseDataInfo.praiseCount += selected ? 1 : -1;
                caseDataInfo.hasPraise = selected;
                tvPraise.setText(String.valueOf(caseDataInfo.praiseCount));
                tvPraise.setSelected(selected);
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(AppService.class)
                .getToPraise(new SimpleRequest("id", caseDataInfo.id)
                        .addPair("type", "Project")
                        .build())
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @OnClick({R.id.btn_title_left, R.id.flStar, R.id.flShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                animationDismiss();
                break;
            case R.id.flStar:
                // When not logged in, this fragment is marked in ClickEventDispatcher before the
                // login page opens, so the login event handler below can tell the star click is
                // pending.
                if (!User.isLogin()) {
                    ClickEventDispatcher.markDelayEventObj(this);
                    openLoginPage();
                } else {
                    toggleStar();
                }
                break;
            case R.id.flShare:
                shareCase();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(Events.LoginEvent event) {
        // Replays the pending star click only for a successful login and only when this fragment
        // is the marked one; the mark is released first, so a later login event does not toggle
        // again.
        if (event.isLogin && ClickEventDispatcher.isDelayEventObj(this)) {
            ClickEventDispatcher.release();
            toggleStar();
        }
    }

    /**
     * 分享案例
     */
    private void shareCase() {
        // The share target and the in-app link both point at the case detail page with the case id
        // as query; cover fields stay null when the case has no cover.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = caseDataInfo.projectName;
        shareInfo.contentUrl = PathUtil.getHtmlUrl(URLConstants.CASE_DETAIL + "?id=" + caseDataInfo.id);
        shareInfo.summary = caseDataInfo.description;
        shareInfo.coverUrl = caseDataInfo.coverImg == null ? null : PathUtil.getUrl(caseDataInfo.coverImg.url);
        LinkData linkData = new LinkData();
        linkData.title = caseDataInfo.projectName;
        linkData.subTitle = caseDataInfo.description;
        linkData.previewUrl = caseDataInfo.coverImg == null ? null : PathUtil.getUrl(caseDataInfo.coverImg.url);
        linkData.windowParams = WindowParams.createV3(URLConstants.CASE_DETAIL + "?id=" + caseDataInfo.id);
        shareInfo.linkData = linkData;
        // The image list holds only the cover URL, and it is empty when there is no cover.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (shareInfo.coverUrl != null) {
            imageUrls.add(shareInfo.coverUrl);
        }
        shareInfo.imageUrls = imageUrls;
        mContext.startActivity(new Intent(mContext, ShareActivity.class).putExtra("DATA", shareInfo));
        // Called on mContext as an Activity; passing 0 for both animations shows the share screen
        // without a transition.
        mContext.overridePendingTransition(0, 0);
    }

    /**
     * Set once by animationDismiss and never cleared, so repeated back presses or clicks cannot
     * restart the closing animations.
     */
    private boolean isFinishing;

    public void animationDismiss() {
        if (isFinishing) return;
        isFinishing = true;

        // Scroll is capped at the image height, so the image is at most just above the viewport.
        // Its travel back to origin starts from there.
        if (swipeTarget.getScrollY() > ivBookPicture.getHeight()) {
            swipeTarget.setScrollY(ivBookPicture.getHeight());
        }

        ObjectAnimator
                .ofFloat(vEmpty, "alpha", 0f)
                .setDuration(500).start();

        ObjectAnimator detailAnimator = ObjectAnimator
                .ofFloat(llDetailContent, "translationY", swipeTarget.getHeight() - ivBookPicture.getHeight() + swipeTarget.getScrollY() - contentView.getPaddingTop())
                .setDuration(300);
        detailAnimator.setStartDelay(100);
        detailAnimator.start();

        ObjectAnimator translationYAnimator = ObjectAnimator
                .ofFloat(ivBookPicture, "translationY", origin.top - target.top + swipeTarget.getScrollY() - contentView.getPaddingTop())
                .setDuration(400);
        translationYAnimator.setStartDelay(100);
        translationYAnimator.start();
        ObjectAnimator translationXAnimator = ObjectAnimator
                .ofFloat(ivBookPicture, "translationX", origin.left - target.left)
                .setDuration(400);
        translationXAnimator.setStartDelay(100);
        translationXAnimator.start();
        ObjectAnimator scaleXAnimator = ObjectAnimator
                .ofFloat(ivBookPicture, "scaleX", (float) origin.width() / target.width())
                .setDuration(400);
        scaleXAnimator.setStartDelay(100);
        scaleXAnimator.start();
        ObjectAnimator scaleYAnimator = ObjectAnimator
                .ofFloat(ivBookPicture, "scaleY", (float) origin.height() / target.height())
                .setDuration(400);
        scaleYAnimator.setStartDelay(100);
        scaleYAnimator.start();

        ObjectAnimator titleAnimator = ObjectAnimator
                .ofFloat(titleBar, "translationY", -titleBar.getHeight())
                .setDuration(200);
        titleAnimator.setStartDelay(100);
        titleAnimator.start();
        // Image animators start after a 100 ms delay and last 400 ms, so they end at 500 ms, when
        // the fragment is removed.
        ivBookPicture.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }


    public void dismiss() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, such as when closing during a pause.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

        resultStar = tvPraise.isSelected() ? 1 : 0;

        // Listeners receive the case id together with the in-place updated caseDataInfo, carrying
        // the latest praise count and state.
        EventBus.getDefault().post(new Events.StarChangeEvent(caseDataInfo.id, caseDataInfo));
    }


    /**
     * Returns true when the back press was handled. An open image browser is closed first;
     * otherwise the shown FloatingCaseFragment, found by the tag last passed to show, starts its
     * closing animation.
     */
    public static boolean onBackPressed(FragmentActivity activity) {

        if (ImageBrowser.onBackPressed(activity)) {
            return true;
        }

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null && fragment instanceof FloatingCaseFragment) {
            return ((FloatingCaseFragment) fragment).onBack();
        }
        return false;
    }

    private boolean onBack() {
        animationDismiss();
        return true;
    }

    /**
     * Static, so only the most recent tag passed to show is used by the static lookups; any
     * earlier instance shown under another tag cannot be found.
     */
    private static String TAG = "FloatingCase";

    public void show(FragmentManager manager, String tag) {
        FloatingCaseFragment.TAG = tag;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.ivBookPicture)
    public void showBigPicture() {
        // Tapping the cover opens the browser at index 0, which is the cover, and does nothing
        // when there is no cover.
        if (caseDataInfo.coverImg == null) return;
        showBigPicture(0);
    }

    /**
     * Builds the browser list in a fixed order: cover if present, then pictures, then stones if
     * the stone request succeeded. The item click handlers compute their positions against this
     * same order.
     */
    public void showBigPicture(int position) {
        ArrayList<String> list = new ArrayList<>();
        if (caseDataInfo.coverImg != null) {
            list.add(PathUtil.getUrl(caseDataInfo.coverImg.url));
        }

        if (caseDataInfo.pictures != null) {
            for (PictureInfo picture : caseDataInfo.pictures) {
                list.add(PathUtil.getUrl(picture.url));
            }
        }
        if (listStone.getAdapter() != null) {
            List<AttachStoneInfo> attachStoneInfos = ((AttachStoneAdapter) listStone.getAdapter()).getList();
            if (attachStoneInfos != null) {
                for (AttachStoneInfo info : attachStoneInfos) {
                    list.add(PathUtil.getUrl(info.imgUrl));
                }
            }
        }
        // With no images at all the browser is not opened.
        if (list.size() > 0) {
            new ImageBrowser.Builder(mContext)
                    .urls(list)
                    .position(position)
                    .mode(-2)
                    .setDownloadListener(new ImageBrowser.OnDownloadClickListener() {
                        @Override
                        public void onDownloadBtnClick(Bitmap bitmap) {
                            // The downloaded bitmap is saved, and the success toast follows
                            // without checking the save's outcome.
                            ImageUtils.saveBitmap(bitmap,false);
                            toast(R.string.save_success);
                        }
                    })
                    .show();
        }
    }

    /**
     * Finds the shown fragment by the static tag and resizes its overlay on the UI thread, since
     * changing layout params must happen there.
     */
    public static void onNavigationBarChange(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null && fragment instanceof FloatingCaseFragment) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ((FloatingCaseFragment) fragment).onNavigationBarChange();
                }
            });
        }

    }

    /**
     * Applies the same sizing as onCreateView: full width (-1) and a height equal to the current
     * screen height.
     */
    private void onNavigationBarChange() {
        int height = ScreenUtil.getScreenHeight(mContext);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        layoutParams.width = -1;
        layoutParams.height = height;
        contentView.setLayoutParams(layoutParams);
    }
}
