package com.rs.yunstone.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.controller.ConversationListActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.controller.ScannerActivity;
import com.rs.yunstone.controller.ShareActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.fragment.PickLocationFragment;
import com.rs.yunstone.fragment.SearchLocationFragment;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.WindowParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** Share, scan and pick a location: native screens a page opens, and what they give back. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

    @Test
    public void shareSheetGoesToWeChatQqTheClipboardAndAChatAfterLoggingIn() {
        Web.allow();
        NewHomeActivity home = Web.openLink("goods", "8");
        String link = Host.server().baseUrl() + WebJobsTest.GOODS + "?id=8";
        Web.page(Web.shown(home)).openShareWindow("{\"title\":\"白玉兰\",\"summary\":\"天然石材\",\"contentUrl\":\"" + link + "\"}");
        ShareActivity share = Host.next(home);
        // WeChat is not on this host: the served SDK says so and the app tells the person
        Host.tap(share.findViewById(R.id.wx_friend));
        assertEquals(share.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // QQ's stand-in answers as QQ does when it is not installed; the wait shows until the person is back
        Host.tap(share.findViewById(R.id.qq_friend));
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tvHint);
        assertEquals(share.getString(R.string.open_qq), hint.getText().toString());
        Host.tap(share.findViewById(R.id.copyLink));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(share.getString(R.string.copy_ok), ShadowToast.getTextOfLatestToast());

        // into a chat: a visitor logs in first, then picks the conversation
        share = Host.start(ShareActivity.class, share.getIntent());
        Host.tap(share.findViewById(R.id.lsChat));
        LoginActivity login = Host.next(share);
        Host.server().accounts.register("13800001203", "stone123");
        Host.tap(login.findViewById(R.id.llUserLogin));
        Host.type(login.findViewById(R.id.etAccount), "13800001203");
        Host.type(login.findViewById(R.id.etPassword), "stone123");
        Host.tap(login.findViewById(R.id.tvLogin));
        Host.await(() -> UserHelper.get().getUser() != null);
        Intent chats = Web.started(ConversationListActivity.class);
        assertEquals("白玉兰", ((ShareInfo) chats.getParcelableExtra("shareInfo")).title);
    }

    @Test
    public void scannedCodeOpensTheWindowTheServerAnswersWith() {
        Web.allow();
        NewHomeActivity home = Web.openLink("shop", "2");
        Web.page(Web.shown(home)).scanQRCode();
        Intent scan = Shadows.shadowOf(home).peekNextStartedActivityForResult().intent;
        ScannerActivity scanner = Host.next(home);
        // the camera is a device: the decoder's callback is handed what it read
        String card = Host.server().baseUrl() + "Content/AppRes/html/mylookinfo.html?id=3";
        decode(scanner, "not ours");
        Host.await(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));
        decode(scanner, card);
        Host.await(() -> Shadows.shadowOf(scanner).peekNextStartedActivity() != null);
        Intent web = Shadows.shadowOf(scanner).getNextStartedActivity();
        assertEquals(MultiWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Content/AppRes/html/mylookinfo.html?id=3", ((WindowParams) web.getParcelableExtra(MultiWebActivity.PARAMS)).webUrl);
        assertTrue(scanner.isFinishing());

        // a capture that answers the home with the code opens the window in the home
        Shadows.shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, card));
        Host.await(() -> Web.view(Web.shown(home)).getLastLoadedUrl().equals(card));
    }

    @Test
    public void pickedPlaceGoesBackToThePage() {
        Web.allow();
        NewHomeActivity home = Web.openLink("case", "4");
        WindowParamsWebFragment page = Web.shown(home);
        Web.page(page).pickLocation("onPicked");
        PickLocationActivity pick = Host.next(home);
        PickLocationFragment map = (PickLocationFragment) pick.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // AMap can't be reached from here: the test holds the map's camera still (its moves come
        // from drawing the map, which needs AMap's tiles) and plays the location fix and the places found
        ((AMap) ReflectionHelpers.getField(map, "aMap")).setOnCameraChangeListener(null);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(24.96);
        fix.setLongitude(118.38);
        fix.setCity("泉州市");
        map.onLocationChanged(fix);
        map.onPoiSearched(found(ReflectionHelpers.getField(map, "query"), "水头石材城", "南安石材市场"), 1000);
        assertEquals(2, ((RecyclerView) map.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // searching by name in the fix's city lists what the search finds
        Host.tap(pick.findViewById(R.id.btn_title_right_second));
        Host.type(pick.findViewById(R.id.etSearch), "石材");
        Host.tap(pick.findViewById(R.id.btn_title_right));
        SearchLocationFragment search = (SearchLocationFragment) pick.getSupportFragmentManager().getFragments().get(1);
        PoiSearch.Query query = ReflectionHelpers.getField(search, "query");
        assertEquals("石材", query.getQueryString());
        assertEquals("泉州市", query.getCity());
        search.onPoiSearched(found(query, "官桥石材城"), 1000);
        assertEquals(1, ((RecyclerView) search.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // back to the map, whose first place is chosen; the page hears it as JSON in a JS string
        Host.tap(pick.findViewById(R.id.btn_title_left));
        Host.tap(pick.findViewById(R.id.btn_title_right));
        int request = Shadows.shadowOf(home).getNextStartedActivityForResult().requestCode;
        Shadows.shadowOf(home).callOnActivityResult(request, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        String script = Web.script(page, "onPicked(");
        assertTrue(script, script.startsWith("onPicked(\"{\\\"address\\\":\\\"水头石材城\\\",\\\"des\\\":\\\"福建省泉州市南安市\\\""));
        assertTrue(script, script.contains("\\\"city\\\":\\\"泉州市\\\",\\\"area\\\":\\\"南安市\\\""));
    }

    private static PoiResult found(PoiSearch.Query query, String... names) {
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            PoiItem item = new PoiItem("B0" + i, new LatLonPoint(24.96 + i / 100.0, 118.38), names[i], "福建省泉州市南安市");
            item.setProvinceName("福建省");
            item.setCityName("泉州市");
            item.setAdName("南安市");
            items.add(item);
        }
        return PoiResult.createPagedResult(query, null, null, null, 1, items.size(), items);
    }

    private static void decode(ScannerActivity scanner, String text) {
        DecoratedBarcodeView view = scanner.findViewById(R.id.decoratedBarcodeView);
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // a single decode ends with the result, as the view ends it on a phone
        view.getBarcodeView().stopDecoding();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
