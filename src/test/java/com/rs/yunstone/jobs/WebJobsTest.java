package com.rs.yunstone.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.ChatActivity;
import com.rs.yunstone.controller.FeedbackActivity;
import com.rs.yunstone.controller.HotListActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.model.CommodityLink;
import com.rs.yunstone.util.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/** Web windows: opening, preloading and reuse, pull to refresh and load more, back and close. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    static final String GOODS = "Content/AppRes/html/goodsDetail.html";

    /** The home screen of a user last asked for feedback 8 days ago: it asks again. */
    static RSAlertDialog feedbackPrompt(NewHomeActivity[] home) {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "upgrade_time", String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        SPUtils.put(app, "can_show_dialog", true);
        home[0] = Host.startHome();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RSAlertDialog && dialog.isShowing()) {
                return (RSAlertDialog) dialog;
            }
        }
        throw new AssertionError("no feedback prompt");
    }

    @Test
    public void webWindowLoadsPreloadsReusesRefreshesAndCloses() {
        Web.allow();
        NewHomeActivity[] home = new NewHomeActivity[1];
        RSAlertDialog prompt = feedbackPrompt(home);
        // the home preloads the pages of its position, hidden
        Host.await(() -> Web.windows(home[0]).size() == 2);
        Host.tap(prompt.findViewById(R.id.tvCancel));
        assertEquals(FeedbackActivity.class, Host.next(home[0]).getClass());
        MultiWebActivity web = Host.next(home[0]);
        WindowParamsWebFragment feedback = Web.shown(web);
        assertEquals(Host.server().baseUrl() + URLConstants.FEED_BACK, Web.view(feedback).getLastLoadedUrl());
        assertTrue(Web.view(feedback).getLastAdditionalHttpHeaders().containsKey("VerifyCode"));
        Web.loaded(feedback);

        // a plain window preloads the goods page; once loaded, the page's window for it reuses it
        Host.await(() -> Web.windows(web).size() == 2);
        WindowParamsWebFragment goods = Web.windows(web).get(1);
        Web.loaded(goods);
        Web.page(feedback).startFragment("{\"webUrl\":\"" + GOODS + "?id=7\",\"titleBarParams\":"
                + "{\"leftTitleItem\":{\"composeType\":\"5\"},\"midTitleItem\":{\"composeType\":\"2\",\"text\":\"商品\"}}}");
        assertSame(goods, Web.shown(web));
        assertEquals("ls._initPage('id=7');", Web.script(goods));
        assertEquals("商品", ((TextView) goods.getView().findViewById(R.id.tv_title)).getText().toString());

        // pulling down offers the refresh to the page; one that does not take it is reloaded
        View swipe = (View) goods.getView().findViewById(R.id.swipe_target).getParent();
        Web.drag(swipe, 600);
        assertTrue(Web.script(goods).contains("ls._consumeEvent('onRefresh')"));
        Web.answer(goods, "false");
        assertEquals(1, Web.view(goods).getReloadInvocations());
        // pulling up, once the page allows it, asks the page for more
        Web.page(goods).setLoadMoreEnabled(true);
        Web.drag(swipe, -600);
        assertTrue(Web.script(goods).contains("ls._consumeEvent('onLoadMore')"));

        // back is offered to the page; unused, it closes the window and the one below shows again
        web.onBackPressed();
        assertTrue(Web.script(goods).contains("ls._consumeEvent('_onBack')"));
        Web.answer(goods, "false");
        assertSame(feedback, Web.shown(web));
        // the first window's back button closes the activity, back to the home below it
        Host.tap(feedback.getView().findViewById(R.id.btn_title_left));
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageCallsOpenScreensAndTheAnswersComeBackToThePage() {
        Web.allow();
        Host.login("13800001201", "stone123");
        NewHomeActivity home = Web.openLink("goods", "7");
        WindowParamsWebFragment page = Web.shown(home);
        assertEquals(Host.server().baseUrl() + GOODS + "?id=7", Web.view(page).getLastLoadedUrl());

        // a native screen, and a chat about the goods
        Web.page(page).openHotList();
        assertEquals(HotListActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Web.page(page).openChatWindow("12", "店铺", "fromGoods", "{\"title\":\"白玉兰\"}");
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("12", chat.getStringExtra(ChatActivity.CHAT_TO));
        assertEquals("白玉兰", ((CommodityLink) chat.getParcelableExtra(ChatActivity.CHAT_ADD_DATA)).title);

        // the date-range picker answers with the page's callback
        Web.page(page).showDateRangePicker("{\"title\":\"下单时间\",\"startDate\":\"2024-1-5\",\"endDate\":\"2024-2-1\",\"callback\":\"onRange\"}");
        PopupWindow range = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.tap(range.getContentView().findViewById(R.id.tv_sure));
        assertEquals("onRange('2024-1-5','2024-2-1');", Web.script(page));

        // the area wheel: the list comes from the address the page names; a failure answer is not kept for the version
        Web.page(page).showWheelWindow("156", 1, "lsapis/user/checkusercode", "onArea", "35", "3505", "350583");
        Host.await(() -> home.getString(R.string.network_exception_please_retry).equals(ShadowToast.getTextOfLatestToast()));
        Web.page(page).showWheelWindow("156", 1, "apis/baseData/getAreaList", "onArea", "35", "3505", "350583");
        Host.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != range);
        PopupWindow wheel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.tap(wheel.getContentView().findViewById(R.id.tv_sure));
        assertEquals("onArea('350583','南安市','福建省','泉州市','南安市','3505');", Web.script(page));

        // pictures picked for the page are uploaded; the page hears the code and the addresses
        Web.page(page).setUploadUrlAndCallback("/apis/home/uploadImg?imgtype=UserLogo&uploadType=multi", "onUpload");
        Web.page(page).pickImages(3);
        Web.pick(home, Web.photo("stone.png"));
        assertTrue(Web.script(page, "onUpload(").matches("onUpload\\('0','" + Host.server().baseUrl() + "files/\\d+_stone.png'\\)"));

        // a search title asks the server path its page names for suggestions
        Web.page(page).startFragment("{\"webUrl\":\"" + GOODS + "?id=8\",\"titleBarParams\":"
                + "{\"midTitleItem\":{\"composeType\":\"3\",\"associateUrl\":\"apis/baseData/getAssociate\"}}}");
        AutoCompleteTextView search = Web.shown(home).getView().findViewById(R.id.tv_title);
        Host.type(search, "白");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Host.await(() -> search.getAdapter().getCount() > 0);
    }
}
