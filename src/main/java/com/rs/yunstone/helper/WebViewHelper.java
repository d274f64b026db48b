/*
 * Loads pages into WebViews with the same signing headers that the HTTP interceptor adds, and
 * opens MultiWebActivity windows described by a WindowParams extra. getHeader builds TimeStamp,
 * RequestKey, VerifyKey and VerifyCode from the current time and the stored "VerifyKey"
 * preference. loadUrl attaches these headers on the view's own thread. The three new* methods
 * differ in the title-bar items and window flags they fill in before starting the activity under
 * the "window_params" key.
 */
package com.rs.yunstone.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.http.VerifyUtil;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.TitleBarParams;
import com.rs.yunstone.model.ViewItem;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class WebViewHelper {

    /**
     * A page load has no request body here, so VerifyCode is computed with an empty data string.
     * The request key is a name-based UUID of the current time in milliseconds as text.
     */
    private static Map<String, String> getHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String requestKey = UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis()).getBytes()).toString();
        // Empty when no user is logged in, in which case the header is still sent, with an empty
        // value.
        String verify = (String) SPUtils.get(context, "VerifyKey", "");
        header.put("TimeStamp", timeStamp);
        header.put("RequestKey", requestKey);
        header.put("VerifyKey", verify);
        header.put("VerifyCode", VerifyUtil.getVerifyCode(timeStamp, requestKey, verify, ""));
        return header;
    }

    public static void loadUrl(final WebView webView, final String url) {
        // The log event is posted before the null checks, so even skipped loads appear in the log.
        EventBus.getDefault().post(new Events.LoggerEvent("WebView加载url:" + url));
        if (webView == null) {
            return;
        }
        final Context context = webView.getContext();
        if (context == null) {
            return;
        }
        // Posting runs loadUrl on the thread that owns the WebView, so callers may use any thread.
        // The headers are built when the runnable runs, which gives them the timestamp of the
        // actual load.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url, getHeader(context));
            }
        });
    }

    /**
     * Replaces the current page with an empty HTML document; webView must be non-null here.
     */
    public static void loadBlank(WebView webView) {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

    /**
     * Shared static slot: holdTempLink overwrites whatever was held before, and nothing in this
     * class clears it.
     */
    public static LinkData linkData = null;

    public static void holdTempLink(LinkData linkData) {
        WebViewHelper.linkData = linkData;
    }


    public static void newWebWithRefresh(Activity context, String url) {
        WindowParams windowParams = new WindowParams();
        windowParams.webUrl = url;

        TitleBarParams titleBarParams = new TitleBarParams();
        ViewItem rightViewItems = new ViewItem();
        // Only this variant sets a right title item. All three methods set the left item to
        // compose type "5".
        rightViewItems.composeType = "6";
        titleBarParams.rightTitleItem = rightViewItems;

        ViewItem titleBarLinkData = new ViewItem();
        titleBarLinkData.bgColor = "#029964";//标题栏颜色
        titleBarParams.titleBar = titleBarLinkData;

        ViewItem leftTitleLinkData = new ViewItem();
        leftTitleLinkData.composeType = "5";
        titleBarParams.leftTitleItem = leftTitleLinkData;

        windowParams.titleBarParams = titleBarParams;

        context.startActivity(new Intent(context, MultiWebActivity.class)
                .putExtra("window_params", windowParams));
    }

    public static void newWeb(final Context context, final String url) {
        // A tap inside the continuous-click window returns early, so rapid repeated taps open only
        // one window. The mark is set after the check, so the first tap is not blocked by its own
        // mark.
        if (ClickEventDispatcher.handlerClickEventContinuous())
            return;
        ClickEventDispatcher.markSingleClickEvent();
        WindowParams windowParams = new WindowParams();
        windowParams.webUrl = url;

        TitleBarParams titleBarParams = new TitleBarParams();
        ViewItem titleBarLinkData = new ViewItem();
        // A white bar with empty title text, whereas the other two methods use a green bar.
        titleBarLinkData.bgColor = "#ffffff";//标题栏颜色
        titleBarLinkData.text = "";
        titleBarParams.titleBar = titleBarLinkData;

        ViewItem leftTitleLinkData = new ViewItem();
        leftTitleLinkData.composeType = "5";
        titleBarParams.leftTitleItem = leftTitleLinkData;

        windowParams.titleBarParams = titleBarParams;

        context.startActivity(new Intent(context, MultiWebActivity.class)
                .putExtra("window_params", windowParams));
    }

    public static void newOnlineWeb(Activity context, String url) {
        WindowParams windowParams = new WindowParams();
        windowParams.webUrl = url;
        // useOriginUrl and canRefresh are set only by this variant.
        windowParams.useOriginUrl = true;
        windowParams.canRefresh = 1;

        TitleBarParams titleBarParams = new TitleBarParams();

        ViewItem titleBarLinkData = new ViewItem();
        titleBarLinkData.bgColor = "#029964";//标题栏颜色
        titleBarParams.titleBar = titleBarLinkData;

        ViewItem leftTitleLinkData = new ViewItem();
        leftTitleLinkData.composeType = "5";
        titleBarParams.leftTitleItem = leftTitleLinkData;
        windowParams.titleBarParams = titleBarParams;
        context.startActivity(new Intent(context, MultiWebActivity.class)
                .putExtra("window_params", windowParams));
    }


}
