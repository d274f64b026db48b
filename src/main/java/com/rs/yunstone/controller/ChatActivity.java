/*
 * Runs a one-to-one chat screen. It reads the peer id, title and any pending message or goods card
 * from the launching Intent. It loads history pages into a MessageAdapter-backed RecyclerView. It
 * sends text, link, location, voice and image messages by showing them locally and pushing a
 * P2PReqBody through SocketManager; voice and images are uploaded first and are sent only once the
 * upload returns a server path. A global-layout listener works out when the keyboard shows or
 * hides and stores its height in SPUtils, and that height sizes the emoji and "more" panels. The
 * static instance lets other code ask whether the chat is showing and push messages in through
 * addMessage or refresh.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.MessageAdapter;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.JTransformer;
import com.rs.yunstone.http.JavaHttpUtil;
import com.rs.yunstone.http.JavaRequest;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.MessageService;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.message.SocketManager;
import com.rs.yunstone.message.bodys.P2PReqBody;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.CommodityLink;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.GoodsListLink;
import com.rs.yunstone.model.ImageData;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.Location;
import com.rs.yunstone.model.ShopWindowParams;
import com.rs.yunstone.model.VoiceData;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.AudioRecordUtil;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.ImageUtils;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.util.SmileUtils;
import com.rs.yunstone.util.SystemUtil;
import com.rs.yunstone.view.CircleIndicator;
import com.rs.yunstone.view.FitWindowRelativeLayout;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import linwg.ImageBrowser;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate. When CHAT_ADD_TYPE is "fromGoods", CHAT_ADD_DATA carries
     * a CommodityLink; when it is "fromCart", it carries a GoodsListLink.
     */
    public static final String CHAT_TO = "chat_to";
    public static final String CHAT_TITLE = "chat_title";
    public static final String REQ = "req_body";
    public static final String CHAT_TYPE = "chat_type";
    public static final String PARAMS = "chat_params";
    public static final String CHAT_ADD_TYPE = "chat_add_type";
    public static final String CHAT_ADD_DATA = "chat_add_data";


    /**
     * Set to true in onResume and reset to false in onDestroy, but only when the activity being
     * destroyed is still the static instance.
     */
    public static boolean isResume = false;
    /**
     * Peer user id. Every outgoing body is addressed to it, history and unread requests are keyed
     * by it, and addMessage uses it to decide which incoming messages to mark read.
     */
    public String chatTo;
    private String chatTitle;
    /**
     * Message handed over at launch. loadData sends it once over the socket after the first
     * history page arrives, then sets it to null so later pages do not resend it.
     */
    P2PReqBody body;
    private MessageAdapter messageAdapter;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    View tvSend;
    @BindView(R.id.vpExpression)
    ViewPager vpExpression;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.input_layout)
    View input_layout;
    @BindView(R.id.tvSpeakTouchBtn)
    View tvSpeakTouchBtn;


    @BindView(R.id.llMoreContent)
    View llMoreContent;
    @BindView(R.id.ivShowMore)
    View ivShowMore;
    @BindView(R.id.btn_title_right)
    View shopBtn;

    @BindView(R.id.ivExpression)
    ImageView ivExpression;
    @BindView(R.id.ivSpeak)
    View ivSpeak;

    @BindView(R.id.llChangeLayout)
    FitWindowRelativeLayout llChangeLayout;
    @BindView(R.id.point)
    View point;
    /**
     * Keyboard height in pixels, persisted under "software_height". A value of 0 means it has not
     * been measured yet. Once known, it sets the height of both panels and the distance scrollUp
     * moves the list.
     */
    private int software_height;
    /**
     * Set when a panel button hides the keyboard itself. The next onKeyBordHide then leaves the
     * panel that was just opened visible instead of collapsing every panel, and clears the flag.
     */
    private boolean hideKeyBordBySelf = false;

    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.ivSendCommodity)
    View ivSendCommodity;
    /**
     * Filled by loadShopWindowParams. While it is null, the shop title button does nothing when
     * tapped.
     */
    WindowParams shopParams;

    /**
     * Filled by loadShopWindowParams. While it is null, the second title button stays hidden and
     * does nothing.
     */
    WindowParams orderParams;
    /**
     * Display-only card built in onCreate from the goods or cart extra. loadData appends it after
     * the first history page and then clears it; it is never sent over the socket.
     */
    LsMessage commodityLinkMessage;
    private String chatType;
    @BindView(R.id.ivOpenCamera)
    View ivOpenCamera;

    @BindView(R.id.ivPickPicture)
    View ivPickPicture;
    @BindView(R.id.flContentView)
    View flContentView;
    @BindView(R.id.input_area)
    View input_area;

    /**
     * Request codes matched in onActivityResult. They sit alongside the literal 505 used for
     * location picking and the REQUEST_CAMERA and REQUEST_ALBUM codes.
     */
    private static final int REQUEST_CODE_COLLECTIONS = 506;
    private static final int REQUEST_CODE_RECOMMEND = 507;
    private static final int REQUEST_CODE_RECORD_AUDIO = 5203;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }


    /**
     * True while a pull-to-refresh page is loading. It stops loadData from jumping to the bottom,
     * so the reader keeps their place when older messages are prepended. A successful load resets
     * it.
     */
    private boolean isLoadMore;

    /**
     * The most recently created chat screen. onDestroy clears it only if it still points at the
     * activity being destroyed, so an older chat finishing does not wipe a newer one.
     */
    public static ChatActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = getIntent();
        chatTo = intent.getStringExtra(CHAT_TO);
        chatTitle = intent.getStringExtra(CHAT_TITLE);
        body = intent.getParcelableExtra(REQ);
        chatType = intent.getStringExtra(CHAT_TYPE);
        // A missing type defaults to "APP". In this class only "PC" changes behaviour: it hides
        // the order button.
        if (chatType == null)
            chatType = "APP";
        String addType = intent.getStringExtra(CHAT_ADD_TYPE);
        // A goods extra becomes a local "tem_commodity" card, and a cart extra becomes a
        // "tem_goods_list" card. If both checks matched, the later one would replace the card.
        if (addType != null && addType.equals("fromGoods")) {
            CommodityLink link = intent.getParcelableExtra(CHAT_ADD_DATA);
            commodityLinkMessage = new LsMessage();
            commodityLinkMessage.msgType = "tem_commodity";
            commodityLinkMessage.commodityLink = link;
            // The send time wraps epoch milliseconds in the form the message model uses; for
            // example, 1500 ms becomes "/Date(1500)/".
            commodityLinkMessage.sendTime = "/Date(" + System.currentTimeMillis() + ")/";
        }
        if (addType != null && addType.equals("fromCart")) {
            GoodsListLink link = intent.getParcelableExtra(CHAT_ADD_DATA);
            commodityLinkMessage = new LsMessage();
            commodityLinkMessage.msgType = "tem_goods_list";
            commodityLinkMessage.goodsListLink = link;
            commodityLinkMessage.sendTime = "/Date(" + System.currentTimeMillis() + ")/";
        }
        // initUI creates messageAdapter before registering on EventBus. A CollectionsEvent calls
        // sendLink, which needs the adapter to exist.
        initUI();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN anywhere in the window is reported to the adapter before normal
        // dispatch. The dispatch result itself is unchanged.
        if (messageAdapter != null && ev.getAction() == MotionEvent.ACTION_DOWN)
            messageAdapter.onTouch();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends the collected link as a link message; an event whose linkData is null is ignored. No
     * thread mode is given, so EventBus delivers the event on the thread that posts it.
     */
    @Subscribe()
    public void onEventMainThread(Events.CollectionsEvent event) {
        if (event.linkData != null) {
            sendLink(event.linkData);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    private void initUI() {
        tvTitle.setText(chatTitle);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        swipeTarget.setLayoutManager(llm);
        // The adapter starts with no data. Tapping a commodity or goods-list card in the
        // conversation turns it into LinkData and sends it as a real link message. For goods
        // lists, subTitle comes from content and previewUrl from coverUrl.
        messageAdapter = new MessageAdapter(mContext, null, new MessageAdapter.OnLinkClickListener() {
            @Override
            public void onClick(CommodityLink commodityLink) {
                LinkData linkData = new LinkData();
                linkData.title = commodityLink.title;
                linkData.subTitle = commodityLink.subTitle;
                linkData.previewUrl = commodityLink.imgPath;
                linkData.windowParams = commodityLink.windowParams;
                sendLink(linkData);
            }

            @Override
            public void onClick(GoodsListLink commodityLink) {
                LinkData linkData = new LinkData();
                linkData.title = commodityLink.title;
                linkData.subTitle = commodityLink.content;
                linkData.previewUrl = commodityLink.coverUrl;
                linkData.windowParams = commodityLink.windowParams;
                sendLink(linkData);
            }
        });
        messageAdapter.setToUserId(chatTo);
        swipeTarget.setAdapter(messageAdapter);
        // The history load and the shop-button request run at the same time; neither waits for the
        // other.
        loadData();
        loadShopWindowParams();
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isLoadMore must be set before loadData so that its success handler keeps the
                // scroll position for the older page.
                isLoadMore = true;
                loadData();
            }
        });
        swipeLayout.setOnSwipeTouchListener(new SwipeToLoadLayout.OnSwipeTouchListener() {
            @Override
            public void onTouch() {
                // A touch on the message list closes the keyboard, the link hint popup and any
                // open panel. scrollDown is called once for each panel it closes.
                hideKeyBord();
                if (linkHintPopupWindow != null && linkHintPopupWindow.isShowing()) {
                    linkHintPopupWindow.dismiss();
                }
                if (llMoreContent.getVisibility() == View.VISIBLE) {
                    llMoreContent.setVisibility(View.GONE);
                    scrollDown();
                }
                if (vpExpression.getVisibility() == View.VISIBLE) {
                    vpExpression.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    scrollDown();
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send and "more" buttons swap places: empty text shows "more", and any text
                // shows send. INVISIBLE keeps each button's space so the input row does not shift.
                if (s.length() == 0) {
                    tvSend.setVisibility(View.INVISIBLE);
                    ivShowMore.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                    ivShowMore.setVisibility(View.INVISIBLE);
                }
            }
        });
        //已保存键盘高度时直接作为面板高度,否则弹出键盘以测量
        software_height = (int) SPUtils.get(mContext, "software_height", 0);
        if (software_height != 0) {
            ViewGroup.LayoutParams layoutParams = llMoreContent.getLayoutParams();
            layoutParams.height = software_height;
            llMoreContent.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams params = vpExpression.getLayoutParams();
            params.height = software_height;
            vpExpression.setLayoutParams(params);
        } else {
            etContent.requestFocus();
            showKeyBord();
        }

        // The point view's bottom edge moves when the window is resized for the keyboard.
        // originBottom only detects the first layout pass; lastBottom holds the previous pass's
        // value.
        point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int originBottom = -1;
            int lastBottom = -1;

            @Override
            public void onGlobalLayout() {
                //根据point底部位置的变化判断键盘显示或隐藏
                int currentBottom = point.getBottom();
                // The bottom padding is recomputed on every layout pass, so content clears the
                // navigation bar whether it appears or disappears.
                if (ScreenUtil.navigationBarExist(ChatActivity.this)) {
                    flContentView.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(ChatActivity.this));
                } else {
                    flContentView.setPadding(0, 0, 0, 0);
                }
                // The first pass only records a baseline and returns, because there is nothing yet
                // to compare against.
                if (originBottom == -1) {
                    originBottom = currentBottom;
                    lastBottom = originBottom;
                    return;
                }
                if (lastBottom == currentBottom)
                    return;
                int diffY = Math.abs(lastBottom - currentBottom);
                // Shifts of 100 dp or less are ignored as ordinary relayouts; at density 3 that
                // threshold is 300 px. A bottom that moves down means the keyboard closed, and one
                // that moves up means it opened.
                if (diffY > DensityUtils.dp2px(mContext, 100)) {
                    if (lastBottom < currentBottom) {
                        onKeyBordHide();
                    } else {
                        // The first measured opening is stored as the keyboard height and applied
                        // to both panels. For example, a bottom that moves from 2000 to 1150 saves
                        // 850 px.
                        if (software_height == 0) {
                            software_height = Math.abs(lastBottom - currentBottom);
                            SPUtils.put(mContext, "software_height", software_height);
                            ViewGroup.LayoutParams layoutParams = llMoreContent.getLayoutParams();
                            layoutParams.height = software_height;
                            llMoreContent.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams params = vpExpression.getLayoutParams();
                            params.height = software_height;
                            vpExpression.setLayoutParams(params);
                        }
                        onKeyBordShow();
                    }
                }
                // lastBottom is updated even after a small shift, so each pass is compared with
                // the one before it, not with the baseline.
                lastBottom = currentBottom;
            }
        });

        // Hold-to-talk button. Pressing starts a recording and releasing sends it. Releasing more
        // than 200 px from the press point cancels instead.
        tvSpeakTouchBtn.setOnTouchListener(new View.OnTouchListener() {
            float originY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A permission request is made on every touch event of the gesture. Its result
                // only produces a toast on denial; it does not gate the recording below.
                new RxPermissions(ChatActivity.this)
                        .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean grant) throws Exception {
                                if (!grant) {
                                    toast(getString(R.string.request_record_permission));
                                }
                            }
                        });

                // On press, recording needs external storage and is started under the peer id. If
                // starting throws, the button is reset and the recording cancelled. Returning
                // false on ACTION_DOWN means this listener gets no further events from that
                // gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AppUtils.isExitsSdcard()) {
                        toast(R.string.speak_need_sdcard_support);
                        return false;
                    }
                    try {
                        tvSpeakTouchBtn.setBackgroundResource(R.drawable.touch_speak_down);
                        AudioRecordUtil.getUtil().startRecord(chatTo, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvSpeakTouchBtn.setBackgroundResource(R.drawable.touch_speak_btn);
                        toast(R.string.record_failed);
                        AudioRecordUtil.getUtil().cancelRecord(mContext);
                        return false;
                    }
                    // Raw screen Y at the moment of pressing; later events measure their vertical
                    // drag from here.
                    originY = event.getRawY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float newY = event.getRawY();
                    float diff = Math.abs(newY - originY);
                    AudioRecordUtil.getUtil().handlerMoveEvent(diff);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float newY = event.getRawY();
                    float diff = Math.abs(newY - originY);
                    // Example: a press at 1800 and a release at 1550 gives a distance of 250,
                    // which cancels. Otherwise stopRecord's duration decides: a positive value
                    // uploads the voice, -1 reports a failure, and any other value reports a
                    // recording that is too short.
                    if (diff > 200) {
                        AudioRecordUtil.getUtil().cancelRecord(mContext);
                    } else {
                        int duration = AudioRecordUtil.getUtil().stopRecord(mContext);
                        if (duration > 0) {
                            sendVoice(AudioRecordUtil.getUtil().getRecordPath(), duration);
                        } else if (duration == -1) {
                            toast(R.string.record_failed);
                        } else {
                            toast(R.string.record_too_short);
                        }
                    }
                    tvSpeakTouchBtn.setBackgroundResource(R.drawable.touch_speak_btn);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AudioRecordUtil.getUtil().cancelRecord(mContext);
                    tvSpeakTouchBtn.setBackgroundResource(R.drawable.touch_speak_btn);
                }
                // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming
                // to this listener after a successful press.
                return true;
            }
        });

        // Builds names ee_1 through ee_COUNT, splits them into pages of emoji grids and adds one
        // indicator dot per page. Page changes then mark the matching dot as activated.
        List<String> emotionRes = getExpressionRes(SmileUtils.COUNT);
        List<View> views = createGridViews(emotionRes);
        vpExpression.setAdapter(new ExpressionPagerAdapter(views));

        for (int i = 0; i < views.size(); i++) {
            View indicator = new CircleIndicator().buildIndicator(mContext);
            this.indicator.addView(indicator);
        }
        vpExpression.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setActivated(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Requires SmileUtils.COUNT to be greater than 0, so that at least one page and therefore
        // a first dot exist.
        indicator.getChildAt(0).setSelected(true);
    }

    /**
     * Asks for the peer's shop and order window parameters, keyed by userID. An error hides the
     * shop button. On success, the order button is shown only when orderParams is present and the
     * chat type is not "PC". The commodity button is shown when hasShop is true and is never
     * hidden here. The shop button needs both shopParams and IsShow.
     */
    private void loadShopWindowParams() {
        CallBack<ShopWindowParams> onNext = new CallBack<ShopWindowParams>() {
            @Override
            public void _onError(String message) {
                shopBtn.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ShopWindowParams params) {
                shopParams = params.shopParams;
                orderParams = params.orderParams;
                findViewById(R.id.btn_title_right_second).setVisibility(orderParams == null || "PC".equals(chatType) ? View.GONE : View.VISIBLE);
                if (params.hasShop)
                    ivSendCommodity.setVisibility(View.VISIBLE);
                shopBtn.setVisibility(shopParams != null && params.IsShow ? View.VISIBLE : View.GONE);
            }
        };
        addRequest(onNext);
        HttpUtil.getUtil().getService(UserService.class)
                .getShopWindowParams(new SimpleRequest("userID", chatTo).build())
                .flatMap(new Transformer<ShopWindowParams>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }


    /**
     * Entry point for pushed messages. A message the adapter already contains, as matched by
     * indexOf, replaces its old copy in place without scrolling. A new message is appended and the
     * list scrolls to it. msgFrom must be non-null, and messages from the current peer are marked
     * read at once.
     */
    public void addMessage(LsMessage msg) {
        int index = messageAdapter.indexOf(msg);
        if (index != -1) {
            messageAdapter.set(index, msg);
        } else {
            messageAdapter.add(msg);
            swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
        if (msg.msgFrom.equals(chatTo))//正在和该联系人聊天 设置消息为已读
            setRead(msg);
    }

    /**
     * True only while a chat activity exists and reports itself resumed.
     */
    public static boolean isShowing() {
        return instance != null && instance.isResume();
    }

    /**
     * Grid adapter over drawable names. Each cell resolves its image by name through getIdentifier
     * at bind time, so every name must match a drawable in this package. Recycled cell views are
     * reused and only their image is replaced.
     */
    class ExpressionAdapter extends BaseAdapter {

        List<String> list;

        public ExpressionAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.row_expression, null);
            }
            ImageView ivExpression = view.findViewById(R.id.iv_expression);
            String filename = getItem(i);
            int resId = getResources().getIdentifier(filename, "drawable", getPackageName());
            ivExpression.setImageResource(resId);
            return view;
        }
    }

    /**
     * Pager over views that are built in advance. The same view instances are added and removed as
     * pages come and go. isViewFromObject can compare by identity because instantiateItem returns
     * the view itself.
     */
    class ExpressionPagerAdapter extends PagerAdapter {

        List<View> views;

        public ExpressionPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View view, int i) {
            ((ViewPager) view).addView(views.get(i));
            return views.get(i);
        }

        @Override
        public void destroyItem(View view, int i, Object o) {
            ((ViewPager) view).removeView(views.get(i));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Splits the names into pages of 20 and appends a delete key to each page. Example: 35 names
     * gives 35/20 + 1 = 2 pages. The first holds ee_1 to ee_20 plus the delete key; the second
     * holds ee_21 to ee_35 plus the delete key.
     */
    private List<View> createGridViews(List<String> emotionRes) {
        List<View> gridViews = new ArrayList<>();
        int pageSize = 20;
        int pageCount = emotionRes.size() % pageSize == 0 ? emotionRes.size() / pageSize : emotionRes.size() / pageSize + 1;
        for (int i = 0; i < pageCount; i++) {
            List<String> list = new ArrayList<>();
            if (i != pageCount - 1) {
                list.addAll(emotionRes.subList(i * pageSize, (i + 1) * pageSize));
            } else {
                list.addAll(emotionRes.subList(i * pageSize, emotionRes.size()));
            }
            list.add("ee_delete");
            View gridView = View.inflate(this, R.layout.expression_gridview, null);
            final GridView gv = gridView.findViewById(R.id.gridview);
            final ExpressionAdapter expressionAdapter = new ExpressionAdapter(list);
            gv.setAdapter(expressionAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps take effect only while the emoji pager is visible. An emoji name is
                    // looked up by reflection as a public static String field of SmileUtils, and
                    // that field's value is appended as smiley text. Any exception, such as a
                    // missing field, is swallowed, so the tap does nothing.
                    String filename = expressionAdapter.getItem(position);
                    try {
                        if (vpExpression.getVisibility() == View.VISIBLE) {
                            if (filename != "ee_delete") {
                                Field field = Class.forName("com.rs.yunstone.util.SmileUtils").getField(filename);
                                etContent.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
                            } else {
                                // The delete key acts as a backspace at the cursor. It removes a
                                // whole emoji token when the text from the last "[" up to the
                                // cursor is a SmileUtils key, and one character otherwise.
                                // Example: with "ab[xy]" and the cursor at 6, the span [2, 6) is
                                // removed if containsKey("[xy]"); otherwise only "]" is.
                                if (!TextUtils.isEmpty(etContent.getText())) {
                                    int selectionStart = etContent.getSelectionStart();// 获取光标的位置
                                    if (selectionStart > 0) {
                                        String body = etContent.getText().toString().substring(0, selectionStart);
                                        int tempStart = body.lastIndexOf("[");// 获取最后一个表情的位置
                                        if (tempStart != -1) {
                                            CharSequence cs = body.substring(tempStart, selectionStart);
                                            if (SmileUtils.containsKey(cs.toString()))
                                                etContent.getEditableText().delete(tempStart, selectionStart);
                                            else
                                                etContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                        } else {
                                            etContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            gridViews.add(gridView);
        }
        return gridViews;
    }


    /**
     * Names are 1-based: count of 3 gives ee_1, ee_2 and ee_3. A value of 0 or less gives an
     * empty list.
     */
    public List<String> getExpressionRes(int count) {
        List<String> reslist = new ArrayList<>();
        for (int x = 1; x <= count; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * Leaving the screen stops any recording and playback. stopRecord's duration is ignored here,
     * so a recording still in progress is not sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioRecordUtil.getUtil().stopRecord(mContext);
        AudioRecordUtil.getUtil().stopPlay();
    }

    /**
     * Each press closes only one layer, in this order: the image browser if it takes the press,
     * then the "more" panel, then the emoji panel. Only when none is open does the activity go
     * back.
     */
    @Override
    public void onBackPressed() {
        if (ImageBrowser.onBackPressed(ChatActivity.this)) {
            return;
        }
        if (llMoreContent.getVisibility() == View.VISIBLE) {
            llMoreContent.setVisibility(View.GONE);
            scrollDown();
        } else if (vpExpression.getVisibility() == View.VISIBLE) {
            vpExpression.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            scrollDown();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Kept up to date by the layout listener's show and hide callbacks. The panel buttons use it
     * to choose between opening their panel and switching back to the keyboard.
     */
    boolean isKeyBordShowing = false;

    private void scrollDown() {
    }

    /**
     * Called when the layout listener sees the keyboard open. When no panel is visible, input_area
     * is padded by the stored keyboard height and the list scrolls up; when a panel is open, it
     * already fills that space. The local software_height is read from SPUtils and hides the field
     * of the same name.
     */
    private void onKeyBordShow() {
        isKeyBordShowing = true;
        ivExpression.setSelected(false);
        int software_height = (int) SPUtils.get(mContext, "software_height", 0);
        if (llMoreContent.getVisibility() == View.VISIBLE || vpExpression.getVisibility() == View.VISIBLE) {
            input_area.setPadding(0, 0, 0, 0);
        } else {
            input_area.setPadding(0, 0, 0, software_height);
        }
        if (llMoreContent.getVisibility() == View.GONE && vpExpression.getVisibility() == View.GONE) {
            scrollUp();
        }
        //取出网页中待发送的链接
        if (WebViewHelper.linkData != null) {
            this.linkData = WebViewHelper.linkData;
            WebViewHelper.linkData = null;
            showLinkHintWindow(this.linkData);
        }
    }

    boolean hasScrollUp = false;

    /**
     * The scroll is posted so it runs after the current layout pass. It moves the list by the
     * keyboard height, so the newest messages stay visible above the keyboard or panel.
     */
    private void scrollUp() {
        swipeTarget.post(new Runnable() {
            @Override
            public void run() {
                hasScrollUp = true;
                swipeTarget.smoothScrollBy(0, software_height);
            }
        });
    }


    /**
     * Created lazily on the first showLinkHintWindow call and reused afterwards. Tapping it sends
     * the linkData field, which holds the most recently offered link.
     */
    PopupWindow linkHintPopupWindow;

    private LinkData linkData;

    /**
     * createLinkWindow must run first so that tvLinkTitle exists for postDelayed. The popup
     * appears after 500 ms. offX = screen width − 20 − 180 dp places its right edge 20 px from the
     * screen edge; at 1080 px wide and density 3, offX = 1080 − 20 − 540 = 520. offY lifts it 148
     * dp above input_layout's bottom.
     */
    private void showLinkHintWindow(LinkData linkData) {
        if (linkHintPopupWindow == null) {
            createLinkWindow();
        }
        tvLinkTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvLinkTitle.setText(linkData.title);
                ImageLoaderUtil.load(mContext, linkData.previewUrl, R.drawable.default_image_holder, ivLinkPreview);
                int offY = DensityUtils.dp2px(mContext, 48 * 2 + 52);
                int offX = ScreenUtil.getScreenWidth(mContext) - 20 - DensityUtils.dp2px(mContext, 180);
                linkHintPopupWindow.showAsDropDown(input_layout, offX, -offY);
            }
        }, 500);
    }

    private TextView tvLinkTitle;
    private ImageView ivLinkPreview;

    /**
     * Builds a 180×100 dp popup that does not take focus. The 15-second fade timer is posted once,
     * when the window is created, not each time it is shown.
     */
    private void createLinkWindow() {
        View linkHintView = LayoutInflater.from(mContext).inflate(R.layout.popup_link_hint, null);

        int width = DensityUtils.dp2px(mContext, 180);
        int height = DensityUtils.dp2px(mContext, 100);
        linkHintPopupWindow = new PopupWindow(linkHintView, width, height, false);
        tvLinkTitle = linkHintView.findViewById(R.id.tvLinkTitle);
        ivLinkPreview = linkHintView.findViewById(R.id.ivLinkPreview);
        linkHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkHintPopupWindow.dismiss();
                sendLink(linkData);
            }
        });
        //15秒后淡出并关闭提示
        linkHintView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (linkHintPopupWindow.isShowing()) {
                    // Fades the popup out over 250 ms, then dismisses it and restores the alpha so
                    // the next showing starts fully opaque.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(linkHintView, "alpha", 0.0f);
                    animator.setDuration(250);
                    animator.start();
                    linkHintView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linkHintPopupWindow.dismiss();
                            linkHintView.setAlpha(1.0f);
                        }
                    }, 250);
                }
            }
        }, 1000 * 15);
    }


    /**
     * When the user closed the keyboard, rather than a panel button, all panels collapse. The
     * self-hide flag covers only one hide and is cleared here. Padding resets to zero and any link
     * hint is dismissed.
     */
    private void onKeyBordHide() {
        if (!hideKeyBordBySelf) {
            vpExpression.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            llMoreContent.setVisibility(View.GONE);
        }
        hideKeyBordBySelf = false;
        isKeyBordShowing = false;
        input_area.setPadding(0, 0, 0, 0);
        if (linkHintPopupWindow != null && linkHintPopupWindow.isShowing()) {
            linkHintPopupWindow.dismiss();
        }
        scrollDown();
    }


    /**
     * Loads 20 history messages older than the oldest one shown. minId is the first adapter item's
     * serverId, or Integer.MAX_VALUE when the list is empty so the newest page comes back. The
     * same handler serves the first load and pull-to-refresh pages.
     */
    private void loadData() {
        CallBack<List<LsMessage>> onNext = new CallBack<List<LsMessage>>() {
            @Override
            public void _onError(String message) {
                swipeLayout.setRefreshing(false);
                toast(message);
            }

            @Override
            public void onNext(List<LsMessage> lsMessages) {
                // The page is reversed before addList, and the last element after reversal is the
                // one marked read. Refreshing stops even when the page is empty.
                Collections.reverse(lsMessages);
                swipeLayout.setRefreshing(false);
                if (!lsMessages.isEmpty()) {
                    messageAdapter.addList(lsMessages, false);
                    setRead(lsMessages.get(lsMessages.size() - 1));//把消息标记为已读
                }
                // The launch card and the launch message are added only after the first page, so
                // they appear below the history. Both are cleared afterwards so older pages never
                // add them again.
                if (commodityLinkMessage != null) {
                    messageAdapter.add(commodityLinkMessage);
                    commodityLinkMessage = null;
                }
                if (body != null) {//发送启动时传入的消息
                    LsMessage message = body.getMessage();
                    messageAdapter.add(message);
                    swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                    SocketManager.getManager().sendMessage((byte) 5, body.toString());
                    body = null;
                }
                // The first load jumps straight to the bottom; a pull-to-refresh load keeps the
                // current position.
                if (!isLoadMore) {
                    swipeTarget.scrollToPosition(messageAdapter.getItemCount() - 1);
                }

                isLoadMore = false;
            }
        };
        addRequest(onNext);
        int minId;
        if (messageAdapter.getItemCount() == 0)
            minId = Integer.MAX_VALUE;
        else
            minId = messageAdapter.getDataList().get(0).serverId;
        RequestBody body = new JavaRequest("chatFrom", App.currentUserId)
                .addPair("chatTo", chatTo)
                .addPair("minId", minId)
                .addPair("limit", 20)
                .build();
        JavaHttpUtil.getUtil()
                .getService(MessageService.class)
                .getMessages(body)
                .flatMap(new JTransformer<List<LsMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    @OnClick({R.id.tvSend, R.id.btn_title_right,
            R.id.btn_title_left, R.id.ivOpenCamera, R.id.ivPickPicture,
            R.id.ivSendCommodity, R.id.ivSendCollection, R.id.ivSendLocation, R.id.btn_title_right_second,
            R.id.ivExpression, R.id.ivShowMore, R.id.ivSpeak})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            // The camera needs storage and camera permissions. Below API 23 these are granted at
            // install time, so the camera is probed directly before the photo is taken.
            case R.id.ivOpenCamera:
                new RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    if (Build.VERSION.SDK_INT <= 22) {
                                        boolean cameraCanUse = SystemUtil.isCameraCanUse();
                                        if (!cameraCanUse) {
                                            toast("没有相机权限，请前往设置中打开权限后使用此功能");
                                            return;
                                        }
                                    }
                                    getPhotoFromCamera();
                                } else {
                                    toast("没有相机权限，请前往设置中打开权限后使用此功能");
                                }
                            }
                        });
                break;
            case R.id.ivPickPicture:
                getPhotoFromAlbum();
                break;
            case R.id.ivSendCollection:
                openCollectionsActivity();
                break;
            case R.id.ivSendCommodity:
                startActivityForResult(new Intent(mContext, RecommendCommodityActivity.class), REQUEST_CODE_RECOMMEND);
                break;
            case R.id.ivSendLocation:
                pickLocation();
                break;
            case R.id.btn_title_right:
                if (shopParams != null)
                    startActivity(new Intent(mContext, MultiWebActivity.class).putExtra("window_params", shopParams));
                break;
            case R.id.btn_title_right_second:
                if (orderParams != null)
                    startActivity(new Intent(mContext, MultiWebActivity.class)
                            .putExtra("window_params", orderParams));
                break;
            case R.id.tvSend:
                sendMessage();
                break;
            // Opens the "more" panel when the keyboard is up or the panel is closed. Doing so
            // hides the emoji panel, clears the padding, hides the keyboard with the self-hide
            // flag set, and leaves voice mode. The list scrolls up only if the emoji panel was not
            // already open, because then it has already moved. Otherwise the panel gives way to
            // the keyboard.
            case R.id.ivShowMore:
                ivExpression.setSelected(false);
                if (isKeyBordShowing || llMoreContent.getVisibility() != View.VISIBLE) {
                    boolean hasExpShow = vpExpression.getVisibility() == View.VISIBLE;
                    vpExpression.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    input_area.setPadding(0, 0, 0, 0);
                    llMoreContent.setVisibility(View.VISIBLE);
                    hideKeyBord();
                    hideKeyBordBySelf = true;
                    ivSpeak.setSelected(false);
                    tvSpeakTouchBtn.setVisibility(View.GONE);
                    etContent.setVisibility(View.VISIBLE);
                    if (!hasExpShow) {
                        scrollUp();
                    }
                } else  {
                    hideKeyBordBySelf = false;
                    etContent.requestFocus();
                    showKeyBord();
                }
                break;
            case R.id.ivExpression:
                // Mirrors the "more" button for the emoji panel. The selected state of
                // ivExpression shows that emoji mode is on, and the list scrolls up only if the
                // "more" panel was not already open.
                if (isKeyBordShowing || vpExpression.getVisibility() != View.VISIBLE) {
                    ivExpression.setSelected(true);
                    boolean hasMoreShow = llMoreContent.getVisibility() == View.VISIBLE;
                    llMoreContent.setVisibility(View.GONE);
                    input_area.setPadding(0, 0, 0, 0);
                    vpExpression.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    hideKeyBord();
                    hideKeyBordBySelf = true;
                    ivSpeak.setSelected(false);
                    tvSpeakTouchBtn.setVisibility(View.GONE);
                    etContent.setVisibility(View.VISIBLE);
                    if (!hasMoreShow) {
                        scrollUp();
                    }
                } else {
                    ivExpression.setSelected(false);
                    hideKeyBordBySelf = false;
                    etContent.requestFocus();
                    showKeyBord();
                }
                break;
            // Toggles voice mode. When it is on, the hold-to-talk button replaces the text field
            // and every panel and the keyboard close. Turning it off shows the text field and
            // reopens the keyboard.
            case R.id.ivSpeak:
                ivExpression.setSelected(false);
                ivSpeak.setSelected(!ivSpeak.isSelected());
                tvSpeakTouchBtn.setVisibility(ivSpeak.isSelected() ? View.VISIBLE : View.GONE);
                etContent.setVisibility(ivSpeak.isSelected() ? View.GONE : View.VISIBLE);
                if (ivSpeak.isSelected()) {
                    hideKeyBord();
                    llMoreContent.setVisibility(View.GONE);
                    vpExpression.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                } else {
                    showKeyBord();
                }
                break;
        }
    }

    private void openCollectionsActivity() {
        Intent intent = new Intent(mContext, CollectionsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_COLLECTIONS);
    }

    /**
     * Opens the location picker with request code 505 only after both location permissions are
     * granted; otherwise it shows a toast.
     */
    private void pickLocation() {
        new RxPermissions(ChatActivity.this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (grant) {
                            startActivityForResult(new Intent(mContext, PickLocationActivity.class), 505);
                        } else {
                            toast(getString(R.string.need_location_permission));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. A camera result uses cameraFile, and an album result uses
        // the returned URI. Location, collection and recommendation results are sent straight
        // away; the collection list is null-checked and the recommendation list is not.
        if (resultCode != RESULT_CANCELED) {
            Uri uri = null;
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (cameraFile == null) {
                        toast(R.string.file_not_exist);
                    } else {
                        uri = Uri.fromFile(cameraFile);
                    }
                    break;
                case REQUEST_ALBUM:
                    uri = data.getData();
                    break;
                case 505:
                    PoiItem locationItem = data.getParcelableExtra("LOCATION");
                    sendLocation(locationItem);
                    break;
                case REQUEST_CODE_COLLECTIONS:
                    ArrayList<LinkData> collections = data.getParcelableArrayListExtra("COLLECTIONS");
                    if (collections != null) {
                        for (int i = 0; i < collections.size(); i++) {
                            sendLink(collections.get(i));
                        }
                    }
                    break;
                case REQUEST_CODE_RECOMMEND:
                    ArrayList<LinkData> checks = data.getParcelableArrayListExtra("checks");
                    for (int i = 0; i < checks.size(); i++) {
                        sendLink(checks.get(i));
                    }
                    break;
            }
            // Images are handled on a background thread. The full bitmap is decoded only to record
            // its original width and height. A compressed copy is saved to a file, and the upload
            // is started back on the UI thread with the original dimensions.
            if (uri != null) {
                llMoreContent.setVisibility(View.GONE);
                final Uri finalUri = uri;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(App.instance.getContentResolver(), finalUri);
                            final int width = bitmap.getWidth();
                            final int height = bitmap.getHeight();
                            Bitmap tempBitmap = ImageUtils.compressImageFromFile(PathUtil.getRealFilePath(mContext, finalUri));
                            final String fileName = ImageUtils.saveBitmap(tempBitmap, true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendImage(fileName, width, height);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            toast(R.string.read_img_faild);
                        }
                    }
                }.start();
            }
        }
    }


    /**
     * Public hook for fetching messages newer than those already shown.
     */
    public void refresh() {
        requestUnreadMsg();
    }

    /**
     * Requests up to 99 messages after the newest one shown. minId is the last adapter item's
     * serverId, or 0 when the list is empty. Errors are ignored. Non-empty results are appended,
     * scrolled to and the last one marked read, and the conversation list is refreshed if it
     * exists.
     */
    private void requestUnreadMsg() {
        MessageService service = HttpUtil.getUtil().getService(MessageService.class);
        CallBack<List<LsMessage>> onNext = new CallBack<List<LsMessage>>() {

            @Override
            public void _onError(String message) {

            }

            @Override
            public void onNext(List<LsMessage> lsMessages) {
                if (!lsMessages.isEmpty()) {
                    Collections.reverse(lsMessages);
                    messageAdapter.addList(lsMessages);
                    swipeTarget.scrollToPosition(messageAdapter.getItemCount() - 1);
                    setRead(lsMessages.get(lsMessages.size() - 1));//把消息标记为已读
                    if (ConversationListActivity.instance != null)
                        ConversationListActivity.instance.refresh();//刷新最近联系人消息列表
                }
            }
        };
        addRequest(onNext);
        int minId;
        if (messageAdapter.getItemCount() == 0)
            minId = 0;
        else
            minId = messageAdapter.getDataList().get(messageAdapter.getItemCount() - 1).serverId;
        service.recycleMessage(new SimpleRequest("touserid", chatTo)
                .addPair("minid", minId)
                .addPair("pageSize", 99)
                .build())
                .flatMap(new Transformer<List<LsMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }


    /**
     * Reports the message's serverId, the current user and both chat sides with operationType "1".
     * Both success and error are ignored.
     */
    private void setRead(LsMessage message) {
        CallBack<String> onNext = new CallBack<String>() {

            @Override
            public void _onError(String message) {

            }

            @Override
            public void onNext(String s) {

            }
        };
        addRequest(onNext);
        RequestBody body = new JavaRequest("msgId", message.serverId)
                .addPair("operationType", "1")
                .addPair("userId", App.currentUserId)
                .addPair("chatFrom", message.msgFrom)
                .addPair("chatTo", message.msgTo)
                .build();
        JavaHttpUtil.getUtil()
                .getService(MessageService.class)
                .updateMsg(body)
                .flatMap(new JTransformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }


    /**
     * Empty input only shows a toast. The local copy reuses the body's sendTime and is shown
     * before the socket send. The field is cleared afterwards.
     */
    private void sendMessage() {
        String content = etContent.getText().toString();
        if (content.length() == 0) {
            toast(getString(R.string.please_insert_content));
            return;
        }
        P2PReqBody body = new P2PReqBody();
        body.msgType = "Text";
        body.text = content;
        body.toUserid = chatTo;
        LsMessage msg = LsMessage.createTextMessage(content, body.toUserid, body.sendTime);
        messageAdapter.add(msg);
        int n = messageAdapter.getItemCount() - 1;
        swipeTarget.smoothScrollToPosition(n);
        SocketManager.getManager().sendMessage((byte) 5, body.toString());
        etContent.setText("");
    }

    /**
     * The LinkData is serialised to JSON in chatExtra with empty text. The input field is cleared
     * even though its text is not part of a link message.
     */
    private void sendLink(LinkData data) {
        P2PReqBody body = new P2PReqBody();
        body.msgType = "Link";
        body.text = "";
        body.toUserid = chatTo;
        body.chatExtra = GsonUtil.getGson().toJson(data);
        LsMessage msg = LsMessage.createLinkMessage(chatTo, data, body.sendTime);
        messageAdapter.add(msg);
        int n = messageAdapter.getItemCount() - 1;
        swipeTarget.smoothScrollToPosition(n);
        SocketManager.getManager().sendMessage((byte) 5, body.toString());
        etContent.setText("");
    }

    /**
     * Uploads the recording as the multipart field "3gp_voice". Only when the upload returns a
     * server path is the voice message shown and sent over the socket. A failed upload shows a
     * toast with the reason and nothing is shown. A file that is missing at the start means
     * nothing happens.
     */
    private void sendVoice(final String recordPath, final int voiceLen) {
        File voice = new File(recordPath);
        if (!voice.exists())
            return;
        File file = new File(recordPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("3gp_voice", file.getName(), requestBody);
        CallBack<String> onNext = new CallBack<String>() {

            @Override
            public void _onError(String message) {
                toast(String.format(getString(R.string.voice_send_fail_because), message));
            }

            @Override
            public void onNext(String s) {
                VoiceData data = new VoiceData();
                data.length = voiceLen;
                data.localPath = recordPath;
                // hasBeenPlay is stored as the string "false", not a boolean.
                data.hasBeenPlay = "false";
                data.serverPath = s;
                P2PReqBody body = new P2PReqBody();
                body.msgType = "Voice";
                body.text = "";
                body.toUserid = chatTo;
                body.chatExtra = GsonUtil.getGson().toJson(data);
                LsMessage msg = LsMessage.createVoiceMessage(recordPath, voiceLen, chatTo, body.sendTime);
                messageAdapter.add(msg);
                int n = messageAdapter.getItemCount() - 1;
                swipeTarget.smoothScrollToPosition(n);
                SocketManager.getManager().sendMessage((byte) 5, body.toString());
            }
        };
        addRequest(onNext);
        HttpUtil.getUtil()
                .getService(MessageService.class)
                .uploadFile(part)
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    /**
     * Title and snippet become the address and description, and the coordinates come from the
     * item's LatLonPoint. The item and its point must be non-null.
     */
    private void sendLocation(PoiItem item) {
        Location location = new Location();
        location.address = item.getTitle();
        location.des = item.getSnippet();
        location.latitude = item.getLatLonPoint().getLatitude();
        location.longitude = item.getLatLonPoint().getLongitude();

        P2PReqBody body = new P2PReqBody();
        body.msgType = "Location";
        body.text = "";
        body.chatExtra = GsonUtil.getGson().toJson(location);
        body.toUserid = chatTo;
        LsMessage msg = LsMessage.createLocationMessage(location, body.toUserid, body.sendTime);
        messageAdapter.add(msg);
        int n = messageAdapter.getItemCount() - 1;
        swipeTarget.smoothScrollToPosition(n);
        SocketManager.getManager().sendMessage((byte) 5, body.toString());
    }


    /**
     * Same upload-then-send pattern as voice, using the multipart field "img". width and height
     * are the original bitmap's dimensions, not the compressed file's, and the sent ImageData
     * carries both the local and the server path.
     */
    public void sendImage(final String imageSd, final double width, final double height) {
        File file = new File(imageSd);
        if (!file.exists())
            return;
        file = new File(imageSd);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), requestBody);
        CallBack<String> onNext = new CallBack<String>() {
            @Override
            public void _onError(String s) {
                toast(String.format(getString(R.string.picture_send_fail_because), s));
            }

            @Override
            public void onNext(String s) {
                ImageData data = new ImageData();
                data.width = width;
                data.height = height;
                data.localPath = imageSd;
                data.serverPath = s;

                P2PReqBody body = new P2PReqBody();
                body.msgType = "Image";
                body.text = "";
                body.toUserid = chatTo;
                body.chatExtra = GsonUtil.getGson().toJson(data);
                LsMessage msg = LsMessage.createImageMessage(imageSd, width, height, chatTo, body.sendTime);
                messageAdapter.add(msg);
                int n = messageAdapter.getItemCount() - 1;
                swipeTarget.smoothScrollToPosition(n);
                SocketManager.getManager().sendMessage((byte) 5, body.toString());
            }
        };
        addRequest(onNext);
        HttpUtil.getUtil()
                .getService(MessageService.class)
                .uploadFile(part)
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static state is cleared only if no newer chat has replaced this instance.
        if (instance == this) {
            isResume = false;
            instance = null;
        }
    }

    public String getChatTo() {
        return chatTo;
    }
}
