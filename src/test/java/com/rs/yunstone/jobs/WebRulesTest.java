/*
 * Robolectric tests that check, through the app's own classes, how a web window builds page
 * addresses, signs its loads, reads the JSON arguments its JavaScript bridge is given and routes
 * links the WebView cannot show. Each test opens a window with Web.openLink and takes its fragment
 * with Web.shown. The test then inspects what happened through Robolectric shadows: the last URL
 * and extra headers the WebView loaded, and the next intent the activity started. Stored
 * preferences (the VerifyKey) and the signed-in user decide whether loads are signed and whether a
 * chat may open.
 */
package com.rs.yunstone.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.controller.ChatActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.PayWakeActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.model.GoodsListLink;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.webkit.JsInteration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** The rules web windows rest on: URL building, the bridge's arguments, URL interception. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {

    @Test
    public void pagePathsGetTheApiAddressAndLoadsAreSigned() throws Exception {
        Web.allow();
        String base = Host.server().baseUrl();
        // A relative path is appended to the server's base address with its query kept, so
        // "Content/a.html?x=1" becomes base + "Content/a.html?x=1".
        assertEquals(base + "Content/a.html?x=1", PathUtil.getHtmlUrl("Content/a.html?x=1"));
        assertEquals(base + "Content/a.html", PathUtil.getUrl("Content/a.html"));
        // Absolute addresses of any scheme, the empty string and null all come back unchanged.
        for (String absolute : new String[]{"https://h.example/a", "file:///android_asset/one.html", "content://x/1", "", null}) {
            assertEquals(absolute, PathUtil.getHtmlUrl(absolute));
        }
        // a window is known by its page without arguments, whichever of ? and # comes first
        assertEquals("a.html", PathUtil.parseUrl("a.html?x=1#t"));
        // Here "#" at index 6 comes before "?" at index 8, so the cut is made at "#".
        assertEquals("a.html", PathUtil.parseUrl("a.html#t?x=1"));
        // The arguments keep everything from the first separator, fragment included; a page with
        // no separator gives "" rather than null.
        assertEquals("?x=1#t", PathUtil.parseArgu("a.html?x=1#t"));
        assertEquals("", PathUtil.parseArgu("a.html"));

        // a page load carries the signing headers of the signed-in user, coded over empty data
        Application app = RuntimeEnvironment.getApplication();
        // The key is stored before the window opens so that its first load reads it. It is put
        // back to empty before any assert, so a failing check cannot leave it set.
        SPUtils.put(app, "VerifyKey", "k42");
        Map<String, String> headers = Web.view(Web.shown(Web.openLink("case", "1"))).getLastAdditionalHttpHeaders();
        SPUtils.put(app, "VerifyKey", "");
        assertEquals("k42", headers.get("VerifyKey"));
        // VerifyCode must be the MD5 of TimeStamp, RequestKey and the key, joined in that order as
        // UTF-8; "%032x" zero-pads because BigInteger drops leading zero digits, so a digest
        // starting with byte 0x0a would otherwise print only 31 characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((headers.get("TimeStamp") + headers.get("RequestKey") + "k42")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.get("VerifyCode"));
    }

    @Test
    public void bridgeReadsItsJsonArgumentsAndIgnoresWhatItCannotRead() {
        Web.allow();
        NewHomeActivity home = Web.openLink("shop", "3");
        WindowParamsWebFragment page = Web.shown(home);
        JsInteration control = Web.page(page);
        int windows = Web.windows(home).size();
        // Four malformed inputs: a cut-off object, text that is not JSON, an empty image list at
        // index 0, and a broken object.
        control.startFragment("{\"webUrl\":");
        control.openShareWindow("not json");
        control.showLargeImages("[]", 0);
        control.showHugePicture("{oops");
        // None of these calls may add a window or start an activity; a null next intent means
        // nothing was started.
        assertEquals(windows, Web.windows(home).size());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // a chat needs a signed-in user
        control.openChatWindow("12", "店铺", "fromCart", "{\"title\":\"清单\"}");
        // With no signed-in user, the chat call starts LoginActivity instead of a chat.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Host.login("13800001202", "stone123");
        // the kind of link decides how its data is read
        Web.page(page).openChatWindow("12", "店铺", "fromCart", "{\"title\":\"清单\"}");
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("清单", ((GoodsListLink) chat.getParcelableExtra(ChatActivity.CHAT_ADD_DATA)).title);
        Web.page(page).openChatWindow("12", "店铺", "fromShop", "{\"title\":\"清单\"}");
        assertFalse(Shadows.shadowOf(home).getNextStartedActivity().hasExtra(ChatActivity.CHAT_ADD_DATA));
    }

    @Test
    public void linksTheWindowCannotShowGoToTheSystemAndPaymentsComeBack() {
        Web.allow();
        NewHomeActivity home = Web.openLink("goods", "5");
        WindowParamsWebFragment page = Web.shown(home);
        ShadowWebView shadow = Web.view(page);
        WebView view = page.getView().findViewById(R.id.swipe_target);
        WebViewClient client = shadow.getWebViewClient();
        String scheme = home.getString(R.string.pay_scheme);
        // Each scheme must be claimed by the client (true) and handed to an outside activity with
        // the URL as its data; each pass consumes one started intent.
        for (String url : new String[]{"tel:059512345", "mailto:a@b.example", "geo:24.9,118.6", "weixin://wap/pay?prepayid=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            assertEquals(Uri.parse(url), Shadows.shadowOf(home).getNextStartedActivity().getData());
        }
        // Alipay is told to come back to the app's own scheme
        client.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=1&scheme=alipays");
        assertEquals("alipays://platformapi/startApp?appId=1&scheme=" + scheme,
                Shadows.shadowOf(home).getNextStartedActivity().getDataString());
        // WeChat's pay page gets the app as its referer; its redirect is shown when the window resumes
        String result = Host.server().baseUrl() + "Content/AppRes/html/payResult.html?order=9";
        // The redirect is the pay scheme followed by the result page, encoded so that it travels
        // as a single query value.
        String pay = "https://wx.tenpay.com/pay?prepay_id=1&redirect_url=" + Uri.encode(scheme + "://" + result);
        client.shouldOverrideUrlLoading(view, pay);
        // The pay page stays in the window, with the app's scheme as an http Referer.
        assertEquals(pay, shadow.getLastLoadedUrl());
        assertEquals("http://" + scheme, shadow.getLastAdditionalHttpHeaders().get("Referer"));
        Web.linkedHome.pause().resume();
        assertEquals(result, shadow.getLastLoadedUrl());
        // the pay scheme loads its address in the window; other links load signed
        client.shouldOverrideUrlLoading(view, scheme + "://" + result.replace("9", "10"));
        // The load is checked only after the main looper is idled, so the load must have run on
        // that looper by then.
        ShadowLooper.idleMainLooper();
        assertEquals(result.replace("9", "10"), shadow.getLastLoadedUrl());
        // An ordinary server page goes through the signed path and carries a VerifyCode header.
        client.shouldOverrideUrlLoading(view, Host.server().baseUrl() + "Content/b.html");
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("VerifyCode"));

        // the payment app opens the pay scheme link: the window shows its page
        PayWakeActivity wake = Host.start(PayWakeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://" + result)));
        Intent web = Shadows.shadowOf(wake).getNextStartedActivity();
        assertEquals(MultiWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(result, ((WindowParams) web.getParcelableExtra(MultiWebActivity.PARAMS)).webUrl);
        assertTrue(wake.isFinishing());
    }
}
