/*
 * Runs a one-to-one online service chat. Opening the screen loads the chat history in pages of 20.
 * The first successful load adds a status line and asks the server to assign a service user, and
 * that user's id then replaces chatTo. Text, link and location messages are added to the list at
 * once and sent over SocketManager. Voice and image messages are uploaded first and only appear
 * after the upload succeeds. The input area switches between the keyboard, a "more" panel, an
 * expression pager and a press-to-talk button. The keyboard height is learned from layout changes,
 * saved with SPUtils and reused to size the panels.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.helper.URLConstants;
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
import com.rs.yunstone.message.ICLoseReqListener;
import com.rs.yunstone.message.SocketManager;
import com.rs.yunstone.message.bodys.P2PReqBody;
import com.rs.yunstone.message.bodys.PromptReqBody;
import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.CommodityLink;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.GoodsListLink;
import com.rs.yunstone.model.ImageData;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.Location;
import com.rs.yunstone.model.ReqExtra;
import com.rs.yunstone.model.ShopWindowParams;
import com.rs.yunstone.model.VoiceData;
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
import java.util.Calendar;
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

/**
 * A single live screen is published through the static instance field. The screen is registered
 * with SocketManager in onCreate so that onCloseReqHandler can open the rating dialog when the
 * socket reports a close.
 */
public class OnlineServerActivity extends BaseActivity implements ICLoseReqListener {

    /**
     * Intent extra key whose value onCreate copies into chatTo before the UI is built.
     */
    public static final String CHAT_TO = "chat_to";
    /**
     * The peer user id. It starts as the intent extra, and requestServerUser overwrites it with
     * the assigned server id. Every send method refuses to send while it is empty, and loadData
     * and requestUnreadMsg use it as the chat partner.
     */
    public String chatTo;
    @BindView(R.id.flContentView)
    View flContentView;
    /**
     * Marker view whose bottom edge the global layout listener in initUI tracks to detect when the
     * soft keyboard opens or closes.
     */
    @BindView(R.id.point)
    View point;
    @BindView(R.id.ivExpression)
    ImageView ivExpression;
    @BindView(R.id.llChangeLayout)
    FitWindowRelativeLayout llChangeLayout;
    @BindView(R.id.tvServerName)
    TextView tvServerName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_title_right)
    View shopBtn;
    @BindView(R.id.ivSpeak)
    View ivSpeak;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    View tvSend;
    @BindView(R.id.ivShowMore)
    View ivShowMore;
    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.llMoreContent)
    View llMoreContent;
    @BindView(R.id.tvSpeakTouchBtn)
    View tvSpeakTouchBtn;
    @BindView(R.id.vpExpression)
    ViewPager vpExpression;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.ivPickPicture)
    View ivPickPicture;
    @BindView(R.id.ivOpenCamera)
    View ivOpenCamera;
    @BindView(R.id.input_layout)
    View input_layout;
    @BindView(R.id.input_area)
    View input_area;

    @BindView(R.id.ivSendCommodity)
    View ivSendCommodity;

    /**
     * The link most recently taken from WebViewHelper.linkData in onKeyBordShow. Clicking the hint
     * popup sends this field, not the value that was passed to showLinkHintWindow.
     */
    private LinkData linkData;

    /**
     * Set to true in onResume. It is cleared only in onDestroy, and only when the destroyed
     * activity is still the registered instance.
     */
    public static boolean isResume;
    private static final int REQUEST_CODE_LOCATION = 505;
    private MessageAdapter messageAdapter;
    private String chatTitle;
    /**
     * True when the next loadData result must not jump the list to the bottom, as with
     * pull-to-refresh of older pages or the reload after a server is assigned. Every successful
     * load resets it.
     */
    private boolean isLoadMore;
    private static final int REQUEST_CODE_COLLECTIONS = 506;
    private static final int REQUEST_CODE_RECOMMEND = 507;
    /**
     * Set when tapping the "more" or expression button hides the keyboard itself. The following
     * onKeyBordHide then leaves the panel that was just opened visible, and clears the flag.
     */
    private boolean hideKeyBordBySelf = false;
    /**
     * Makes sure the status message and requestServerUser happen only once, on the first
     * successful loadData.
     */
    private boolean hasContact = false;
    private static final int REQUEST_CODE_RECORD_AUDIO = 5203;
    /**
     * The most recently created chat screen. Other code reaches it through isShowing and the
     * public methods. onDestroy clears it only if it still points to the activity being destroyed.
     */
    public static OnlineServerActivity instance;
    /**
     * Optional request data from the intent. It supplies questionCode as the kindCode for server
     * assignment and questionContent for the prompt sent after assignment. When it is null, both
     * are empty strings.
     */
    ReqExtra reqExtra;
    /**
     * Starts as a resource string and is replaced with the question content once a server user is
     * assigned. That content is then formatted into the prompt sent on socket type 9.
     */
    private String askContent;
    /**
     * Latches the rating dialog so that repeated close notifications show it only once.
     */
    boolean hasShowPFDialog = false;
    boolean hasScrollUp = false;
    /**
     * Kept up to date by onKeyBordShow and onKeyBordHide. The "more" and expression buttons check
     * it to decide whether a tap opens their panel or goes back to the keyboard.
     */
    boolean isKeyBordShowing = false;

    public static final String PARAMS = "chat_params";
    public static final String CHAT_TITLE = "chat_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is published before anything else, so code reacting to socket events during
        // setup already finds this screen.
        instance = this;
        askContent = getString(R.string.location);
        chatTitle = getString(R.string.app_online_server);
        Intent intent = getIntent();
        // chatTo and reqExtra must be read before initUI, because initUI hands chatTo to the
        // adapter and starts loadData with it.
        chatTo = intent.getStringExtra(CHAT_TO);
        reqExtra = intent.getParcelableExtra("reqExtra");
        initUI();
        // Registers for EventBus so that a CollectionsEvent posted elsewhere sends its link into
        // this chat. onDestroy does not unregister, so the subscription outlives this screen.
        EventBus.getDefault().register(this);
        // Close notifications from the socket call onCloseReqHandler on this activity. onDestroy
        // removes the listener only if this activity is still the instance.
        SocketManager.getManager().setServerCloseListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN anywhere on the screen is reported to the adapter before normal
        // dispatch. This happens even when a child view consumes the touch afterwards.
        if (messageAdapter != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            messageAdapter.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe
    public void onEventMainThread(Events.CollectionsEvent event) {
        // Links that arrive through EventBus are sent straight away. Events without linkData are
        // ignored.
        if (event.linkData != null) {
            sendLink(event.linkData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    /**
     * Wires the message list, the pull-to-refresh paging, the input toggles, keyboard height
     * detection, the press-to-talk recorder and the expression pager. It also starts the first
     * history load.
     */
    private void initUI() {
        tvTitle.setText(chatTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);//线性布局
        swipeTarget.setLayoutManager(layoutManager);//设置布局管理器
        // Tapping a commodity or goods-list link inside a message copies its title, subtitle,
        // preview image and window params into a new LinkData. That LinkData is then sent to the
        // peer again as a link message.
        messageAdapter = new MessageAdapter(mContext, null, new MessageAdapter.OnLinkClickListener() {
            @Override
            public void onClick(CommodityLink link) {
                LinkData linkData = new LinkData();
                linkData.title = link.title;
                linkData.subTitle = link.subTitle;
                linkData.previewUrl = link.imgPath;
                linkData.windowParams = link.windowParams;
                sendLink(linkData);
            }

            @Override
            public void onClick(GoodsListLink linkdata) {
                LinkData linkData = new LinkData();
                linkData.title = linkdata.title;
                linkData.subTitle = linkdata.content;
                linkData.previewUrl = linkdata.coverUrl;
                linkData.windowParams = linkdata.windowParams;
                sendLink(linkData);
            }
        });
        // Uses the chatTo value from the intent. requestServerUser replaces it with the assigned
        // server id.
        messageAdapter.setToUserId(chatTo);
        swipeTarget.setAdapter(messageAdapter);//设置适配器
        // The first load runs while the adapter is empty, so loadData asks for the newest page by
        // using Integer.MAX_VALUE as minId.
        loadData();
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches the page older than the top message. Setting isLoadMore
                // keeps the current scroll position instead of jumping to the bottom.
                isLoadMore = true;
                loadData();
            }
        });
        // Touching the list hides the keyboard, dismisses the link hint and collapses whichever
        // input panel is open.
        swipeLayout.setOnSwipeTouchListener(new SwipeToLoadLayout.OnSwipeTouchListener() {
            @Override
            public void onTouch() {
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
                // Empty text shows the "more" button and a non-empty field shows the send button.
                // For example, sendMessage clears the field, which switches the send button back
                // off. INVISIBLE keeps both buttons' space in the layout.
                if (s.length() == 0) {
                    tvSend.setVisibility(View.INVISIBLE);
                    ivShowMore.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                    ivShowMore.setVisibility(View.INVISIBLE);
                }
            }
        });

        // When a keyboard height was saved earlier, both panels get exactly that height, so
        // switching between keyboard and panel does not resize the screen. At 0 there is no
        // measurement yet, so the keyboard is opened to let the layout listener measure it.
        software_height = (int) SPUtils.get(mContext, "software_height", 0);
        if (software_height != 0) {
            ViewGroup.LayoutParams layoutParams = llMoreContent.getLayoutParams();
            layoutParams.height = software_height;
            llMoreContent.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = vpExpression.getLayoutParams();
            layoutParams1.height = software_height;
            vpExpression.setLayoutParams(layoutParams1);
        } else {
            etContent.requestFocus();
            showKeyBord();
        }
        // Compares the marker's bottom edge across layout passes. The first pass only records a
        // baseline. After that, a larger bottom means the keyboard closed and a smaller one means
        // it opened. Passes where the bottom did not change do nothing.
        point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int originBottom = -1;
            int lastBottom = -1;


            @Override
            public void onGlobalLayout() {
                int bottom = point.getBottom();
                if (originBottom == -1) {
                    originBottom = bottom;
                    lastBottom = originBottom;
                    return;
                }
                if (lastBottom != bottom) {
                    if (lastBottom < bottom) {
                        //键盘隐藏
                        onKeyBordHide();
                    } else {
                        //键盘显示
                        if (software_height == 0) {
                            // The keyboard height is measured only on the first opening when none
                            // is stored. For example, a bottom that drops from 1800 to 1000 px
                            // stores 800, and both panels are resized to 800.
                            software_height = Math.abs(lastBottom - bottom);
                            SPUtils.put(mContext, "software_height", software_height);
                            ViewGroup.LayoutParams layoutParams = llMoreContent.getLayoutParams();
                            layoutParams.height = software_height;
                            llMoreContent.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams1 = vpExpression.getLayoutParams();
                            layoutParams1.height = software_height;
                            vpExpression.setLayoutParams(layoutParams1);
                        }
                        onKeyBordShow();
                    }
                }
                // The comparison is always against the previous pass, not the baseline, so each
                // opening or closing is reported once.
                lastBottom = bottom;
            }
        });
        tvSpeakTouchBtn.setOnTouchListener(new View.OnTouchListener() {
            float originY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Permissions are requested on every touch event of the button. The result only
                // shows a toast when they are denied, and recording goes ahead regardless.
                new RxPermissions(OnlineServerActivity.this).request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            toast(getString(R.string.request_record_permission));
                        }
                    }
                });
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On ACTION_DOWN, recording needs external storage. Returning false on a
                    // missing card or a failed start stops the view from receiving the rest of the
                    // gesture, so no move or up handling runs.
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
                    // The press position is the reference for the cancel distance measured on move
                    // and up.
                    originY = event.getRawY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    AudioRecordUtil.getUtil().handlerMoveEvent(Math.abs(event.getRawY() - originY));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, a vertical distance over 200 px in either direction cancels. For
                    // example, a press at 1500 released at 1250 moves 250 px, so the recording is
                    // discarded. Otherwise stopRecord's result decides the outcome: a positive
                    // length sends the voice, -1 reports a failure, and any other value counts as
                    // too short.
                    if (Math.abs(event.getRawY() - originY) > 200) {
                        AudioRecordUtil.getUtil().cancelRecord(mContext);
                    } else {
                        int length = AudioRecordUtil.getUtil().stopRecord(mContext);
                        if (length > 0) {
                            sendVoice(AudioRecordUtil.getUtil().getRecordPath(), length);
                        } else if (length == -1) {
                            toast(R.string.record_failed);
                        } else {
                            toast(R.string.record_too_short);
                        }
                    }

                    tvSpeakTouchBtn.setBackgroundResource(R.drawable.touch_speak_btn);
                }
                // When the system cancels the gesture, the recording is discarded and the button
                // look is restored.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AudioRecordUtil.getUtil().cancelRecord(mContext);
                    tvSpeakTouchBtn.setBackgroundResource(R.drawable.touch_speak_btn);
                }
                // Returning true keeps the move, up and cancel events of this gesture coming to
                // the listener.
                return true;
            }
        });

        // 初始化表情生成器
        List<View> views = createGridViews(getExpressionRes(SmileUtils.COUNT));
        vpExpression.setAdapter(new ExpressionPagerAdapter(views));
        // Adds one indicator dot per expression page.
        for (int i = 0; i < views.size(); i++) {
            CircleIndicator indicator = new CircleIndicator();
            View item = indicator.buildIndicator(mContext);
            this.indicator.addView(item);
        }
        vpExpression.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot whose index matches the selected page is activated.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setActivated(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first dot at start-up. This needs at least one page, which means
        // SmileUtils.COUNT must be 1 or more.
        indicator.getChildAt(0).setSelected(true);
    }

    /**
     * Asks the user service about the shop settings of chatTo. A failure hides the title shop
     * button, and a result with hasShop shows the send-commodity button. Any other result leaves
     * both buttons as they are.
     */
    private void loadShopWindowParams() {
        CallBack<ShopWindowParams> paramsCallBack = new CallBack<ShopWindowParams>() {
            @Override
            public void _onError(String errorMsg) {
                shopBtn.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ShopWindowParams result) {
                if (result.hasShop) {
                    ivSendCommodity.setVisibility(View.VISIBLE);
                }
            }
        };
        addRequest(paramsCallBack);
        HttpUtil.getUtil().getService(UserService.class).getShopWindowParams(new SimpleRequest("userID", chatTo).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paramsCallBack);
    }

    /**
     * Used for messages that arrive from outside this screen. A message the adapter already holds,
     * by its indexOf, is replaced in place. A new one is appended and scrolled into view. Messages
     * whose msgFrom is the current peer are reported to the server as read, which needs a non-null
     * msgFrom.
     */
    public void addMessage(LsMessage message) {
        int index = messageAdapter.indexOf(message);
        if (index != -1) {
            messageAdapter.set(index, message);
        } else {
            messageAdapter.add(message);
            swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
        if (message.msgFrom.equals(chatTo)) {
            setRead(message);
        }
    }

    /**
     * 根据表情数量以及GridView设置的行数和列数计算Pager数量
     */
    private List<View> createGridViews(List<String> exressions) {
        List<View> views = new ArrayList<>();
        // Ceiling of size / 20. For example, 35 expressions give 35 % 20 = 15, so there are 1 + 1
        // = 2 pages: the first holds 20 and the second 15. 40 gives exactly 2 pages, and 0 gives
        // none.
        int pageCount = exressions.size() % 20 != 0 ? exressions.size() / 20 + 1 : exressions.size() / 20;
        for (int i = 0; i < pageCount; i++) {
            // 每次循环 循环出一个选项build层view
            List<String> list = new ArrayList<>();
            // Every page except the last takes a full slice of 20. The last page takes whatever
            // remains up to the end of the list.
            if (i != pageCount - 1) {
                list.addAll(exressions.subList(i * 20, (i + 1) * 20));
            } else {
                list.addAll(exressions.subList(i * 20, exressions.size()));
            }
            // Each page ends with the delete key, so a full page has 21 cells.
            list.add("ee_delete");
            View mGridView = View.inflate(this, R.layout.expression_gridview, null);
            GridView gv = mGridView.findViewById(R.id.gridview);
            final ExpressionAdapter expressionAdapter = new ExpressionAdapter(list);
            gv.setAdapter(expressionAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String exp = expressionAdapter.getItem(position);
                    try {
                        // Clicks only take effect while the expression pager is visible. Any
                        // exception in lookup or editing is swallowed, and the text is left
                        // unchanged.
                        if (vpExpression.getVisibility() == View.VISIBLE) {
                            if (exp != "ee_delete") {
                                // The expression name is used as the name of a public static field
                                // of SmileUtils. That field's String value is converted by
                                // getSmiledText and appended at the end of the input.
                                Class mSmileUtilsClass = Class.forName("com.rs.yunstone.util.SmileUtils");
                                Field field = mSmileUtilsClass.getField(exp);
                                etContent.append(SmileUtils.getSmiledText(OnlineServerActivity.this, (String) field.get(null)));
                            } else if (!TextUtils.isEmpty(etContent.getText())) {
                                // Deleting needs a caret after the first character. The code looks
                                // back from the caret to the last "[".
                                int selectionStart = etContent.getSelectionStart();
                                if (selectionStart > 0) {
                                    String body = etContent.getText().toString().substring(0, selectionStart);
                                    int lastindex = body.lastIndexOf("[");
                                    if (lastindex != -1) {
                                        // If the text from that "[" up to the caret is a known
                                        // SmileUtils key, the whole token is removed. Otherwise
                                        // only one character is removed. For example, in "ab[cd"
                                        // with the caret at 5, if "[cd" is not a key, only "d" is
                                        // deleted.
                                        if (SmileUtils.containsKey(body.substring(lastindex, selectionStart).toString())) {
                                            etContent.getEditableText().delete(lastindex, selectionStart);
                                        } else {
                                            etContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                        }
                                    } else {
                                        etContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            views.add(mGridView);
        }
        return views;
    }

    /**
     * This returns "ee_1" up to "ee_<count>" in order. A `count` of 0 or less yields an empty
     * list.
     */
    public List<String> getExpressionRes(int count) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= count; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * Leaving the foreground stops any recording and playback. The length returned by stopRecord
     * is dropped here, so a recording in progress is never sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioRecordUtil.getUtil().stopRecord(mContext);
        AudioRecordUtil.getUtil().stopPlay();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_server;
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer in turn: the image browser, then the "more" panel, then
        // the expression pager. The activity closes only when none of these is open.
        if (ImageBrowser.onBackPressed(this)) {
            return;
        }
        if (llMoreContent.getVisibility() == View.VISIBLE) {
            llMoreContent.setVisibility(View.GONE);
            scrollDown();
            return;
        }
        if (vpExpression.getVisibility() == View.VISIBLE) {
            vpExpression.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            scrollDown();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows a rating dialog with five mutually exclusive choices, with "very good" preselected.
     * The flag is set first, so later close notifications cannot open a second dialog.
     */
    private void showPFDialog() {
        hasShowPFDialog = true;
        RSAlertDialog pfDialog = new RSAlertDialog.Builder(mContext)
                .res(R.layout.dialog_pingfen_layout)
                .title(String.format(getString(R.string.are_you_feel_well), tvServerName.getText()))
                .withCloseBtn(true)
                .canceledOnTouchOutside(false)
                .build();
        // This local EditText belongs to the dialog and hides the chat input field within this
        // method.
        final EditText etContent = pfDialog.findViewById(R.id.etContent);
        final TextView tvVeryGood = pfDialog.findViewById(R.id.tvVeryGood);
        final TextView tvGood = pfDialog.findViewById(R.id.tvGood);
        final TextView tvQuiteGood = pfDialog.findViewById(R.id.tvQuiteGood);
        final TextView tvQuiteBad = pfDialog.findViewById(R.id.tvQuiteBad);
        final TextView tvBad = pfDialog.findViewById(R.id.tvBad);
        tvVeryGood.setSelected(true);
        // Each choice selects itself and clears the other four, so exactly one stays selected.
        tvVeryGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvVeryGood.setSelected(true);
                tvGood.setSelected(false);
                tvQuiteGood.setSelected(false);
                tvQuiteBad.setSelected(false);
                tvBad.setSelected(false);
            }
        });
        tvGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvVeryGood.setSelected(false);
                tvGood.setSelected(true);
                tvQuiteGood.setSelected(false);
                tvQuiteBad.setSelected(false);
                tvBad.setSelected(false);
            }
        });
        tvQuiteGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvVeryGood.setSelected(false);
                tvGood.setSelected(false);
                tvQuiteGood.setSelected(true);
                tvQuiteBad.setSelected(false);
                tvBad.setSelected(false);
            }
        });
        tvQuiteBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvVeryGood.setSelected(false);
                tvGood.setSelected(false);
                tvQuiteGood.setSelected(false);
                tvQuiteBad.setSelected(true);
                tvBad.setSelected(false);
            }
        });
        tvBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvVeryGood.setSelected(false);
                tvGood.setSelected(false);
                tvQuiteGood.setSelected(false);
                tvQuiteBad.setSelected(false);
                tvBad.setSelected(true);
            }
        });
        pfDialog.setOnClickListener(R.id.tvSure, new RSAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(RSAlertDialog dialog) {
                dialog.dismiss();
                String level = "";
                // The choices are checked in a fixed order: bad, quite bad, good, quite good. If
                // none of those is selected, the perfect string is used. The toast combines the
                // chosen string with the typed comment, and then the chat screen closes.
                if (tvBad.isSelected()) {
                    level = getString(R.string.bad);
                } else if (tvQuiteBad.isSelected()) {
                    level = getString(R.string.very_bad);
                } else if (tvGood.isSelected()) {
                    level = getString(R.string.good);
                } else if (tvQuiteGood.isSelected()) {
                    level = getString(R.string.very_good);
                } else {
                    level = getString(R.string.perfect);
                }
                toast(String.format(getString(R.string.commit_feedback), level, etContent.getText()));
                finish();
            }
        });
        pfDialog.show();
    }

    /**
     * Keyboard height in pixels. It is 0 until the layout listener measures it or SPUtils returns
     * a stored value.
     */
    private int software_height;

    /**
     * Runs when the layout listener sees the keyboard open. It pads the input area by the saved
     * keyboard height only when no panel is visible, and scrolls the list up in that same case.
     */
    private void onKeyBordShow() {
        isKeyBordShowing = true;

        ivExpression.setSelected(false);
        // Reads the saved height rather than the field. The two are equal once a measurement
        // exists, and both are 0 before that.
        int height = (int) SPUtils.get(mContext, "software_height", 0);
        if (llMoreContent.getVisibility() == View.VISIBLE) {
            input_area.setPadding(0, 0, 0, 0);
        } else if (vpExpression.getVisibility() == View.VISIBLE) {
            input_area.setPadding(0, 0, 0, 0);
        } else {
            input_area.setPadding(0, 0, 0, height);
        }
        if (llMoreContent.getVisibility() == View.GONE && vpExpression.getVisibility() == View.GONE) {
            scrollUp();
        }
        // A link waiting in WebViewHelper is taken out and cleared so it is offered only once. It
        // is kept in the linkData field for the popup's click handler.
        if (WebViewHelper.linkData != null) {
            linkData = WebViewHelper.linkData;
            WebViewHelper.linkData = null;
            showLinkHintWindow(linkData);
        }
    }

    /**
     * The link hint popup and its two views are created on first use and reused for every later
     * hint.
     */
    PopupWindow linkHintPopupWindow;
    private TextView tvLinkTitle;
    private ImageView ivLinkPreview;

    private void showLinkHintWindow(final LinkData linkData) {
        if (linkHintPopupWindow == null) {
            createLinkWindow();
        }
        // Waits 500 ms so the keyboard layout settles before the popup is positioned against the
        // input bar.
        tvLinkTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvLinkTitle.setText(linkData.title);
                ImageLoaderUtil.load(mContext, linkData.previewUrl, R.drawable.default_image_holder, ivLinkPreview);
                int maxHeight = DensityUtils.dp2px(mContext, 148);
                int maxWindow = DensityUtils.dp2px(mContext, 180);
                // Places the 180 dp window 20 px from the right edge and moves it up by 148 dp so
                // it sits above the input bar. For example, at 1080 px wide and density 3, xoff =
                // 1080 - 20 - 540 = 520 and yoff = -444.
                int xoff = ScreenUtil.getScreenWidth(mContext) - 20 - maxWindow;
                int yoff = -maxHeight;
                linkHintPopupWindow.showAsDropDown(input_layout, xoff, yoff);
            }
        }, 500);

    }

    private void createLinkWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_link_hint, null);
        int width = DensityUtils.dp2px(mContext, 180);
        int height = DensityUtils.dp2px(mContext, 100);
        // A 180 x 100 dp window. The false argument makes it non-focusable, so the input field
        // keeps focus and the keyboard stays up.
        linkHintPopupWindow = new PopupWindow(contentView, width, height, false);
        tvLinkTitle = contentView.findViewById(R.id.tvLinkTitle);
        ivLinkPreview = contentView.findViewById(R.id.ivLinkPreview);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap dismisses the hint and sends the linkData field.
                linkHintPopupWindow.dismiss();
                sendLink(linkData);
            }
        });
        // The fade timer is scheduled once, 15 s after the window is created. If the window is
        // showing then, alpha is animated to 0 over 250 ms, the window is dismissed, and alpha is
        // reset to 1 so the next showing is visible.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (linkHintPopupWindow.isShowing()) {
                    ObjectAnimator.ofFloat(contentView, "alpha", 0).setDuration(250).start();
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linkHintPopupWindow.dismiss();
                            contentView.setAlpha(1);
                        }
                    }, 250);
                }
            }
        }, 15000);
    }

    /**
     * The message appears in the list before the socket send, and nothing here waits for a reply.
     * An empty field shows a toast instead. Text made only of whitespace still passes the length
     * check.
     */
    private void sendMessage() {
        if (TextUtils.isEmpty(chatTo)) {
            toast(getString(R.string.is_connecting_please_wait));
            return;
        }
        String content = etContent.getText().toString();
        if (content.length() == 0) {
            toast(R.string.please_insert_content);
            return;
        }
        final P2PReqBody p2PReqBody = new P2PReqBody();
        p2PReqBody.msgType = "Text";
        p2PReqBody.text = content;
        p2PReqBody.toUserid = chatTo;
        LsMessage message = LsMessage.createTextMessage(content, p2PReqBody.toUserid, p2PReqBody.sendTime);
        messageAdapter.add(message);
        swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        // Chat messages of every kind in this class go out with type byte 5, and only the server
        // prompt uses 9.
        SocketManager.getManager().sendMessage((byte) 5, p2PReqBody.toString());
        etContent.setText("");
    }


    /**
     * The whole LinkData is serialized to JSON in chatExtra with empty text. The input field is
     * also cleared, so sending a link discards any text being typed.
     */
    private void sendLink(LinkData linkData) {
        if (TextUtils.isEmpty(chatTo)) {
            toast(getString(R.string.is_connecting_please_wait));
            return;
        }
        final P2PReqBody p2PReqBody = new P2PReqBody();
        p2PReqBody.msgType = "Link";
        p2PReqBody.text = "";
        p2PReqBody.toUserid = chatTo;
        p2PReqBody.chatExtra = GsonUtil.getGson().toJson(linkData);
        LsMessage message = LsMessage.createLinkMessage(chatTo, linkData, p2PReqBody.sendTime);
        messageAdapter.add(message);
        swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        SocketManager.getManager().sendMessage((byte) 5, p2PReqBody.toString());
        etContent.setText("");
    }

    /**
     * Returns silently when the recording file is missing. The file is uploaded as multipart part
     * "3gp_voice". The message is added and sent over the socket only after the upload returns the
     * server path. On failure, a toast shows the error message.
     */
    private void sendVoice(final String recordPath, final int length) {
        if (TextUtils.isEmpty(chatTo)) {
            toast(getString(R.string.is_connecting_please_wait));
            return;
        }
        if (!new File(recordPath).exists()) {
            return;
        }
        File file = new File(recordPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("3gp_voice", file.getName(), requestBody);
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String errorMsg) {
                toast(String.format(getString(R.string.voice_send_fail_because), errorMsg));
            }

            @Override
            public void onNext(String serverPath) {
                VoiceData voiceData = new VoiceData();
                voiceData.length = length;
                voiceData.localPath = recordPath;
                // The played flag is stored as the string "false", not as a boolean, in the JSON
                // payload.
                voiceData.hasBeenPlay = "false";
                voiceData.serverPath = serverPath;
                final P2PReqBody p2PReqBody = new P2PReqBody();
                p2PReqBody.msgType = "Voice";
                p2PReqBody.text = "";
                p2PReqBody.toUserid = chatTo;
                p2PReqBody.chatExtra = GsonUtil.getGson().toJson(voiceData);
                LsMessage message = LsMessage.createVoiceMessage(recordPath, length, chatTo, p2PReqBody.sendTime);
                messageAdapter.add(message);
                swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                SocketManager.getManager().sendMessage((byte) 5, p2PReqBody.toString());
            }
        };
        addRequest(callBack);
        HttpUtil.getUtil().getService(MessageService.class).uploadFile(part)
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Turns the picked place's title, snippet and coordinates into a Location sent as JSON. The
     * PoiItem and its LatLonPoint must be non-null.
     */
    private void sendLocation(PoiItem poiItem) {
        if (TextUtils.isEmpty(chatTo)) {
            toast(getString(R.string.is_connecting_please_wait));
            return;
        }
        Location location = new Location();
        location.address = poiItem.getTitle();
        location.des = poiItem.getSnippet();
        location.latitude = poiItem.getLatLonPoint().getLatitude();
        location.longitude = poiItem.getLatLonPoint().getLongitude();
        P2PReqBody p2PReqBody = new P2PReqBody();
        p2PReqBody.msgType = "Location";
        p2PReqBody.text = "";
        p2PReqBody.chatExtra = GsonUtil.getGson().toJson(location);
        p2PReqBody.toUserid = chatTo;
        LsMessage message = LsMessage.createLocationMessage(location, p2PReqBody.toUserid, p2PReqBody.sendTime);
        messageAdapter.add(message);
        swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        SocketManager.getManager().sendMessage((byte) 5, p2PReqBody.toString());
    }

    /**
     * Public so the image path produced in onActivityResult can reach it on the UI thread. The
     * width and height are those of the original bitmap, while the uploaded file is the compressed
     * copy. Upload part name is "img".
     */
    public void sendImage(final String imagePath, final double width, final double height) {
        if (TextUtils.isEmpty(chatTo)) {
            toast(getString(R.string.is_connecting_please_wait));
            return;
        }
        if (!new File(imagePath).exists()) {
            return;
        }
        File file = new File(imagePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), requestBody);
        CallBack<String> imageCallBack = new CallBack<String>() {
            @Override
            public void _onError(String errorMsg) {
                toast(String.format(getString(R.string.picture_send_fail_because), errorMsg));
            }

            @Override
            public void onNext(String serverPath) {
                ImageData imageData = new ImageData();
                imageData.width = width;
                imageData.height = height;
                imageData.localPath = imagePath;
                imageData.serverPath = serverPath;
                final P2PReqBody p2PReqBody = new P2PReqBody();
                p2PReqBody.msgType = "Image";
                p2PReqBody.text = "";
                p2PReqBody.toUserid = chatTo;
                p2PReqBody.chatExtra = GsonUtil.getGson().toJson(imageData);
                LsMessage message = LsMessage.createImageMessage(imagePath, width, height, chatTo, p2PReqBody.sendTime);
                messageAdapter.add(message);
                swipeTarget.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                SocketManager.getManager().sendMessage((byte) 5, p2PReqBody.toString());
            }
        };
        addRequest(imageCallBack);
        HttpUtil.getUtil().getService(MessageService.class).uploadFile(part)
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageCallBack);
    }

    /**
     * Runs when the layout listener sees the keyboard close. Unless the close came from opening a
     * panel, all panels are collapsed. The flag is then consumed, padding is removed and the link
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

    private void scrollDown() {
    }

    private void scrollUp() {
        // Posting defers the scroll until after the pending layout. The list then moves up by the
        // keyboard height so the newest messages stay visible above the keyboard or panel.
        swipeTarget.post(new Runnable() {
            @Override
            public void run() {
                hasScrollUp = true;
                swipeTarget.smoothScrollBy(0, software_height);
            }
        });
    }

    /**
     * Requests up to 20 messages older than the top item's serverId. When the list is empty,
     * Integer.MAX_VALUE asks for the newest page. The result is reversed before insertion, and
     * after reversal its last element is marked read.
     */
    private void loadData() {
        CallBack<List<LsMessage>> callBack = new CallBack<List<LsMessage>>() {
            @Override
            public void _onError(String errorMsg) {
                swipeLayout.setRefreshing(false);
                toast(errorMsg);
            }

            @Override
            public void onNext(List<LsMessage> result) {
                Collections.reverse(result);
                swipeLayout.setRefreshing(false);
                if (!result.isEmpty()) {
                    messageAdapter.addList(result, false);
                    setRead(result.get(result.size() - 1));
                }
                // Happens only after the first successful load. A status line is appended and then
                // edited in place by requestServerUser to show the connection result.
                if (!hasContact) {
                    hasContact = true;
                    LsMessage statusMessage = LsMessage.createStatusMessage(getString(R.string.now_is_connet_server_please_wait_for_a_moument));
                    messageAdapter.add(statusMessage);
                    requestServerUser(statusMessage);
                }
                // The initial load jumps to the newest message. Paging loads keep the position the
                // user scrolled to.
                if (!isLoadMore) {
                    swipeTarget.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
                isLoadMore = false;
            }
        };
        addRequest(callBack);
        int minId;
        if (messageAdapter.getItemCount() == 0) {
            minId = Integer.MAX_VALUE;
        } else {
            minId = messageAdapter.getDataList().get(0).serverId;
        }
        RequestBody body = new JavaRequest("chatFrom", App.currentUserId)
                .addPair("chatTo", chatTo)
                .addPair("minId", minId)
                .addPair("limit", 20).build();
        JavaHttpUtil.getUtil().getService(MessageService.class).getOnlineServerMessages(body)
                .flatMap(new JTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Asks the server to assign a service user for the question kind. An error writes the reason
     * into the status line. A null result blanks the line and shows the note dialog. A success
     * switches chatTo and the adapter to the assigned id, shows the server's name, sends the
     * question prompt on type 9 and reloads the history.
     */
    private void requestServerUser(final LsMessage statusMessage) {
        CallBack<LsContact> callBack = new CallBack<LsContact>() {
            @Override
            public void _onError(String errorMsg) {
                statusMessage.msgContent = String.format(getString(R.string.connect_fail_because), errorMsg);
                // The status message is the same object held by the adapter, so changing its text
                // and notifying is enough to redraw it.
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(final LsContact result) {
                if (result == null) {
                    statusMessage.msgContent = "";
                    messageAdapter.notifyDataSetChanged();
                    showNoteDialog();
                    return;
                }
                chatTo = result.serverId + "";
                messageAdapter.setToUserId(result.serverId + "");
                statusMessage.msgContent = String.format(getString(R.string.connect_success_someone_server_to_you), result.userName);
                messageAdapter.notifyDataSetChanged();
                tvServerName.setText(result.userName);
                askContent = reqExtra == null ? "" : reqExtra.questionContent;
                PromptReqBody promptReqBody = new PromptReqBody();
                promptReqBody.toUserid = result.serverId + "";
                promptReqBody.text = String.format(getString(R.string.consulting_content), askContent);
                SocketManager.getManager().sendMessage((byte) 9, promptReqBody.toString());
                // The reload runs as paging, so the list is not reset to the bottom. It uses the
                // oldest message currently shown as minId.
                isLoadMore = true;
                loadData();
            }
        };
        addRequest(callBack);
        JavaHttpUtil.getUtil().getService(MessageService.class)
                .getOnlineServer(new JavaRequest("kindCode", reqExtra != null ? reqExtra.questionCode : "").build())
                .flatMap(new JTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void showNoteDialog() {
        // The layout and title depend on isOutOffWorkingTime. The confirm button opens the
        // release-notice web page, while cancel and back only close. Every path then finishes the
        // chat screen.
        int layoutId = isOutOffWorkingTime() ? R.layout.dialog_note_layout : R.layout.dialog_note_layout2;
        RSAlertDialog dialog = new RSAlertDialog.Builder(mContext)
                .title(getString(isOutOffWorkingTime() ? R.string.hi_please_release : R.string.hi_please_wait))
                .res(layoutId)
                .withCloseBtn(false)
                .canceledOnTouchOutside(false)
                .build();
        dialog.setOnClickListener(R.id.tvSure, new RSAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(RSAlertDialog dialog) {

                WebViewHelper.newWeb(OnlineServerActivity.this, URLConstants.BASE_JAVA_URL + URLConstants.JAVA_SERVER_PORT + URLConstants.RELEASE_NOT);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnClickListener(R.id.tvCancel, new RSAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(RSAlertDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                // Back closes both the dialog and the chat screen, because the dialog cannot be
                // canceled by touch and has no close button.
                if (i == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    private boolean isOutOffWorkingTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours before 9, 12 through 13 (12:00 to 13:59) and from 18 on count as outside working
        // time. For example, 13:30 gives hour 13 and true, 14:05 gives false, and 8:59 gives true.
        return hour < 9 || (hour >= 12 && hour <= 13) || (hour >= 18);
    }

    @OnClick({R.id.btn_title_left, R.id.ivPickPicture, R.id.ivOpenCamera, R.id.ivSendCollection, R.id.ivSendLocation,
            R.id.tvSend, R.id.ivExpression, R.id.ivSpeak, R.id.ivShowMore, R.id.ivSendCommodity, R.id.btn_title_right, R.id.btn_title_right_second})
    public void onClick(View view) {
        // Dispatches every click bound by the annotation. btn_title_right and
        // btn_title_right_second have no case here, so their clicks do nothing.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.ivSpeak:
                ivExpression.setSelected(false);
                // Switches voice mode. When on, the press-to-talk button replaces the text field
                // and the keyboard and all panels close. When off, the text field returns with the
                // keyboard.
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
            case R.id.ivSendCommodity:
                startActivityForResult(new Intent(mContext, RecommendCommodityActivity.class), REQUEST_CODE_RECOMMEND);
                break;
            case R.id.ivShowMore:
                ivExpression.setSelected(false);
                // Opens the "more" panel when the keyboard is up or the panel is hidden. Otherwise
                // the panel is already showing without a keyboard, and the tap returns to the
                // keyboard.
                if (isKeyBordShowing || llMoreContent.getVisibility() != View.VISIBLE) {
                    // Scrolls only if the expression pager was not already open, because the list
                    // was already shifted for that panel.
                    boolean scrollUp = vpExpression.getVisibility() != View.VISIBLE;
                    vpExpression.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    input_area.setPadding(0, 0, 0, 0);
                    llMoreContent.setVisibility(View.VISIBLE);
                    hideKeyBord();
                    // Set right after requesting the keyboard to hide, so the asynchronous
                    // onKeyBordHide that follows keeps this panel open.
                    hideKeyBordBySelf = true;
                    ivSpeak.setSelected(false);
                    tvSpeakTouchBtn.setVisibility(View.GONE);
                    etContent.setVisibility(View.VISIBLE);
                    if (scrollUp) {
                        scrollUp();
                    }
                } else {
                    hideKeyBordBySelf = false;
                    etContent.requestFocus();
                    showKeyBord();
                }
                break;
            case R.id.ivExpression:
                // Mirrors the "more" button for the expression pager. The button stays selected
                // while the pager is in use, and a second tap returns to the keyboard.
                if (isKeyBordShowing || vpExpression.getVisibility() != View.VISIBLE) {
                    ivExpression.setSelected(true);
                    boolean scrollUp = llMoreContent.getVisibility() != View.VISIBLE;
                    llMoreContent.setVisibility(View.GONE);
                    input_area.setPadding(0, 0, 0, 0);
                    vpExpression.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    hideKeyBord();
                    hideKeyBordBySelf = true;
                    ivSpeak.setSelected(false);
                    tvSpeakTouchBtn.setVisibility(View.GONE);
                    etContent.setVisibility(View.VISIBLE);
                    if (scrollUp) {
                        scrollUp();
                    }
                } else {
                    ivExpression.setSelected(false);
                    hideKeyBordBySelf = false;
                    etContent.requestFocus();
                    showKeyBord();
                }
                break;
            case R.id.tvSend:
                sendMessage();
                break;
            case R.id.ivPickPicture:
                getPhotoFromAlbum();
                break;
            case R.id.ivOpenCamera:
                new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // On API 22 and below, permissions are granted at install, so a
                            // granted result does not prove the camera works.
                            // SystemUtil.isCameraCanUse is checked as well.
                            if (Build.VERSION.SDK_INT <= 22) {
                                if (!SystemUtil.isCameraCanUse()) {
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
            case R.id.ivSendLocation:
                pickLocation();
                break;
            case R.id.ivSendCollection:
                openCollectionsActivity();
                break;
        }
    }

    private void openCollectionsActivity() {
        startActivityForResult(new Intent(mContext, CollectionsActivity.class), REQUEST_CODE_COLLECTIONS);
    }

    private void pickLocation() {
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivityForResult(new Intent(mContext, PickLocationActivity.class), REQUEST_CODE_LOCATION);
                        } else {
                            toast(getString(R.string.need_location_permission));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result other than canceled is handled. Location and link requests send directly.
        // Album and camera results only produce a URI, which is handled below.
        if (resultCode != RESULT_CANCELED) {
            Uri uri = null;
            switch (requestCode) {
                case REQUEST_CODE_LOCATION:
                    PoiItem poiItem = intent.getParcelableExtra("LOCATION");
                    sendLocation(poiItem);
                    break;
                // 相册
                case REQUEST_ALBUM:
                    uri = intent.getData();
                    break;
                // 相机
                case REQUEST_CAMERA:
                    // A missing camera file shows a toast, and uri stays null so nothing is sent.
                    if (cameraFile == null) {
                        toast(R.string.file_not_exist);
                    } else {
                        uri = Uri.fromFile(cameraFile);
                    }
                    break;
                case REQUEST_CODE_COLLECTIONS:
                    // Sends one link message per selected collection. A missing list is skipped.
                    ArrayList<LinkData> checks = intent.getParcelableArrayListExtra("COLLECTIONS");
                    if (checks == null) {
                        break;
                    } else {
                        for (int i = 0; i < checks.size(); i++) {
                            sendLink(checks.get(i));
                        }
                        break;
                    }
                case REQUEST_CODE_RECOMMEND:
                    ArrayList<LinkData> recommands = intent.getParcelableArrayListExtra("checks");
                    for (int i = 0; i < recommands.size(); i++) {
                        sendLink(recommands.get(i));
                    }

                    break;
            }
            if (uri != null) {
                llMoreContent.setVisibility(View.GONE);
                final Uri finalU = uri;
                // Decoding and compressing run on a worker thread so the UI thread does not block.
                // The original bitmap size is captured before compression, and sendImage is posted
                // back to the UI thread because it touches views and the adapter.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(App.instance.getContentResolver(), finalU);
                            final int width = bitmap.getWidth();
                            final int height = bitmap.getHeight();
                            String filePath = PathUtil.getRealFilePath(mContext, finalU);
                            final String compressFilePath = ImageUtils.saveBitmap(ImageUtils.compressImageFromFile(filePath), true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendImage(compressFilePath, width, height);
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
     * Public entry for fetching messages newer than those shown.
     */
    public void refresh() {
        requestUnreadMsg();
    }

    private void requestUnreadMsg() {
        MessageService messageService = HttpUtil.getUtil().getService(MessageService.class);
        CallBack<List<LsMessage>> callBack = new CallBack<List<LsMessage>>() {
            @Override
            public void onNext(List<LsMessage> result) {
                if (!result.isEmpty()) {
                    Collections.reverse(result);
                    messageAdapter.addList(result);
                    swipeTarget.scrollToPosition(messageAdapter.getItemCount() - 1);
                    setRead(result.get(result.size() - 1));
                    if (ConversationListActivity.instance != null) {
                        ConversationListActivity.instance.refresh();
                    }
                }
            }

            @Override
            public void _onError(String errorMsg) {

            }
        };
        addRequest(callBack);
        int lastId;
        // Uses the serverId of the newest message as the lower bound, or 0 when the list is empty,
        // and fetches up to 99 messages. A non-empty result is reversed, appended and scrolled to.
        // Its newest message is marked read, and the conversation list is refreshed if open.
        // Errors are ignored.
        if (messageAdapter.getItemCount() == 0) {
            lastId = 0;
        } else {
            lastId = messageAdapter.getDataList().get(messageAdapter.getItemCount() - 1).serverId;
        }
        messageService.recycleMessage(new SimpleRequest("touserid", chatTo)
                .addPair("minid", lastId)
                .addPair("pageSize", 99)
                .build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Reports the message as read with operationType "1", the current user and the message's from
     * and to ids. Both the response and any error are ignored.
     */
    private void setRead(LsMessage lsMessage) {
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String errorMsg) {
            }

            @Override
            public void onNext(String result) {
            }
        };
        addRequest(callBack);
        RequestBody body = new JavaRequest("msgId", lsMessage.serverId)
                .addPair("userId", App.currentUserId)
                .addPair("operationType", "1")
                .addPair("chatFrom", lsMessage.msgFrom)
                .addPair("chatTo", lsMessage.msgTo).build();
        JavaHttpUtil.getUtil().getService(MessageService.class).updateMsg(body)
                .flatMap(new JTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static fields and the socket listener drops every reference to this
        // destroyed activity, unless a newer service screen has already taken them over.
        if (instance == this) {
            isResume = false;
            instance = null;
            SocketManager.getManager().setServerCloseListener(null);
        }
    }

    public String getChatTo() {
        return chatTo;
    }

    /**
     * True only while an instance exists and that activity's own isResume() returns true.
     */
    public static boolean isShowing() {
        return instance != null && instance.isResume();
    }

    @Override
    public void onCloseReqHandler() {
        // Called through the socket close listener registered in onCreate. The rating dialog opens
        // at most once per screen.
        if (!hasShowPFDialog) showPFDialog();
    }

    /**
     * Serves the pre-built expression pages. instantiateItem adds the same view object it returns,
     * so isViewFromObject can compare by identity.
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    /**
     * Grid adapter over expression names, including the final delete key. Each cell's drawable is
     * looked up by name with getIdentifier when it is drawn. Every item reports id 0.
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
            // Reuses a recycled cell when one is given and inflates a new row only when needed.
            if (view == null) {
                view = View.inflate(mContext, R.layout.row_expression, null);
            }
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.iv_expression);
            String filename = getItem(i);
            imageView.setImageResource(getResources().getIdentifier(filename,
                    "drawable", getPackageName()));
            return view;
        }
    }
}
