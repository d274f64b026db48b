/*
 * Exposes native actions to page script through Android's JavascriptInterface: each annotated
 * public method can be called from JS with string, int or boolean arguments. JSON arguments are
 * parsed with Gson on the calling thread, where a parse error becomes null or an early return. The
 * real work is then posted with activity.runOnUiThread, because views and activities may only be
 * touched on that thread. Everything is delegated to three collaborators fixed at construction:
 * the hosting activity, the window's IController and its IWebFragment, which is narrowed to
 * WindowParamsWebFragment for the window-only features. Slow results, such as picked images,
 * locations or address-book users, come back later through request codes and page callbacks; only
 * getWindowId returns a value directly.
 */
package com.rs.yunstone.webkit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.rs.yunstone.R;
import com.rs.yunstone.app.IController;
import com.rs.yunstone.app.IWebFragment;
import com.rs.yunstone.app.LSDocument;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.AddressBookActivity;
import com.rs.yunstone.controller.ChatActivity;
import com.rs.yunstone.controller.ComboListActivity;
import com.rs.yunstone.controller.GlobalSearchActivity;
import com.rs.yunstone.controller.HotListActivity;
import com.rs.yunstone.controller.JadeListActivity;
import com.rs.yunstone.controller.LargeImageActivity;
import com.rs.yunstone.controller.OnlineServerActivity;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.controller.ReactionActivity;
import com.rs.yunstone.controller.ScannerActivity;
import com.rs.yunstone.controller.SeikoListActivity;
import com.rs.yunstone.controller.SingleHugePictureActivity;
import com.rs.yunstone.controller.SpotGoodsListActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.model.CommodityLink;
import com.rs.yunstone.model.GoodsListLink;
import com.rs.yunstone.model.PictureBrowserBean;
import com.rs.yunstone.model.QRCodeExtra;
import com.rs.yunstone.model.RangeDateDialogParams;
import com.rs.yunstone.model.ReqExtra;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.ViewItem;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.view.RSWebView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wglin.imagepicker.ImagePicker;

import io.reactivex.functions.Consumer;

/**
 * The bridge pages reach as window.control. Each method is documented with LSDocument (listed by
 * AndroidDebugActivity); calls arrive on the WebView's bridge thread and are carried out on the
 * UI thread. Object arguments come as JSON text; answers go back to the page as the JS calls its
 * host builds (onImagesPicked, onLocationQuery, onAddressBookUserGet, handleWeChatUserInfo,
 * the page's own callbacks ...).
 */
public class JsInteration {

    /**
     * Passed both to WXAPIFactory.createWXAPI and to registerApp in weChatAuth, so the API object
     * and its registration refer to the same app.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Request code of the address-book pick; ShareEnableActivity hands the user on.
     */
    public static final int REQUEST_ADDRESS_BOOK = 449;
    /**
     * Given to startActivityForResult by pickLocation; onActivityResult receives it back, which
     * lets the picked place be told apart from the address-book result coded 449.
     */
    public static final int REQUEST_LOCATION = 505;

    /**
     * The three collaborators never change for the bridge's lifetime, and every method reaches the
     * page's host only through them, so one bridge serves exactly one window.
     */
    private final PreloadWebViewActivity activity;
    private final IController controller;
    private final IWebFragment webFragment;

    /**
     * webView is the page's view; the bridge answers through webFragment, which runs the JS in it.
     */
    public JsInteration(PreloadWebViewActivity activity, IController controller, IWebFragment webFragment, RSWebView webView) {
        this.activity = activity;
        this.controller = controller;
        this.webFragment = webFragment;
    }

    /**
     * The window's own fragment; its title bar, picker and swipe switches are not on the
     * interfaces.
     */
    private WindowParamsWebFragment fragment() {
        // Pure instanceof test with no side effects, so calling it twice in a row gives the same
        // answer. It returns null for any other IWebFragment; every caller checks for null, so in
        // such windows those calls do nothing.
        return webFragment instanceof WindowParamsWebFragment ? (WindowParamsWebFragment) webFragment : null;
    }

    /**
     * Turns any Gson runtime failure, such as malformed text or a wrong shape, into null, so a bad
     * page argument cannot throw on the bridge thread. A null or empty json string also gives
     * null, since Gson returns null for empty input; callers must treat null as "no value".
     */
    private static <T> T fromJson(String json, Class<T> type) {
        try {
            return GsonUtil.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Works like fromJson, but for a list. The anonymous TypeToken subclass keeps the generic
     * element type that erasure would otherwise drop, so Gson builds PictureBrowserBean objects
     * rather than maps.
     */
    private static ArrayList<PictureBrowserBean> pictures(String json) {
        try {
            return GsonUtil.getGson().fromJson(json, new TypeToken<ArrayList<PictureBrowserBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------- 1 windows ----------

    @JavascriptInterface
    @LSDocument(value = "打开新窗口（WindowParams JSON）", flag = "1.1")
    public void startFragment(String windowParams) {
        final WindowParams params = fromJson(windowParams, WindowParams.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startFragment(params);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "预加载一个窗口（WindowParams JSON）", flag = "1.2")
    public void preloadFragment(String windowParams) {
        final WindowParams params = fromJson(windowParams, WindowParams.class);
        if (params == null) {
            return;
        }
        // The flag is set here on the bridge thread, before the object is posted, so the UI thread
        // only ever sees a window already marked as preloaded. A null result stops the call before
        // any marking.
        params.preload = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.preloadFragment(params);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "预加载多个窗口（WindowParams 数组 JSON）", flag = "1.3")
    public void preloadFragments(String windowParamsList) {
        final List<WindowParams> list;
        try {
            // The TypeToken keeps List<WindowParams> as the target type. A malformed array is
            // caught and drops the whole call, and an empty or null string gives null, which the
            // next check handles.
            list = GsonUtil.getGson().fromJson(windowParamsList, new TypeToken<List<WindowParams>>() {
            }.getType());
        } catch (RuntimeException e) {
            return;
        }
        if (list == null) {
            return;
        }
        // Every parsed window gets the same preload flag as in 1.2, so a batch and a single
        // preload reach the activity in the same state.
        for (WindowParams params : list) {
            params.preload = true;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.preloadFragments(list);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "关闭当前窗口", flag = "1.4")
    public void closeFragment() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes through the controller, which differs from removeSelf (1.5): for a window
                // that stays on the home page, removeSelf reloads it instead of removing it, while
                // resumeSelf (1.6) keeps this window and closes what lies above it.
                controller.finish();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "移除当前窗口（首页常驻的窗口改为重新加载）", flag = "1.5")
    public void removeSelf() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webFragment.removeSelf();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "回到当前窗口，关闭其上的页面", flag = "1.6")
    public void resumeSelf() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webFragment.resumeSelf();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "回到原生首页", flag = "1.7")
    public void showNativeFragment() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes back to the native home screen through the activity, whichever window
                // issued the call.
                activity.showNativeFragment();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "当前窗口改为加载新地址", flag = "1.8")
    public void reset(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a WindowParamsWebFragment can swap its address in place; in any other
                // window the new url is ignored.
                if (fragment() != null) {
                    fragment().reset(url);
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "重新加载当前窗口", flag = "1.9")
    public void reload() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reload goes through the controller, not the fragment, so it also works in
                // windows that fragment() does not recognise.
                controller.reload();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "显示网页（加载完成后淡入）", flag = "1.10")
    public void showWeb() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Per 1.10, the page fades in once it has loaded; the page calls this to say it is
                // ready to be shown.
                if (fragment() != null) {
                    fragment().showWeb();
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "设置窗口编号", flag = "1.11")
    public void setWindowId(int windowId) {
        // Runs directly on the bridge thread without being posted, and only records the id on the
        // fragment for getWindowId to read back.
        webFragment.setWindowId(windowId);
    }

    @JavascriptInterface
    @LSDocument(value = "获取窗口编号", flag = "1.12")
    public int getWindowId() {
        // Must answer synchronously because the value is returned to the calling script, so it
        // cannot wait on the UI thread as the posted methods do.
        return webFragment.getWindowId();
    }

    @JavascriptInterface
    @LSDocument(value = "地址与本窗口相同时关闭本窗口", flag = "1.13")
    public void checkIfNeedClose(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a MultiWebActivity can compare the url with its open windows; in other
                // hosts, or when url is null, the call does nothing.
                if (activity instanceof MultiWebActivity && url != null) {
                    ((MultiWebActivity) activity).checkIfNeedClose(url);
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "按 WindowParams JSON 重建标题栏", flag = "1.14")
    public void initTitleBar(String windowParams) {
        // Parsed before posting; bad JSON leaves params null, and the title bar is then left as it
        // was.
        final WindowParams params = fromJson(windowParams, WindowParams.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null && fragment() != null) {
                    fragment().initTitleBar(activity, params);
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "修改标题栏一项（ViewItem JSON；0 背景 1 左 2 标题 3 右一 4 右二）", flag = "1.15")
    public void resetTitleItem(String viewItem, final int comType) {
        // comType selects which title-bar slot receives item, using the codes in the annotation:
        // for example, 2 targets the title and 4 the second right-hand item.
        final ViewItem item = fromJson(viewItem, ViewItem.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment() != null) {
                    fragment().resetTitleItem(item, comType);
                }
            }
        });
    }

    // ---------- 2 user, chat and share ----------

    @JavascriptInterface
    @LSDocument(value = "打开登录页", flag = "2.1")
    public void openLoginPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.openLoginPage();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "标记本页为微信授权结果的接收者", flag = "2.2")
    public void markEventSource() {
        // Called directly on the bridge thread; weChatAuth below performs the same marking on the
        // UI thread just before it sends its request.
        webFragment.markEventSource();
    }

    /**
     * The WeChat user arrives through Events.WeChatEvent as handleWeChatUserInfo('json').
     */
    @JavascriptInterface
    @LSDocument(value = "微信授权，结果回调 handleWeChatUserInfo", flag = "2.3")
    public void weChatAuth() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new IWXAPI is created and registered on every call, and registration happens
                // before sendReq so the request is sent under this app id.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
                api.registerApp(WX_APP_ID);
                // Without WeChat installed, the page gets only a toast: no page is marked and no
                // progress layer is shown, so nothing stays waiting for a result.
                if (!api.isWXAppInstalled()) {
                    activity.toast(activity.getString(R.string.no_wechat_app_install));
                    return;
                }
                // Marking this page before sending makes it the receiver of the WeChatEvent that
                // later carries handleWeChatUserInfo, rather than some other window.
                webFragment.markEventSource();
                // Shows the loading layer with style 0 and alpha 1, values taken from the 0/1
                // choices that 4.12 documents for style and mask.
                webFragment.showProgressDialog(0, activity.getString(R.string.wx_starting), 1);
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo is the WeChat OAuth scope that asks to read the user's profile
                // rather than only the openid.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        });
    }

    /**
     * addType "fromGoods" takes a CommodityLink JSON, "fromCart" a GoodsListLink JSON, shown as a
     * card ready to send; other types open the chat alone.
     */
    @JavascriptInterface
    @LSDocument(value = "打开聊天（对方 id，标题，附加类型，附加数据 JSON）", api = 5, flag = "2.14")
    public void openChatWindow(final String chatTo, final String title, final String addType, final String addData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A user who is not logged in gets the login page instead, and this chat request
                // is dropped; the page has to call again after login.
                if (!User.isLogin()) {
                    activity.openLoginPage();
                    return;
                }
                Intent intent = new Intent(activity, ChatActivity.class)
                        .putExtra(ChatActivity.CHAT_TO, chatTo)
                        .putExtra(ChatActivity.CHAT_TITLE, title)
                        .putExtra(ChatActivity.CHAT_ADD_TYPE, addType);
                // Comparing on the literal avoids a NullPointerException when addType is null.
                // fromGoods puts a CommodityLink and fromCart a GoodsListLink under CHAT_ADD_DATA;
                // any other type, including null, adds no data extra.
                if ("fromGoods".equals(addType)) {
                    intent.putExtra(ChatActivity.CHAT_ADD_DATA, fromJson(addData, CommodityLink.class));
                } else if ("fromCart".equals(addType)) {
                    intent.putExtra(ChatActivity.CHAT_ADD_DATA, fromJson(addData, GoodsListLink.class));
                }
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "联系在线客服（客服 id，问题 ReqExtra JSON）", flag = "2.15")
    public void openOnlineServer(final String chatTo, String reqExtra) {
        // Parsed on the bridge thread before the login check, so a bad JSON still opens the
        // service chat, just with a null reqExtra.
        final ReqExtra extra = fromJson(reqExtra, ReqExtra.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!User.isLogin()) {
                    activity.openLoginPage();
                    return;
                }
                activity.startActivity(new Intent(activity, OnlineServerActivity.class)
                        .putExtra(OnlineServerActivity.CHAT_TO, chatTo)
                        .putExtra("reqExtra", extra));
            }
        });
    }

    /**
     * image is base64 (a data: URL prefix is allowed); scene is WeChat's: 0 chat, 1 moments.
     */
    @JavascriptInterface
    @LSDocument(value = "分享图片到微信（base64 图片，场景）", flag = "2.16")
    public void shareToWx(String image, final int scene) {
        // A null image returns quietly, before any decoding or any UI work.
        if (image == null) {
            return;
        }
        final Bitmap bitmap;
        try {
            // indexOf(',') is -1 when there is no data: URL prefix, so substring(0) keeps the
            // whole string; for "data:image/png;base64,XYZ" it keeps "XYZ". Base64.decode throws
            // IllegalArgumentException on bad input, which is caught below.
            byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
            // BitmapFactory returns null when the bytes are not a decodable image; the check below
            // then ends the call without sharing.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.shareToWx(bitmap, scene);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "打开分享面板（ShareInfo JSON）", flag = "2.17")
    public void openShareWindow(String shareInfo) {
        // A ShareInfo that fails to parse ends the call before anything is posted, so no share
        // panel opens.
        final ShareInfo info = fromJson(shareInfo, ShareInfo.class);
        if (info == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.openShareWindow(info);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "从通讯录选择用户，结果回调 onAddressBookUserGet", flag = "2.18")
    public void openAddressBook() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chosen user comes back to the activity's onActivityResult under
                // REQUEST_ADDRESS_BOOK and reaches the page as onAddressBookUserGet.
                activity.startActivityForResult(new Intent(activity, AddressBookActivity.class), REQUEST_ADDRESS_BOOK);
            }
        });
    }

    // ---------- 3 native screens ----------

    @JavascriptInterface
    @LSDocument(value = "打开搜索页（账号类型）", flag = "3.1")
    public void openSearch(final String accountType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // accountType is passed through unparsed as the extra "accountType" and may be
                // null.
                activity.startActivity(new Intent(activity, GlobalSearchActivity.class).putExtra("accountType", accountType));
            }
        });
    }

    /**
     * ScannerActivity uploads what it reads and opens the window the server answers with.
     */
    @JavascriptInterface
    @LSDocument(value = "扫一扫", flag = "3.2")
    public void scanQRCode() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // IntentIntegrator starts the scan for a result and swaps in ScannerActivity as
                // the capture screen in place of its default one.
                new IntentIntegrator(activity).setCaptureActivity(ScannerActivity.class).initiateScan();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "浏览图片（PictureBrowserBean 数组 JSON，起始序号）", flag = "3.3")
    public void showLargeImages(String pictures, final int index) {
        final ArrayList<PictureBrowserBean> list = pictures(pictures);
        // An empty list, or one that cannot be parsed, opens nothing, so the image browser never
        // starts without at least one picture.
        if (list == null || list.isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, LargeImageActivity.class)
                        .putParcelableArrayListExtra("datas", list).putExtra("index", index));
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "全屏浏览图片，可看原图（PictureBrowserBean 数组 JSON，起始序号）", flag = "3.4")
    public void showReactionImages(String pictures, final int index) {
        // Same checks as 3.3; the only difference is the target screen, ReactionActivity, which
        // can show the originals.
        final ArrayList<PictureBrowserBean> list = pictures(pictures);
        if (list == null || list.isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, ReactionActivity.class)
                        .putParcelableArrayListExtra("datas", list).putExtra("index", index));
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "查看一张大图（PictureBrowserBean JSON）", flag = "3.5")
    public void showHugePicture(String picture) {
        // One picture only; a parse failure ends the call before the UI thread is involved.
        final PictureBrowserBean bean = fromJson(picture, PictureBrowserBean.class);
        if (bean == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, SingleHugePictureActivity.class).putExtra("data", bean));
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "打开热点列表", flag = "3.6")
    public void openHotList() {
        // The list screens 3.6 to 3.8 and 3.10 need no extras, so they share the start helper
        // below; 3.9 needs a location extra and builds its own Intent.
        start(HotListActivity.class);
    }

    @JavascriptInterface
    @LSDocument(value = "打开精工列表", flag = "3.7")
    public void openSeikoList() {
        start(SeikoListActivity.class);
    }

    @JavascriptInterface
    @LSDocument(value = "打开玉石列表", flag = "3.8")
    public void openJadeList() {
        start(JadeListActivity.class);
    }

    @JavascriptInterface
    @LSDocument(value = "打开套餐列表", flag = "3.10")
    public void openComboList() {
        start(ComboListActivity.class);
    }

    @JavascriptInterface
    @LSDocument(value = "打开现货列表（所在地）", flag = "3.9")
    public void openSpotGoodsList(final String location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, SpotGoodsListActivity.class).putExtra("location", location));
            }
        });
    }

    /**
     * The class is captured in the Runnable, so the Intent is built and started on the UI thread.
     */
    private void start(final Class<?> screen) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, screen));
            }
        });
    }

    // ---------- 4 window UI ----------

    @JavascriptInterface
    @LSDocument(value = "提示文字", flag = "4.1")
    public void toast(String content) {
        activity.toast(content);
    }

    @JavascriptInterface
    @LSDocument(value = "收起键盘", flag = "4.2")
    public void hideKeyBord() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.hideKeyBord();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "选择日期范围（RangeDateDialogParams JSON）", flag = "4.3")
    public void showDateRangePicker(String params) {
        // A null dialogParams from a bad JSON ends the call, so the picker never opens without its
        // settings.
        final RangeDateDialogParams dialogParams = fromJson(params, RangeDateDialogParams.class);
        if (dialogParams == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment() != null) {
                    fragment().showDateRangePicker(dialogParams);
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "允许或禁止下拉刷新", flag = "4.4")
    public void setRefreshEnabled(final boolean enabled) {
        // Each of the four pull-to-refresh and load-more calls is forwarded only to a
        // WindowParamsWebFragment; in other windows it is ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment() != null) {
                    fragment().setRefreshEnabled(enabled);
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "允许或禁止上拉加载", flag = "4.5")
    public void setLoadMoreEnabled(final boolean enabled) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment() != null) {
                    fragment().setLoadMoreEnabled(enabled);
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "下拉刷新完成", flag = "4.6")
    public void onRefreshCompleted() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 4.6 and 4.7 are how the page reports that its own loading is finished, so the
                // fragment can end the matching indicator.
                if (fragment() != null) {
                    fragment().onRefreshCompleted();
                }
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "上拉加载完成", flag = "4.7")
    public void onLoadMoreCompleted() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment() != null) {
                    fragment().onLoadMoreCompleted();
                }
            }
        });
    }

    /**
     * The choice comes back as callback(id, name, province, city, district, parentId).
     */
    @JavascriptInterface
    @LSDocument(value = "选择省市区（国家编码，数据版本，数据地址，回调，省、市、区编码）", flag = "4.8")
    public void showWheelWindow(final String nationCode, final int version, final String url, final String callback,
                                final String provinceCode, final String cityCode, final String areaCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // webFragment is passed so the wheel's choice can be run as the named JS callback
                // in this page.
                activity.showWheelWindow(nationCode, version, url, callback, provinceCode, cityCode, areaCode, webFragment);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "显示二维码（内容，标题，QRCodeExtra JSON）", api = 6, flag = "4.9")
    public void showQRCode(final String content, final String title, String extra) {
        // Parsed on the bridge thread; a missing or bad extra only removes the subtitle, and the
        // QR code is still shown.
        final QRCodeExtra qrCodeExtra = fromJson(extra, QRCodeExtra.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // The square's side is half the screen width in pixels: on a screen 1080 px
                    // wide the code is 540 by 540.
                    int size = activity.getResources().getDisplayMetrics().widthPixels / 2;
                    // A WriterException or an IllegalArgumentException from encoding, for example
                    // on empty content, ends the call without opening any dialog.
                    bitmap = new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, size, size);
                } catch (WriterException | IllegalArgumentException e) {
                    return;
                }
                // The layout is built from dialog_qr_code, so the ivQrCode and tvSubTitle lookups
                // below depend on that layout's ids.
                RSAlertDialog dialog = new RSAlertDialog.Builder(activity)
                        .res(R.layout.dialog_qr_code)
                        .title(title)
                        .withCloseBtn(true)
                        .build();
                ((ImageView) dialog.findViewById(R.id.ivQrCode)).setImageBitmap(bitmap);
                TextView tvSubTitle = dialog.findViewById(R.id.tvSubTitle);
                // subTitle is null when the extra is missing or unparsable; the view is hidden
                // when it is null or empty, so no blank gap is left.
                String subTitle = qrCodeExtra == null ? null : qrCodeExtra.subTitle;
                tvSubTitle.setText(subTitle);
                tvSubTitle.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
                dialog.show();
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "显示加载层（样式 0/1，文字，遮罩 0/1）", flag = "4.12")
    public void showProgressDialog(int style, String s, int alpha) {
        webFragment.showProgressDialog(style, s, alpha);
    }

    @JavascriptInterface
    @LSDocument(value = "关闭加载层", flag = "4.13")
    public void dismissProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dismissal is posted to the UI thread, where the layer is removed.
                webFragment.dismissProgressDialog();
            }
        });
    }

    // ---------- 5 location ----------

    @JavascriptInterface
    @LSDocument(value = "定位（\"经度,纬度\" 为空则定位本机，半径米），回调 onLocationQuery / onLocationQueryFail", flag = "5.1")
    public void positionMap(final String location, final String radius) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // webFragment is passed so the found location or the failure comes back to this
                // page as onLocationQuery or onLocationQueryFail; an empty location locates the
                // device itself.
                activity.positionMap(location, radius, webFragment);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "在地图上选择地点，结果回调 callback(JsLocation JSON)", flag = "5.2")
    public void pickLocation(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback name is stored before asking for permission, so it is already in
                // place when the result of PickLocationActivity returns under REQUEST_LOCATION.
                activity.setLocationRequestJs(callback);
                // RxPermissions emits one Boolean, which is true only when both location
                // permissions are granted; any denial shows a toast and the picker is not started.
                new RxPermissions(activity).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    activity.startActivityForResult(new Intent(activity, PickLocationActivity.class), REQUEST_LOCATION);
                                } else {
                                    activity.toast(activity.getString(R.string.need_location_permission));
                                }
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "设置请求回调", flag = "5.3")
    public void setRequestJs(final String requestJs) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the callback name to the activity, which keeps it for a later request
                // result.
                activity.setRequestJs(requestJs);
            }
        });
    }

    // ---------- 6 images ----------

    /**
     * Without an upload set by 6.2/6.3 the paths come back as onImagesPicked('a;b').
     */
    @JavascriptInterface
    @LSDocument(value = "从相册选择多张图片（最多张数）", flag = "6.1")
    public void pickImages(final int maxCount) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // maxCount is passed straight through; depending on 6.2 or 6.3, the picked images
                // are either uploaded or returned as paths.
                ImagePicker.pick(activity, maxCount, activity);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "下一次选图后上传到地址，结果回调 callback(code, urls)", flag = "6.2")
    public void setUploadUrlAndCallback(final String url, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Applies to the next pick or photo, so the page must call this before 6.1 or 6.4.
                activity.setUploadUrlAndCallback(url, callback);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "同 6.2，并带上传参数 JSON", flag = "6.3")
    public void setUploadUrlCallbackAndArgs(final String url, final String callback, String args) {
        final Map<String, Object> params;
        try {
            // Values are parsed as Gson's generic types, so a JSON number arrives as a Double: 2
            // becomes 2.0. Malformed args drop the whole call, so neither url nor callback is
            // stored.
            params = GsonUtil.getGson().fromJson(args, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setUploadUrlAndCallback(url, callback, params);
            }
        });
    }

    @JavascriptInterface
    @LSDocument(value = "拍照，照片同选图处理", flag = "6.4")
    public void takePhoto() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The single Boolean is true only when both camera and storage are granted; the
                // photo then follows the same path as a picked image (6.1).
                new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    activity.getPhotoFromCamera();
                                } else {
                                    activity.toast(activity.getString(R.string.no_camera_permission));
                                }
                            }
                        });
            }
        });
    }

    // ---------- 8 upload ----------

    /**
     * Without a url the cropped file's local path comes back instead of an uploaded one.
     */
    @JavascriptInterface
    @LSDocument(value = "拍照或选图，裁剪（宽高比，非正数不限）后上传，结果回调 callback(code, url)", flag = "8.1")
    public void showImgSelectWindow(final String url, final String callback, final int aspectX, final int aspectY) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-positive aspect value means no fixed ratio: 1 and 1 give a square crop, 0
                // and 0 a free one. webFragment is passed so callback(code, url) runs in this
                // page.
                activity.showImgSelectWindow(url, callback, aspectX, aspectY, webFragment);
            }
        });
    }
}
