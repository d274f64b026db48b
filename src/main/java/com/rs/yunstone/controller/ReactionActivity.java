/*
 * Shows a full-screen image browser made of a ViewPager of ReactionFragment pages and a horizontal
 * thumbnail strip. Both are built from the PictureBrowserBean list in the "datas" extra and open
 * at the "index" extra. A page change updates selectPosition, rebinds the old and new thumbnails
 * and rewrites the "title(n/total)" header, while tapping a thumbnail moves the pager without
 * animation. One request fetches sizes for all image URLs, stores them on the items and announces
 * them with ImageSizeGetEvent. A SingleTabEvent from the event bus slides the title bar and strip
 * in or out, and downloading is handed to the fragment of the current page.
 */
package com.rs.yunstone.controller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.RSRAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.fragment.ReactionFragment;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PictureBrowserBean;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.SystemUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReactionActivity extends BaseActivity {
    @BindView(R.id.vpImage)
    ViewPager vpImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.ivLock)
    ImageView ivLock;
    @BindView(R.id.tvSensor)
    TextView tvSensor;
    /**
     * Position of the highlighted thumbnail, kept equal to the current pager page and read by
     * ItemAdapter when binding rows.
     */
    int selectPosition = 0;
    private ArrayList<PictureBrowserBean> items;
    private int index = 0;
    private String TAG = "GGGGGGG";
    private long INTERVAL_TIME = 200L;
    /**
     * Whether the bars are slid away; its negation is also handed to each newly created page.
     */
    boolean isTitleBarHide = false;
    boolean isInAction = false;
    boolean hasXBigBefore = false, hasXSmallBefore = false;
    boolean hasZBigBefore = false, hasZSmallBefore = false;
    private long currentTime;
    private long updateTime;
    private float lastX;
    private float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, which is why this
        // precedes super.onCreate.
        if (SystemUtil.isHUAWEI()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        items = getIntent().getParcelableArrayListExtra("datas");
        index = getIntent().getIntExtra("index", 0);
        selectPosition = index;
        // Keeps one page on each side of the current one alive.
        vpImage.setOffscreenPageLimit(1);
        vpImage.setAdapter(new ImageAdapter(getSupportFragmentManager()));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ItemAdapter itemAdapter = new ItemAdapter(mContext, items);
        recyclerView.setAdapter(itemAdapter);
        // The header is set here too because setCurrentItem(index) below fires no page change when
        // index is 0. For example, index 2 of 5 items shows "title(3/5)".
        tv_title.setText(items.get(index).title + "(" + (index + 1) + "/" + items.size() + ")");
        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both the previous row and the new row are rebound, so one shrinks and the other
                // grows. For example, moving from page 1 to page 2 rebinds rows 1 and 2.
                int oldPosition = selectPosition;
                selectPosition = position;
                itemAdapter.notifyItemChanged(oldPosition);
                itemAdapter.notifyItemChanged(selectPosition);
                recyclerView.smoothScrollToPosition(position);

                tv_title.setText(items.get(position).title + "(" + (position + 1) + "/" + items.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With the listener already attached, a non-zero index also scrolls the strip to its
        // thumbnail.
        vpImage.setCurrentItem(index);

        updateTime = System.currentTimeMillis();
        loadImageSize();
    }

    /**
     * Joins all URLs with "||" into one "urlPaths" value, so a single request covers every image.
     * For example, [a, b, c] becomes "a||b||c".
     */
    private void loadImageSize() {
        String size = "";
        for (int i = 0; i < items.size(); i++) {
            size += items.get(i).url;
            if (i < items.size() - 1) {
                size += "||";
            }
        }
        CallBack<List<Integer>> sizeCallBack = new CallBack<List<Integer>>() {

            @Override
            public void onNext(List<Integer> integers) {
                // Sizes are applied by position, so a reply whose length differs from items is
                // ignored as a whole; errors are ignored as well.
                if (integers != null && integers.size() == items.size()) {
                    for (int i = 0; i < integers.size(); i++) {
                        items.get(i).imgSize = integers.get(i);
                    }
                    // Pages learn about the new imgSize values only through this event.
                    EventBus.getDefault().post(new Events.ImageSizeGetEvent());
                }
            }

            @Override
            public void _onError(String msg) {
            }
        };
        addRequest(sizeCallBack);
        HttpUtil.getUtil()
                .getService(AppService.class)
                .getFileSize(new SimpleRequest("urlPaths", size).build())
                .flatMap(new Transformer<List<Integer>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sizeCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any SingleTabEvent posted on the bus toggles the bars.
     */
    @Subscribe
    public void onEventMainThread(Events.SingleTabEvent event) {
        onSingleTab();
    }

    public void onSingleTab() {
        //当前标题是隐藏的
        boolean isTitleBarHide = isTitleBarHide();
        //显示或隐藏标题
        if (isTitleBarHide) {
            showBars();
        } else {
            hideBars();
        }
    }

    /**
     * Slides both bars back to their resting position over 150 ms.
     */
    private void showBars() {
        isTitleBarHide = false;
        ObjectAnimator.ofFloat(titleBar, "translationY", 0).setDuration(150).start();
        ObjectAnimator.ofFloat(recyclerView, "translationY", 0).setDuration(150).start();
    }

    /**
     * Slides the title bar up and the thumbnail strip down by their own measured heights, moving
     * each fully past its edge.
     */
    private void hideBars() {
        isTitleBarHide = true;
        ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight()).setDuration(150).start();
        ObjectAnimator.ofFloat(recyclerView, "translationY", recyclerView.getHeight()).setDuration(150).start();
    }

    public boolean isTitleBarHide() {
        return isTitleBarHide;
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", and download
     * relies on that tag. getItem runs only when no fragment exists yet for a position, so a page
     * keeps the bar state from the time it was created.
     */
    class ImageAdapter extends FragmentPagerAdapter {

        public ImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int i) {
            return ReactionFragment.newInstance(items.get(i), !isTitleBarHide, 0, i);
        }
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView ivSmall;

        public VH(View itemView) {
            super(itemView);
            ivSmall = itemView.findViewById(R.id.ivSmall);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reaction;
    }

    /**
     * rlLock only flips the selected state of ivLock.
     */
    @OnClick({R.id.ivBack, R.id.ivDownload, R.id.rlLock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDownload:
                download();
                break;
            case R.id.rlLock:
                ivLock.setSelected(!ivLock.isSelected());
                break;
        }
    }

    /**
     * Looks up the current page's fragment by its pager tag and calls download(true) on it. Does
     * nothing when no fragments are attached.
     */
    private void download() {
        int currentItem = vpImage.getCurrentItem();
        PictureBrowserBean bean = items.get(currentItem);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Fragment current = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpImage.getId() + ":" + currentItem);
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ReactionFragment) {
                ReactionFragment vpFragment = (ReactionFragment) fragment;
                // Only the fragment of the current page downloads.
                if (vpFragment == current) {
                    vpFragment.download(true);
                }
            }
        }
    }

    private void setScroller(Scroller scroller) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(vpImage, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void scrollTo(final int position) {
        if (isInAction) return;
        isInAction = true;
        vpImage.setCurrentItem(position);
        vpImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                isInAction = false;
            }
        }, 900);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns the item for a page; an out-of-range page throws, as ArrayList.get does.
     */
    public PictureBrowserBean getBean(int page) {
        return items.get(page);
    }

    /**
     * The selected thumbnail is 63 dp tall and the others 21 dp, all with a 32:21 width-to-height
     * ratio.
     */
    class ItemAdapter extends RSRAdapter<PictureBrowserBean, VH> {
        int dp63;
        int dp21;

        public ItemAdapter(Context context, List<PictureBrowserBean> items) {
            super(context, items);
            dp63 = DensityUtils.dp2px(context, 63);
            dp21 = DensityUtils.dp2px(context, 21);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_image_small, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(final VH holder, int position) {
            PictureBrowserBean pictureBrowserBean = items.get(holder.getLayoutPosition());
            ImageLoaderUtil.loadSimple(mContext, PathUtil.getUrl(pictureBrowserBean.url), holder.ivSmall);
            holder.itemView.setSelected(holder.getLayoutPosition() == selectPosition);
            ViewGroup.LayoutParams layoutParams = holder.ivSmall.getLayoutParams();
            layoutParams.height = holder.getLayoutPosition() == selectPosition ? dp63 : dp21;
            // Uses integer math. At 3 px per dp, a selected 189 px row gets 189 * 32 / 21 = 288 px
            // of width, and an unselected 63 px row gets 96 px.
            layoutParams.width = layoutParams.height * 32 / 21;
            holder.ivSmall.setLayoutParams(layoutParams);
            // The position is read at click time rather than bind time, so it stays right if rows
            // move.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Jumps without animation; the resulting onPageSelected updates the highlight
                    // and the header.
                    vpImage.setCurrentItem(holder.getLayoutPosition(), false);
                }
            });
        }
    }
}
