/*
 * Builds and updates a title bar from a TitleBarParams object that has a background, a left slot,
 * a middle title and two right slots. init passes each part of the params to its setter. Each
 * setter writes the item back into the params and then renders it, using initTitleItem for the
 * side slots. requestTitleTextArea then waits for the next layout pass and sets the title's
 * margins from the measured widths of the slots. The constructor registers the instance with
 * EventBus, and onDestroy unregisters it. While registered, message, login and shopping-cart
 * events refresh the badges or finish a login-gated click. transform and setParams swap in new
 * params.
 */
package com.rs.yunstone.helper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.AutoCompleteAdapter;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.IController;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.ShareActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.TitleBarParams;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.ViewItem;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.util.SystemBarTintManager;
import com.rs.yunstone.view.WebSelectorImageView;
import com.rs.yunstone.view.WebSelectorTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only the root view and looks up every slot by id on each call. The layout must contain
 * btn_title_left, btn_title, btn_title_right, btn_title_right_second and title_bar_bg, because
 * several methods use them without a null check.
 */
public class FragmentTitleBar {

    /**
     * Root view that holds every slot; requestLayout resizes its height.
     */
    RelativeLayout titleView;
    IController controller;
    /**
     * May be null, which means there is no title bar: requestLayout hides the view, init clears
     * the background and exists returns false. The setters write the item they receive back into
     * it, so it tracks what is shown. transform and setParams replace it.
     */
    private TitleBarParams titleBarParams;

    /**
     * Registration happens right away, so the owner must call onDestroy when done, or the default
     * bus keeps a reference to this object and its views.
     */
    public FragmentTitleBar(RelativeLayout titlebar, IController controller, TitleBarParams titleBarParams) {
        this.titleView = titlebar;
        this.controller = controller;
        this.titleBarParams = titleBarParams;
        EventBus.getDefault().register(this);
    }

    /**
     * On KitKat and later, the bar's height becomes 50dp plus the status bar height, so it reaches
     * under the status bar. For example, at density 3.0 with a 72px status bar, the height is 150
     * + 72 = 222px.
     */
    public void requestLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SystemBarTintManager tintManager = new SystemBarTintManager(controller.getHostActivity());
                int statusHeight = tintManager.getConfig().getStatusBarHeight();
                int title_bar_height = DensityUtils.dp2px(App.instance, 50);
                titleView.getLayoutParams().height = title_bar_height + statusHeight;
                titleView.requestLayout();
            }
        }
        // The visibility check runs on every API level, separate from the height change.
        if (titleBarParams == null)
            titleView.setVisibility(View.GONE);
        else
            titleView.setVisibility(View.VISIBLE);

    }

    /**
     * 添加分享按钮：右侧第一个位置为空时放在右一，否则右侧第二个位置为空时放在右二。
     */
    public void addShareBtn(final ShareInfo shareInfo) {
        // titleBarParams must be non-null. Only the params are checked, not the views, and the
        // share item is not written back. A second call with rightTitleItem still null replaces
        // the same share button again. If both right slots are taken, nothing is added.
        if (titleBarParams.rightTitleItem == null) {
            // 右侧空,直接显示在位置1。
            setShareBtn(shareInfo, ((ViewGroup) titleView.findViewById(R.id.btn_title_right)));
        } else if (titleBarParams.secondRightTitleItem == null) {
            setShareBtn(shareInfo, ((ViewGroup) titleView.findViewById(R.id.btn_title_right_second)));
        }
    }

    /**
     * Reuses the type-3 icon layout with the image swapped for the share icon and the badge
     * hidden. removeAllViews keeps exactly one child in the slot. The click listener goes on the
     * slot itself, not the inflated child.
     */
    private void setShareBtn(final ShareInfo shareInfo, ViewGroup parent) {
        View shareBtn = controller.getInflater().inflate(R.layout.title_item_type_3, null);
        ImageView iv_title_item = shareBtn.findViewById(R.id.iv_title_item);
        iv_title_item.setImageResource(R.drawable.nav_ic_share);
        View miniTV = shareBtn.findViewById(R.id.tv_mini_msg);
        miniTV.setVisibility(View.GONE);
        parent.removeAllViews();
        parent.addView(shareBtn);
        parent.setVisibility(View.VISIBLE);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.getHostActivity().startActivity(new Intent(controller.getContext(), ShareActivity.class).putExtra("DATA", shareInfo));
                // Called right after startActivity so that the new screen opens with no enter or
                // exit animation.
                controller.getHostActivity().overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Picks a rendering by composeType, which must be non-null because equals is called on it.
     * Types 5 to 8 always render: 5 is back or callback, 6 reloads, 7 opens the message center, 8
     * shows a popup menu. Types 1 to 4 render only when jsCallback is non-empty. Other cases hide
     * the slot.
     */
    private void initTitleItem(final ViewItem titleItem, ViewGroup parent) {
        if (titleItem == null) {
            // INVISIBLE rather than GONE, so the slot still takes its width in the layout.
            // requestTitleTextArea counts that width for the left slot and the first right slot.
            parent.setVisibility(View.INVISIBLE);
            return;
        }
        if (titleItem.composeType.equals("5")) {
            final View subView = controller.getInflater().inflate(R.layout.title_item_type_5, null);

            parent.removeAllViews();
            parent.addView(subView);
            parent.setVisibility(View.VISIBLE);
            // With no callback, the button hides the keyboard and closes the controller; with a
            // callback, it only runs the JS and does not close anything.
            if (TextUtils.isEmpty(titleItem.jsCallback)) {
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.hideKeyBord();
                        controller.finish();
                    }
                });
            } else {
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.performJsMethod(titleItem.jsCallback);
                    }
                });
            }

        } else if (titleItem.composeType.equals("6")) {
            final View subView = controller.getInflater().inflate(R.layout.title_item_type_6, null);
            parent.removeAllViews();
            parent.addView(subView);
            parent.setVisibility(View.VISIBLE);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.reload();
                }
            });
        } else if (titleItem.composeType.equals("7")) {
            final View subView = controller.getInflater().inflate(R.layout.title_item_type_7, null);
            parent.removeAllViews();
            parent.addView(subView);

            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!User.isLogin()) {
                        // Marks this bar as the target of a pending click. Once a LoginEvent
                        // reports success, the handler below opens the message center in place of
                        // the click.
                        ClickEventDispatcher.markDelayEventObj(FragmentTitleBar.this);
                        //引导用户登陆
                        ((BaseActivity) controller.getHostActivity()).openLoginPage();
                        return;
                    }
                    //消息中心
                    controller.getHostActivity().startActivity(new Intent(controller.getContext(), MessageCenterActivity.class));
                }
            });
            parent.setVisibility(View.VISIBLE);
            // Called after the type-7 layout is added, because the intMsgCount badge only exists
            // once that view is in the tree.
            intMsgHint();

        } else {

            if (titleItem.composeType.equals("8")) {
                final View subView = controller.getInflater().inflate(R.layout.title_item_type_3, null);
                WebSelectorImageView iv_title_item = subView.findViewById(R.id.iv_title_item);
                TextView miniTV = subView.findViewById(R.id.tv_mini_msg);
                if (!TextUtils.isEmpty(titleItem.miniItemText)) {
                    miniTV.setVisibility(View.VISIBLE);
                    miniTV.setText(titleItem.miniItemText);
                    // Color.parseColor rejects a malformed string and fails on a missing one; both
                    // cases land in the catch and fall back to black.
                    try {
                        miniTV.setTextColor(Color.parseColor(titleItem.miniItemTextColor));
                    } catch (Exception e) {
                        miniTV.setTextColor(Color.BLACK); //default value
                    }
                } else {
                    miniTV.setVisibility(View.GONE);
                }
                // The more_options name uses the built-in circle icon. Every other name loads the
                // normal and checked images from their URLs as a selector.
                if (titleItem.iconName != null && titleItem.iconName.equals("more_options")) {
                    iv_title_item.setImageResource(R.drawable.nav_ic_circle);
                } else
                    iv_title_item.setSelector(titleItem.imageNormalUrl, titleItem.imageCheckedUrl);
                parent.removeAllViews();
                parent.addView(subView);

                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup and its rows are rebuilt on every click from popItemList,
                        // which must be non-null. A row whose iconName matches none of the known
                        // names keeps the layout's default icon.
                        ViewGroup extView = (ViewGroup) LayoutInflater.from(controller.getContext()).inflate(R.layout.popup_web_more, null);

                        int itemWidth = DensityUtils.dp2px(controller.getContext(), 120);
                        // The width is fixed at 120dp so that the horizontal offset below can line
                        // up the popup's right edge; the height wraps the rows.
                        final PopupWindow popupWindow = new PopupWindow(extView, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LinearLayout container = extView.findViewById(R.id.llItemContainer);
                        for (int i = 0; i < titleItem.popItemList.size(); i++) {

                            final ViewItem.PopItem popItem = titleItem.popItemList.get(i);
                            // 弹出菜单项
                            View popItem1 = LayoutInflater.from(controller.getContext()).inflate(R.layout.popup_web_more_item, container, false);
                            TextView itemName = popItem1.findViewById(R.id.tvItemName);
                            ImageView ivItemIcon = popItem1.findViewById(R.id.ivItemIcon);
                            itemName.setText(popItem.text);
                            if ("pop_home_page".equals(popItem.iconName)) {
                                ivItemIcon.setImageResource(R.drawable.nav_ic_home);
                            } else if ("pop_mine".equals(popItem.iconName)) {
                                ivItemIcon.setImageResource(R.drawable.nav_ic_personal);
                            } else if ("pop_share".equals(popItem.iconName)) {
                                ivItemIcon.setImageResource(R.drawable.nav_ic_more_share);
                            } else if ("pop_report".equals(popItem.iconName)) {
                                ivItemIcon.setImageResource(R.drawable.nav_ic_more_report);
                            } else if ("pop_set".equals(popItem.iconName)) {
                                ivItemIcon.setImageResource(R.drawable.nav_ic_more_set);
                            }

                            popItem1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    controller.performJsMethod(popItem.jsCallback);
                                    // Each row runs its own callback first and then closes the
                                    // popup.
                                    popupWindow.dismiss();
                                }
                            });
                            container.addView(popItem1);
                            // Dividers go only between rows: n items give n - 1 white lines, each
                            // 1px tall. A single item gets no divider.
                            if (i < titleItem.popItemList.size() - 1) {
                                View divide = new View(controller.getContext());
                                divide.setBackgroundColor(Color.WHITE);
                                divide.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, 1));
                                container.addView(divide);
                            }
                        }

                        // Focusable, a non-null background and outside-touchable together let a
                        // tap outside the popup, or the back key, close it.
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        // The x offset puts the popup's right edge 10px left of the anchor's right
                        // edge. For example, an anchor 144px wide with itemWidth 360 gives 144 -
                        // 360 - 10 = -226. The y offset of -10dp lifts the popup so it overlaps
                        // the bar.
                        popupWindow.showAsDropDown(v, v.getWidth() - itemWidth - 10, -DensityUtils.dp2px(controller.getContext(), 10));
                    }
                });
                parent.setVisibility(View.VISIBLE);

            } else if (!TextUtils.isEmpty(titleItem.jsCallback)) {
                // The slot's visibility and listener are set before the layout is chosen. If the
                // type turns out to be unknown, the slot is hidden again below.
                parent.setVisibility(View.VISIBLE);
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.performJsMethod(titleItem.jsCallback);
                    }
                });

                View subView = null;

                if (titleItem.composeType.equals("1")) {
                    subView = controller.getInflater().inflate(R.layout.title_item_type_1, null);
                } else if (titleItem.composeType.equals("2")) {
                    subView = controller.getInflater().inflate(R.layout.title_item_type_2, null);
                } else if (titleItem.composeType.equals("3")) {
                    subView = controller.getInflater().inflate(R.layout.title_item_type_3, null);
                } else if (titleItem.composeType.equals("4")) {
                    // Only type 4 is inflated against the parent, without attaching, so its root
                    // keeps the layout params it declares. The other types are inflated with no
                    // root.
                    subView = controller.getInflater().inflate(R.layout.title_item_type_4, parent, false);
                }

                if (subView != null) {
                    // The four layouts contain different subsets of image, text and badge, so each
                    // lookup may return null and each part is guarded.
                    WebSelectorImageView iv_title_item = subView.findViewById(R.id.iv_title_item);
                    WebSelectorTextView tv_title_item = subView.findViewById(R.id.tv_title_item);
                    TextView miniTV = subView.findViewById(R.id.tv_mini_msg);
                    // Stores the item's text on the view under message_tag.
                    subView.setTag(R.id.message_tag, titleItem.text);

                    if (miniTV != null) {
                        if (!TextUtils.isEmpty(titleItem.miniItemText)) {
                            miniTV.setVisibility(View.VISIBLE);
                            miniTV.setText(titleItem.miniItemText);
                            try {
                                miniTV.setTextColor(Color.parseColor(titleItem.miniItemTextColor));
                            } catch (Exception e) {
                                miniTV.setTextColor(Color.BLACK); //default value
                            }
                        } else {
                            miniTV.setVisibility(View.GONE);
                        }
                    }

                    if (iv_title_item != null) {
                        // An empty iconName uses the remote selector images. The known names map
                        // to built-in drawables, and an unknown name also falls back to the remote
                        // images.
                        if (TextUtils.isEmpty(titleItem.iconName)) {
                            iv_title_item.setSelector(titleItem.imageNormalUrl, titleItem.imageCheckedUrl);
                        } else {
                            //购物车
                            if ("shoppingCart".equals(titleItem.iconName)) {
                                iv_title_item.setImageResource(R.drawable.nav_ic_shoppingcar);
                                //分享
                            } else if ("shareIcon".equals(titleItem.iconName)) {
                                iv_title_item.setImageResource(R.drawable.nav_ic_share);
                                //设置
                            } else if ("nav_setting".equals(titleItem.iconName)) {
                                iv_title_item.setImageResource(R.drawable.shop_ic_set);
                                //+
                            } else if ("nav_add".equals(titleItem.iconName)) {
                                iv_title_item.setImageResource(R.drawable.nav_ic_add);
                                //搜索
                            } else if ("nav_search".equals(titleItem.iconName)) {
                                iv_title_item.setImageResource(R.drawable.nav_ic_search_black);
                                //协议网页icon
                            } else if ("nav_protocol".equals(titleItem.iconName)) {
                                iv_title_item.setImageResource(R.drawable.nav_ic_contract);

                            } else {
                                iv_title_item.setSelector(titleItem.imageNormalUrl, titleItem.imageCheckedUrl);
                            }
                        }
                    }

                    if (tv_title_item != null) {
                        tv_title_item.setTextColorSelector(titleItem.defaultTextColor, titleItem.checkedTextColor);
                        tv_title_item.setText(titleItem.text);
                    }

                    parent.removeAllViews();
                    parent.addView(subView);
                    parent.setVisibility(View.VISIBLE);
                    // Called after the view is added so that a shoppingCart icon can show its
                    // badge. intCartNum checks both right slots, whichever slot is being rendered.
                    intCartNum();

                } else {
                    parent.setVisibility(View.INVISIBLE);
                }
            } else {
                // The previous children and click listener stay attached; the slot is only hidden.
                parent.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 布局完成后尺寸已经测量好,因此可用view.getWidth()
    public void requestTitleTextArea() {
        // Margins need measured sizes, so the work waits for the next global layout. The listener
        // removes itself first so that it runs once, even though setLayoutParams triggers another
        // layout pass.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View secondRight = titleView.findViewById(R.id.btn_title_right_second);
                View firstRight = titleView.findViewById(R.id.btn_title_right);
                View left = titleView.findViewById(R.id.btn_title_left);
                boolean hasSecondRight = secondRight.getVisibility() == View.VISIBLE;
                View title = titleView.findViewById(R.id.btn_title);
                // A hidden title keeps its current margins.
                if (title.getVisibility() != View.VISIBLE)
                    return;
                // Uses the screen width, not the bar's width, so the calculation assumes the bar
                // spans the whole screen.
                int containerWidth = ScreenUtil.getScreenWidth(titleView.getContext());
                // 如果右边有两个按钮,按右边第二个按钮左侧为标线平分,否则按左边和右边第一按钮中较宽者平分
                if (hasSecondRight) {
                    int secondRightLeft = secondRight.getLeft();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
                    // Equal margins keep the title centred. For example, on a 1080px screen with
                    // the second right button starting at 840, both margins are 240 and the title
                    // gets the middle 600px.
                    lp.leftMargin = containerWidth - secondRightLeft;
                    lp.rightMargin = lp.leftMargin;
                    title.setLayoutParams(lp);
                } else {
                    int firstRightWidth = firstRight.getWidth();
                    int leftWidth = left.getWidth();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
                    // For example, a left slot 150px wide and a first right slot 180px wide give
                    // margins of 180 on both sides.
                    lp.leftMargin = Math.max(firstRightWidth, leftWidth);
                    lp.rightMargin = lp.leftMargin;
                    title.setLayoutParams(lp);
                }
            }
        });
    }

    public View getBackBtn() {
        // Returns null if the current left slot's layout has no view with this id.
        return titleView.findViewById(R.id.iv_title_left);
    }

    /**
     * Needs a non-null titleBarParams. The item is stored even when null, and a null item leaves
     * the current background unchanged.
     */
    public void setTitleBackground(ViewItem titleBar) {

        titleBarParams.titleBar = titleBar;
        if (titleBar == null)
            return;
        // 处理标题栏背景
        ImageView titleBackgroundView = titleView.findViewById(R.id.title_bar_bg);
        if (titleBackgroundView == null)
            return;

        String bgPath = titleBar.imageNormalUrl;
        // An image URL wins over bgColor. The color is applied to the root view, not the
        // background image view. A bad color is only logged, and the previous background stays.
        if (!TextUtils.isEmpty(bgPath)) {
            ImageLoaderUtil.loadSimple(controller.getHostActivity(), bgPath, titleBackgroundView);
        } else {
            try {
                int bgColor = Color.parseColor(titleBar.bgColor);
                titleView.setBackgroundColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 转义后作为 JS 单引号字符串参数
    private static String escapeJs(String text) {
        // Backslashes are escaped first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again. For example, the text it's\n becomes it\'s\\n, and a real
        // line break becomes \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void setTitleText(final ViewItem midTitleItem) {
        // With no params, nothing changes, not even visibility.
        if (titleBarParams == null)
            return;
        titleBarParams.midTitleItem = midTitleItem;
        // ~~ 1.中间按钮
        ViewGroup titleBtn = titleView.findViewById(R.id.btn_title);
        if (midTitleItem != null) {
            titleBtn.setVisibility(View.VISIBLE);
            // With no callback, no listener is set here, so any earlier listener on the title
            // button stays.
            if (!TextUtils.isEmpty(midTitleItem.jsCallback)) {
                titleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.performJsMethod(midTitleItem.jsCallback);
                    }
                });

            }

            // The existing child is reused only when the stored compose tag equals the new
            // composeType. This keeps the existing view, such as a search field, in place of a
            // fresh copy. With no tag yet, the view is always replaced.
            boolean replace = true;
            Object compose = titleBtn.getTag(R.id.tag_of_compose_type);
            if (compose != null) {
                if (compose.equals(midTitleItem.composeType))
                    replace = false;
                else
                    replace = true;
            }

            View subView = null;
            if (replace) {
                titleBtn.removeAllViews();
                if (!TextUtils.isEmpty(midTitleItem.composeType)) {
                    if (midTitleItem.composeType.equals("1")) {
                        subView = controller.getInflater().inflate(R.layout.title_text_type_1, null);
                    } else if (midTitleItem.composeType.equals("2")) {
                        subView = controller.getInflater().inflate(R.layout.title_text_type_2, null);
                    } else if (midTitleItem.composeType.equals("3")) {
                        // Type 3 uses the plain variant when there is no associateUrl to fetch
                        // suggestions from.
                        subView = controller.getInflater().inflate((TextUtils.isEmpty(midTitleItem.associateUrl)) ? R.layout.title_text_type_3_0 : R.layout.title_text_type_3, null);
                    } else if (midTitleItem.composeType.equals("4")) {
                        subView = controller.getInflater().inflate(R.layout.title_text_type_4, null);
                    }
                }
            } else
                subView = titleBtn.getChildAt(0);
            // If composeType is empty or unknown, subView stays null and the title button is left
            // empty but visible.
            titleBtn.setTag(R.id.tag_of_compose_type, midTitleItem.composeType);

            if (subView != null) {
                TextView tv_title = subView.findViewById(R.id.tv_title);
                ImageView iv = subView.findViewById(R.id.iv_title);
                if (tv_title != null) {
                    // AutoCompleteTextView is a subclass of EditText, so it must be checked first
                    // or the EditText branch would catch it.
                    if (tv_title instanceof AutoCompleteTextView) {
                        tv_title.setText(midTitleItem.text);
                        tv_title.setHint(midTitleItem.hint);
                        final AutoCompleteAdapter completeAdapter = new AutoCompleteAdapter(App.instance, -1);
                        final AutoCompleteTextView etSearchView = (AutoCompleteTextView) tv_title;
                        // Debounces lookups with message code 20. afterTextChanged cancels any
                        // pending message and posts a new one 500ms later. For example, typing a
                        // at 0ms and b at 200ms cancels the first message and sends a single
                        // request for ab at 700ms.
                        final Handler autoCompleteHandler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 20) {
                                    final String content = (String) msg.obj;
                                    // On success, the adapter's data is replaced and then filtered
                                    // with the typed text into the field. Errors are ignored, so
                                    // the dropdown stays empty.
                                    CallBack callBack = new CallBack<List<String>>() {
                                        @Override
                                        public void onNext(List<String> data) {
                                            completeAdapter.reset(data);
                                            completeAdapter.getFilter().filter(content, etSearchView);
                                        }

                                        @Override
                                        public void _onError(String msg) {

                                        }
                                    };
                                    // The callback is handed to the controller before it is
                                    // subscribed.
                                    controller.addRequest(callBack);

                                    // Posts the typed text as the words field to associateUrl and
                                    // unwraps the response with Transformer. The call runs on the
                                    // IO scheduler and delivers on the main thread, where the
                                    // adapter can be touched.
                                    HttpUtil.getUtil()
                                            .getService(HomeService.class)
                                            .getAssociateDataWithUrl(midTitleItem.associateUrl,
                                                    new SimpleRequest("words", content).build())
                                            .flatMap(new Transformer())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(callBack);
                                }
                            }
                        };
                        completeAdapter.setTextView(tv_title);
                        etSearchView.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The dropdown anchors to the whole title button, not the field, and a
                        // threshold of 1 lets a single character show suggestions.
                        etSearchView.setDropDownAnchor(R.id.btn_title);
                        etSearchView.setThreshold(1);
                        etSearchView.setAdapter(completeAdapter);
                        etSearchView.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                // Clears the old suggestions on every edit so that stale ones are
                                // not shown while the delayed request is pending.
                                completeAdapter.reset(null);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String content = etSearchView.getText().toString();
                                autoCompleteHandler.removeMessages(20);
                                autoCompleteHandler.sendMessageDelayed(autoCompleteHandler.obtainMessage(20, content), 500);
                            }
                        });

                        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                controller.hideKeyBord();
                                // Sends the trimmed, escaped text to the page's
                                // onSearchTextChanged and returns true, so the editor action is
                                // consumed.
                                controller.performJsMethod("onSearchTextChanged('" + escapeJs(etSearchView.getText().toString().trim()) + "');");
                                controller.hideKeyBord();
                                return true;
                            }
                        });
                        etSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // By the time this runs, the field already holds the chosen
                                // suggestion. Unlike the editor action, this text is not trimmed.
                                String content = etSearchView.getText().toString();
                                controller.hideKeyBord();
                                controller.performJsMethod("onSearchTextChanged('" + escapeJs(content) + "');");
                            }
                        });

                    } else if (tv_title instanceof EditText) {

                        tv_title.setText(midTitleItem.text);
                        tv_title.setHint(midTitleItem.hint);
                        tv_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // A plain EditText sends its trimmed, escaped text the same way
                                // when the keyboard action fires.
                                controller.performJsMethod("onSearchTextChanged('" + escapeJs(v.getText().toString().trim()) + "');");
                                controller.hideKeyBord();

                                return true;
                            }
                        });
                    } else {
                        tv_title.setText(midTitleItem.text);
                    }
                    // The text color changes only when a color string is given; a malformed color
                    // is ignored and the layout's color stays.
                    if (!TextUtils.isEmpty(midTitleItem.defaultTextColor))
                        try {
                            tv_title.setTextColor(Color.parseColor(midTitleItem.defaultTextColor));
                        } catch (Exception e) {

                        }
                }
                if (iv != null) {
                    // An empty iconName or an unknown name loads imageNormalUrl; only
                    // zhangshangqiang maps to a built-in drawable.
                    if (TextUtils.isEmpty(midTitleItem.iconName)) {
                        ImageLoaderUtil.loadSimple(controller.getContext(), midTitleItem.imageNormalUrl, iv);
                    } else {
                        //掌上抢
                        if ("zhangshangqiang".equals(midTitleItem.iconName)) {
                            iv.setImageResource(R.drawable.nav_ic_palmgrab);
                        } else {
                            ImageLoaderUtil.loadSimple(controller.getContext(), midTitleItem.imageNormalUrl, iv);
                        }
                    }
                }

                // When the view is reused, subView is the current child: it is detached here and
                // added back, so the button always holds exactly one child.
                titleBtn.removeAllViews();
                titleBtn.addView(subView);
                // Also stores composeType as the view's plain tag, separate from the keyed tag
                // read at the top of this method.
                titleBtn.setTag(midTitleItem.composeType);
            }
        } else
            titleBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Works with null params too: the item is then rendered but not stored. The same holds for
     * both right-slot setters below.
     */
    public void setTitleLeftItem(ViewItem leftTitleItem) {
        // ~~ 2. 左按钮
        ViewGroup leftBtn = titleView.findViewById(R.id.btn_title_left);
        if (titleBarParams != null)
            titleBarParams.leftTitleItem = leftTitleItem;
        initTitleItem(leftTitleItem, leftBtn);
    }

    public void setTitleRightFirstItem(ViewItem rightTitleItem) {
        // ~~ 2. 右按钮
        ViewGroup rightBtn = titleView.findViewById(R.id.btn_title_right);
        if (titleBarParams != null)
            titleBarParams.rightTitleItem = rightTitleItem;

        initTitleItem(rightTitleItem, rightBtn);
    }

    public void setTitleRightSecondItem(ViewItem secondRightTitleItem) {
        // ~~ 2. 右按钮
        ViewGroup rightBtn = titleView.findViewById(R.id.btn_title_right_second);
        if (titleBarParams != null)
            titleBarParams.secondRightTitleItem = secondRightTitleItem;
        initTitleItem(secondRightTitleItem, rightBtn);
    }

    /**
     * Renders the parts in order: background, left, title, first right, second right. It then
     * schedules the title centring, which needs the slots to be filled and measured first. With
     * null params, the background becomes fully transparent (color 0) and the centring is still
     * scheduled.
     */
    public void init() {
        if (titleBarParams != null) {
            setTitleBackground(titleBarParams.titleBar);
            setTitleLeftItem(titleBarParams.leftTitleItem);
            setTitleText(titleBarParams.midTitleItem);
            setTitleRightFirstItem(titleBarParams.rightTitleItem);
            setTitleRightSecondItem(titleBarParams.secondRightTitleItem);
        } else {
            titleView.setBackgroundColor(0);
        }
        requestTitleTextArea();
    }

    /**
     * Fades only the background image, so the slot contents stay opaque. exists reads the root
     * view's alpha, which this does not change.
     */
    public void setAlpha(float alpha) {
        View titleBackgroundView = titleView.findViewById(R.id.title_bar_bg);
        titleBackgroundView.setAlpha(alpha);
    }

    public int getHeight() {
        return titleView.getHeight();
    }

    /**
     * The background view is looked up before init re-renders everything. The background then
     * animates to full opacity.
     */
    public void transform(WindowParams windowParam) {
        View titleBackgroundView = titleView.findViewById(R.id.title_bar_bg);
        this.titleBarParams = windowParam.titleBarParams;
        init();
        TitleBarBackgroundAnimator.getInstance(titleBackgroundView).startAlphaAnimation(1.0f);
    }

    /**
     * Always uses the type-2 text layout and shows the given string. It does not touch
     * titleBarParams or any click listener on the title button.
     */
    public void setTitle(final String title) {
        final ViewGroup titleBtn = titleView.findViewById(R.id.btn_title);
        titleBtn.removeAllViews();
        final View subView = controller.getInflater().inflate(R.layout.title_text_type_2, null);
        TextView tv_title = subView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        titleBtn.addView(subView);
        titleBtn.setVisibility(View.VISIBLE);
        requestTitleTextArea();
    }

    /**
     * Returns true only with non-null params and a root that is visible and almost fully opaque.
     * For example, a bar faded to alpha 0.5 counts as absent.
     */
    public boolean exists() {
        if (titleBarParams != null) {
            if (titleView == null || titleView.getVisibility() != View.VISIBLE || titleView.getAlpha() < 0.99f)
                return false;
            return true;
        }
        return false;
    }

    public View getTitleView() {
        return titleView;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Events.MessageEvent event) {
        // Recounts unread messages whenever a message event arrives; nothing changes if no type-7
        // slot is shown.
        intMsgHint();
    }

    @Subscribe
    public void onEventMainThread(Events.LoginEvent event) {
        if (event.isLogin && ClickEventDispatcher.isDelayEventObj(this)) {
            ClickEventDispatcher.release();
            //消息中心
            controller.getHostActivity().startActivity(new Intent(controller.getContext(), MessageCenterActivity.class));
        }
    }

    @Subscribe
    public void onEventMainThread(Events.ShoppingCartEvent event) {
        intCartNum();
    }

    /**
     * Reads the cart count from preferences, defaulting to 0, and updates the badge of each right
     * slot whose iconName is shoppingCart; the left slot is never checked. A count of 0 hides the
     * badge, 7 shows 7, and 120 shows 99+.
     */
    private void intCartNum() {
        Integer useCount = (Integer) SPUtils.get(App.mContext, "shopping_cart_number", 0);
        if (titleBarParams == null)
            return;
        //右侧
        if (titleBarParams.rightTitleItem != null && "shoppingCart".equals(titleBarParams.rightTitleItem.iconName)) {
            TextView miniTV = null;
            View btnRight = titleView.findViewById(R.id.btn_title_right);
            miniTV = btnRight.findViewById(R.id.tv_mini_msg);
            if (miniTV != null) {
                if (useCount.intValue() == 0) {
                    miniTV.setVisibility(View.GONE);
                } else {
                    miniTV.setVisibility(View.VISIBLE);
                    if (useCount.intValue() > 99) {
                        miniTV.setText("99+");
                    } else {
                        miniTV.setText(String.valueOf(useCount));
                    }
                }
            }
        }
        //右侧2
        if (titleBarParams.secondRightTitleItem != null && "shoppingCart".equals(titleBarParams.secondRightTitleItem.iconName)) {
            TextView miniTV2 = null;
            View btnRight = titleView.findViewById(R.id.btn_title_right_second);
            miniTV2 = btnRight.findViewById(R.id.tv_mini_msg);
            if (miniTV2 != null) {
                if (useCount.intValue() == 0) {
                    miniTV2.setVisibility(View.GONE);
                } else {
                    miniTV2.setVisibility(View.VISIBLE);
                    if (useCount.intValue() > 99) {
                        miniTV2.setText("99+");
                    } else {
                        miniTV2.setText(String.valueOf(useCount));
                    }
                }
            }
        }
    }

    /**
     * The badge shows the sum of unread chat, notification and task counts. For example, 2 + 0 + 3
     * shows 5, and a sum of 0 hides the badge.
     */
    private void intMsgHint() {
        TextView intMsgCount = titleView.findViewById(R.id.intMsgCount);
        if (intMsgCount != null) {
            int total = MessageRecycleUtil.getInstance().getUnreadChatMsgCount(controller.getContext()) + MessageRecycleUtil.getInstance().getUnreadNotifyCount(controller.getContext()) + MessageRecycleUtil.getInstance().getUnreadTaskCount(controller.getContext());
            if (total == 0) {
                intMsgCount.setVisibility(View.GONE);
            } else {
                intMsgCount.setVisibility(View.VISIBLE);
                intMsgCount.setText(String.valueOf(total));
            }
        }
    }

    // 标题栏状态
    class State {
        float alpha;
        int bgColor;
    }

    /**
     * Only replaces the params; call init afterwards for the views to reflect them.
     */
    public void setParams(TitleBarParams params) {
        titleBarParams = params;
    }
}
