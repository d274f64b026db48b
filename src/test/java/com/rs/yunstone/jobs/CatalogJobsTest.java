/*
 * Exercises the catalogue from the home screen: the feed and its paging, the launch ad, global and
 * accurate search, the case tab and its filters, combos and the cart, the news, jade, spot-goods
 * and seiko lists, and a shop owner's credit records. Most tests start with home(), which logs in
 * when given a phone, drains the screens the start opened and skips the launch ad. Many reach
 * native screens through page(), which opens a web window and calls its JavaScript bridge as a
 * page script would. The helpers turn gestures and lookups into single calls: pullUp fakes a drag
 * for more, row scrolls a position into view, opened waits for and starts the next screen, and
 * find searches nested fragments. Tests that change the Catalog's sale or shop status set it back
 * before they end.
 */
package com.rs.yunstone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.controller.AccurateSearchActivity;
import com.rs.yunstone.controller.CartActivity;
import com.rs.yunstone.controller.ComboListActivity;
import com.rs.yunstone.controller.CreditScoreActivity;
import com.rs.yunstone.controller.GlobalSearchActivity;
import com.rs.yunstone.controller.HotListActivity;
import com.rs.yunstone.controller.JadeListActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.SeikoListActivity;
import com.rs.yunstone.controller.ShareActivity;
import com.rs.yunstone.controller.SpotGoodsListActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.fragment.AdFragment;
import com.rs.yunstone.fragment.CartFragment;
import com.rs.yunstone.fragment.DeductionDetailsFragment;
import com.rs.yunstone.fragment.RechargeDetailsFragment;
import com.rs.yunstone.fragment.ThirdFragment;
import com.rs.yunstone.helper.AdHelper;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.view.FlowLayout;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.webkit.JsInteration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.Catalog;

/**
 * The catalogue's jobs from the app's start: the home feed and its launch ad, search, cases, combos,
 * the cart and the other lists, against the server replacement's Catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    /**
     * getDeclaredField finds only fields declared by owner itself, not inherited ones, and throws
     * NoSuchFieldException otherwise; setAccessible lets the private field be read.
     */
    static Field field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void homeFeedShowsSectionsOpensThemAndRefreshesOnRequest() {
        NewHomeActivity home = home(null);
        GridView stones = home.findViewById(R.id.gridStoneType);
        GridView recommend = home.findViewById(R.id.recyclerRecommend);
        // The first load shows eight stone types and ten recommendations. One pull appends a
        // second page of ten, and a RefreshHomeEvent on the default EventBus drops the list back
        // to the first page.
        Host.await(() -> stones.getAdapter().getCount() == 8 && recommend.getAdapter().getCount() == 10);

        pullUp(home.findViewById(R.id.swipeLayout));
        Host.await(() -> recommend.getAdapter().getCount() == 20);
        EventBus.getDefault().post(new Events.RefreshHomeEvent());
        Host.await(() -> recommend.getAdapter().getCount() == 10);

        Host.tap(home.findViewById(R.id.tvMoreVarieties));
        // The web window receives the page's relative path; the base URL is not part of webUrl
        // here.
        assertEquals("Content/AppRes/html/hotStone.html", shownWindow(home).getWindowParams().webUrl);
    }

    @Test
    public void guessYouLikeStopsLoadingAtItsCap() {
        NewHomeActivity home = home(null);
        GridView recommend = home.findViewById(R.id.recyclerRecommend);
        Host.await(() -> recommend.getAdapter().getCount() == 10);
        // count runs 20, 30, 40, so each pull must add one page of ten. expected is copied because
        // a lambda can capture only an effectively final local.
        for (int count = 20; count <= 40; count += 10) {
            pullUp(home.findViewById(R.id.swipeLayout));
            int expected = count;
            Host.await(() -> recommend.getAdapter().getCount() == expected);
        }
        // At 40 items the empty-recommendation footer shows, marking the cap.
        assertTrue(home.findViewById(R.id.tvEmptyRecommend).isShown());
        // at the cap a pull asks for nothing more
        SwipeToLoadLayout swipe = home.findViewById(R.id.swipeLayout);
        pullUp(swipe);
        // isLoadingMore is read right after the pull, and the count is checked again after one
        // more await, so neither an immediate load nor a late one goes unnoticed.
        assertTrue(!swipe.isLoadingMore());
        Host.await(() -> true);
        assertEquals(40, recommend.getAdapter().getCount());
        // a refresh starts the list again, and it loads more once more
        EventBus.getDefault().post(new Events.RefreshHomeEvent());
        Host.await(() -> recommend.getAdapter().getCount() == 10);
        pullUp(swipe);
        Host.await(() -> recommend.getAdapter().getCount() == 20);
    }

    @Test
    public void launchAdIsKeptThenShownOverHomeAndOpensItsPage() {
        // The home is started only after AdHelper holds the ad list, three entries here, so the
        // AdFragment has an ad to show.
        Host.await(() -> AdHelper.getAd() != null);
        assertEquals(3, AdHelper.getAd().size());
        NewHomeActivity home = Host.startHome();
        AdFragment ad = find(home.getSupportFragmentManager(), AdFragment.class);
        Host.await(() -> ad.getView().findViewById(R.id.tvStep).isShown());
        // A tap anywhere on the ad opens its page with the start id, and the AdFragment is
        // removed; find returns null when none is left in any nested manager.
        Host.tap(ad.getView());
        assertTrue(shownWindow(home).getWindowParams().webUrl.startsWith("Content/AppRes/html/ad.html?id=start"));
        assertEquals(null, find(home.getSupportFragmentManager(), AdFragment.class));
    }

    @Test
    public void searchShowsHotWordsRefusesNoWordsSuggestsKeepsHistoryAndOpensResults() {
        NewHomeActivity home = home(null);
        page(home).openSearch("0");
        GlobalSearchActivity search = Host.next(home);
        FlowLayout hot = search.findViewById(R.id.flowHot);
        // Eleven hot-word chips mark the hot words as loaded before typing starts.
        Host.await(() -> hot.getChildCount() == 11);
        EditText text = search.findViewById(R.id.tv_title);
        Host.type(text, "  ");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // started consumes the next recorded start, so null proves the blank search opened
        // nothing.
        assertNull(started(search));

        Host.type(text, "白");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // Six suggestions for the single typed character, plus at least one laid-out row, are
        // needed before the first row can be tapped.
        Host.await(() -> suggestions.getAdapter().getItemCount() == 6 && suggestions.getChildCount() > 0);
        Host.tap(suggestions.getChildAt(0));
        MultiWebActivity results = Host.next(search);
        assertEquals("Content/AppRes/html/search.html?searchTxt=鱼肚白大板", window(results).webUrl);
        FlowLayout recent = search.findViewById(R.id.flowRecent);
        // The tapped suggestion becomes the only recent search, and its chip later reopens the
        // same results URL.
        assertEquals(1, recent.getChildCount());

        // the history searches again
        Host.tap(recent.getChildAt(0));
        assertEquals("Content/AppRes/html/search.html?searchTxt=鱼肚白大板", window(Host.next(search)).webUrl);
    }

    @Test
    public void accurateSearchBuildsItsQueryFromTheForm() {
        NewHomeActivity home = home(null);
        page(home).openSearch("0");
        GlobalSearchActivity search = Host.next(home);
        Host.await(() -> ((FlowLayout) search.findViewById(R.id.flowHot)).getChildCount() > 0);
        Host.tap(search.findViewById(R.id.btn_title_right));
        AccurateSearchActivity form = Host.next(search);
        Host.type(form.findViewById(R.id.etStoneName), "黑金花");
        Host.type(form.findViewById(R.id.etLeastPrice), "200");
        Host.type(form.findViewById(R.id.etMostPrice), "800");
        Host.type(form.findViewById(R.id.etCompanyName), "云石公司");
        Host.type(form.findViewById(R.id.etProductLocation), "福建");
        Host.type(form.findViewById(R.id.etLeastArea), "10");
        Host.type(form.findViewById(R.id.etMostArea), "50");
        // Thickness chip 4 and width chip 1 fill heightMin=25 and widthMin=1000, widthMax=1500 in
        // the query below. Every field left empty is still sent as an empty parameter.
        Host.tap(((FlowLayout) form.findViewById(R.id.flowThickness)).getChildAt(4));
        Host.tap(((FlowLayout) form.findViewById(R.id.flowWidth)).getChildAt(1));
        Host.tap(form.findViewById(R.id.btn_title_right));
        assertEquals("Content/AppRes/html/search.html?searchTxt=黑金花&companyName=云石公司&productLocation=福建"
                + "&officeCode=&typeCode=&areaCode=&itemCode=&priceMin=200&priceMax=800&areaMin=10&areaMax=50&lengthMin=&lengthMax=&widthMin=1000&widthMax=1500&heightMin=25&heightMax="
                + "&grain=&along=&pageIndex=&pageSize=", window(Host.next(form)).webUrl);
        // a name with query characters keeps them; a chip cleared by the closed custom panel is not sent
        Host.type(form.findViewById(R.id.etStoneName), "黑金花 A&B");
        // Two taps open and then close the custom-thickness panel, which clears the thickness
        // chip. The space and & in the name travel encoded as %20 and %26.
        Host.tap(form.findViewById(R.id.tvCustomThickness));
        Host.tap(form.findViewById(R.id.tvCustomThickness));
        Host.tap(form.findViewById(R.id.btn_title_right));
        String url = window(Host.next(form)).webUrl;
        assertTrue(url, url.startsWith("Content/AppRes/html/search.html?searchTxt=黑金花%20A%26B&companyName="));
        assertTrue(url, url.contains("&heightMin=&heightMax=&"));

        // a price range upside down is refused
        Host.type(form.findViewById(R.id.etLeastPrice), "900");
        Host.tap(form.findViewById(R.id.btn_title_right));
        assertEquals("最低价格不能高于最高价格", ShadowToast.getTextOfLatestToast());
        assertNull(started(form));
    }

    @Test
    public void casesPageFilterAndOpenACaseToPraiseAndShare() {
        NewHomeActivity home = home("13900000091");
        Host.tap(home.findViewById(R.id.tvTabCase));
        View tab = find(home.getSupportFragmentManager(), ThirdFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        Host.await(() -> list.getAdapter().getItemCount() == 20);
        // a drag past the end while the list's own next page is on its way asks for no other page
        pullUp(tab.findViewById(R.id.swipeLayout));
        Host.await(() -> list.getAdapter().getItemCount() == 26);
        Host.settle();
        assertEquals(26, list.getAdapter().getItemCount());
        // the keyboard's search after that load-more starts the new search at its first page
        AutoCompleteTextView words = tab.findViewById(R.id.tv_title);
        Host.type(words, "白");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> list.getAdapter().getItemCount() == 9);

        Host.tap(tab.findViewById(R.id.tvClassify));
        // popup returns the content of the latest popup window, here the classify filters.
        View filters = popup();
        Host.tap(((FlowLayout) filters.findViewById(R.id.flowClassify)).getChildAt(1));
        Host.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);

        Host.tap(list.getChildAt(0));
        View detail = floating(home);
        // Advancing the main looper's clock by 800 ms runs work posted with delays inside that
        // time before the stone list is read.
        idle(800);
        ListView stones = detail.findViewById(R.id.listStone);
        Host.await(() -> stones.getAdapter() != null && stones.getAdapter().getCount() == 2);
        TextView praise = detail.findViewById(R.id.tvPraise);
        // The praise count is parsed before the tap so the after value can be checked as exactly
        // one higher.
        int before = Integer.parseInt(praise.getText().toString());
        Host.tap(detail.findViewById(R.id.flStar));
        Host.await(praise::isSelected);
        assertEquals(before + 1, Integer.parseInt(praise.getText().toString()));

        Host.tap(detail.findViewById(R.id.flShare));
        // The explicit <ShareActivity> is needed because a chained call gives Java no target type
        // from which to infer T.
        ShareInfo share = Host.<ShareActivity>next(home).getIntent().getParcelableExtra("DATA");
        assertEquals(Host.server().baseUrl() + "Content/AppRes/html/caseDetail.html?id=P4", share.contentUrl);
    }

    @Test
    public void caseFiltersCombineWithTheSearchWordsAndAllClearsOne() {
        NewHomeActivity home = home(null);
        Host.tap(home.findViewById(R.id.tvTabCase));
        View tab = find(home.getSupportFragmentManager(), ThirdFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        Host.await(() -> list.getAdapter().getItemCount() == 20);

        Host.tap(tab.findViewById(R.id.tvSpace));
        View filters = popup();
        Host.await(() -> ((FlowLayout) filters.findViewById(R.id.flowSpace)).getChildCount() > 0);
        Host.tap(((FlowLayout) filters.findViewById(R.id.flowSpace)).getChildAt(0));
        Host.tap(((FlowLayout) filters.findViewById(R.id.flowSubSpace)).getChildAt(1));
        // Space chip 0 and then sub-space chip 1 narrow the cases to 5; classify chip 1 narrows
        // them to 1. The classify flow is read from the same popup view as the space chips.
        Host.await(() -> list.getAdapter().getItemCount() == 5);
        Host.tap(tab.findViewById(R.id.tvClassify));
        FlowLayout classes = filters.findViewById(R.id.flowClassify);
        Host.tap(classes.getChildAt(1));
        Host.await(() -> list.getAdapter().getItemCount() == 1);

        AutoCompleteTextView words = tab.findViewById(R.id.tv_title);
        Host.type(words, "白");
        // The 600 ms idle lets the delayed suggestion lookup run before the nine suggestions are
        // expected.
        idle(600);
        Host.await(() -> words.getAdapter().getCount() == 9);
        // The title's right button searches the words within the chosen filters and finds nothing.
        // tvAll in the classify panel then clears only that filter, which brings back one case.
        Host.tap(tab.findViewById(R.id.btn_title_right));
        Host.await(() -> tab.findViewById(R.id.ivEmpty).isShown());
        Host.tap(tab.findViewById(R.id.tvClassify));
        Host.tap(((View) classes.getParent()).findViewById(R.id.tvAll));
        Host.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        // a visitor's praise asks for the login first
        Host.tap(list.getChildAt(0));
        Host.tap(floating(home).findViewById(R.id.flStar));
        // started(home) returns the login screen's intent, so the visitor's praise did not go
        // through.
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void combosGoIntoTheCartAndTheCountFollows() {
        String phone = "13900000092";
        NewHomeActivity home = home(phone);
        ComboListActivity mall = mall(home);
        buy(mall, 0);
        TextView count = mall.findViewById(R.id.intMsgCount);
        // a line for each slab
        Host.await(() -> "3".equals(count.getText().toString()) && count.isShown());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        buy(mall, 3);
        Host.await(() -> "6".equals(count.getText().toString()));
        // cartOf lists the combo ids in the order they were added.
        assertEquals(List.of("C1", "C4"), catalog().cartOf(phone));

        buy(mall, 0);
        Host.await(() -> "该商品已在购物车中".equals(ShadowToast.getTextOfLatestToast()));
        // A repeated buy shows the already-in-cart toast and leaves two combos on the server.
        assertEquals(2, catalog().cartOf(phone).size());
        // back closes the combos' screen, not the home screen under it
        mall.onBackPressed();
        assertTrue(mall.isFinishing() && !home.isFinishing());
    }

    @Test
    public void cartScreenChecksOutSharesAndRemoves() {
        String phone = "13900000093";
        NewHomeActivity home = home(phone);
        ComboListActivity mall = mall(home);
        buy(mall, 0);
        buy(mall, 3);
        Host.await(() -> catalog().cartOf(phone).size() == 2);
        // G4 is taken off sale before the cart loads so one combo shows as expired. The last line
        // of the test puts it back on sale.
        catalog().setOnSale("G4", false);
        Host.tap(mall.findViewById(R.id.btn_title_right));
        CartActivity cart = Host.next(mall);
        assertTrue(cart.findViewById(R.id.btn_title_left).isShown());
        RecyclerView rows = cart.findViewById(R.id.swipe_target);
        // the shop, its combo with three slabs, the shop's total; the shop's expired combo (G4 is
        // off sale) and the clear-expired row; then the guesses two a row
        Host.await(() -> rows.getAdapter().getItemCount() == 18 && rows.getChildCount() > 0);
        // Checking the shop's row selects its three slabs, so the button reads 结算(3) and the order
        // page gets ids 1,2,3.
        Host.tap(rows.getChildAt(0).findViewById(R.id.cbCheck));
        TextView submit = cart.findViewById(R.id.tvSubmit);
        assertEquals("结算(3)", submit.getText().toString());
        Host.tap(submit);
        Intent order = started(cart);
        assertEquals(MultiWebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(Host.server().baseUrl() + "Content/AppRes/html/order.html?ids=1,2,3",
                ((WindowParams) order.getParcelableExtra("window_params")).webUrl);

        Host.tap(cart.findViewById(R.id.btn_title_right_second));
        Host.tap(cart.findViewById(R.id.tvShare));
        ShareInfo share = CatalogJobsTest.<ShareActivity>opened(cart).getIntent().getParcelableExtra("DATA");
        // The regex keeps only the text between shareCode= and the next &; for example,
        // ...?shareCode=ab12&x=1 gives ab12. A URL without that pattern would be left whole.
        String code = share.contentUrl.replaceAll(".*shareCode=([^&]*)&.*", "$1");
        assertEquals("1,2,3", catalog().sharedLines(code));

        Host.tap(submit);
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        // Deleting the checked lines leaves only C4 and shrinks the list to 12 rows.
        Host.await(() -> catalog().cartOf(phone).equals(List.of("C4")) && rows.getAdapter().getItemCount() == 12);
        // the expired combo goes with the clear-expired row
        Host.tap(row(rows, 5));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        Host.await(() -> catalog().cartOf(phone).isEmpty() && !cart.findViewById(R.id.flSettle).isShown());
        catalog().setOnSale("G4", true);
    }

    @Test
    public void checkoutRefusesTwoShopsAndDisabledShopsAndAsksBeforeASplit() {
        String phone = "13900000094";
        NewHomeActivity home = home(phone);
        ComboListActivity mall = mall(home);
        buy(mall, 1);
        Host.await(() -> catalog().cartOf(phone).size() == 1);
        buy(mall, 2);
        Host.await(() -> catalog().cartOf(phone).size() == 2);
        // Shop S3 is disabled for this test only; the finally block sets it back to NORMAL even
        // when an assertion fails.
        catalog().setShopStatus("S3", "DISABLED");
        // back from the combos; the page that opened them goes back to the home screen
        mall.onBackPressed();
        Web.page(Web.shown(home)).showNativeFragment();
        try {
            Host.tap(home.findViewById(R.id.tvTabCart));
            View tab = find(home.getSupportFragmentManager(), CartFragment.class).getView();
            RecyclerView rows = tab.findViewById(R.id.swipe_target);
            Host.await(() -> rows.getAdapter().getItemCount() == 18);
            TextView submit = tab.findViewById(R.id.tvSubmit);

            // Checking rows 0 and 6 selects lines from two shops together, which checkout refuses
            // with a toast.
            Host.tap(row(rows, 0).findViewById(R.id.cbCheck));
            Host.tap(row(rows, 6).findViewById(R.id.cbCheck));
            Host.tap(submit);
            assertEquals("一次只能选择一家店铺的商品结算", ShadowToast.getTextOfLatestToast());

            // Unchecking row 0 leaves only the row-6 shop. Its checkout shows a dialog naming 水头石材
            // and starts no screen.
            Host.tap(row(rows, 0).findViewById(R.id.cbCheck));
            Host.tap(submit);
            assertEquals("水头石材", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent3)).getText().toString());
            assertNull(started(home));

            // With only row 0 checked, the split confirmation appears first, and only its confirm
            // starts the order page with ids 1,2,3.
            Host.tap(row(rows, 6).findViewById(R.id.cbCheck));
            Host.tap(row(rows, 0).findViewById(R.id.cbCheck));
            Host.tap(submit);
            Dialog split = ShadowDialog.getLatestDialog();
            assertEquals("结算确认", ((TextView) split.findViewById(R.id.tvTitle)).getText().toString());
            assertNull(started(home));
            Host.tap(split.findViewById(R.id.tvSure));
            assertEquals(Host.server().baseUrl() + "Content/AppRes/html/order.html?ids=1,2,3",
                    ((WindowParams) started(home).getParcelableExtra("window_params")).webUrl);
        } finally {
            catalog().setShopStatus("S3", "NORMAL");
        }
    }

    @Test
    public void pagesOpenTheHotJadeSpotGoodsAndSeikoLists() {
        NewHomeActivity home = home(null);
        JsInteration page = page(home);
        page.openHotList();
        HotListActivity hot = opened(home);
        RecyclerView news = hot.findViewById(R.id.swipe_target);
        Host.await(() -> news.getAdapter().getItemCount() == 10);
        pullUp(hot.findViewById(R.id.swipeLayout));
        Host.await(() -> news.getAdapter().getItemCount() == 15);

        page.openJadeList();
        RecyclerView jade = CatalogJobsTest.<JadeListActivity>opened(home).findViewById(R.id.swipe_target);
        Host.await(() -> jade.getAdapter().getItemCount() == 6);

        page.openSpotGoodsList("云浮");
        SpotGoodsListActivity spot = opened(home);
        RecyclerView goods = spot.findViewById(R.id.swipe_target);
        Host.await(() -> goods.getAdapter().getItemCount() == 12);
        assertEquals("现货（云浮）", ((TextView) spot.findViewById(R.id.tv_title)).getText().toString());

        page.openSeikoList();
        RecyclerView seiko = CatalogJobsTest.<SeikoListActivity>opened(home).findViewById(R.id.recyclerView);
        // The seiko list is counted without waiting, so its seven items must be present as soon as
        // the screen is opened.
        assertEquals(7, seiko.getAdapter().getItemCount());
    }

    @Test
    public void shopOwnerSeesCreditDeductionsAndRecharges() {
        String phone = "13900000095";
        // The phone is registered and given a shop before the login, so the home screen shows the
        // balance entry.
        Host.server().profiles.openShop(Host.server().accounts.register(phone, "stone123"), 1);
        NewHomeActivity home = home(phone);
        Host.await(() -> home.findViewById(R.id.llBalance) != null);
        Host.tap(home.findViewById(R.id.llBalance));
        CreditScoreActivity credit = opened(home);
        RecyclerView deductions = find(credit.getSupportFragmentManager(), DeductionDetailsFragment.class).getView().findViewById(R.id.swipe_target);
        Host.await(() -> deductions.getAdapter().getItemCount() == 20);
        // pullUp looks for swipe_target inside the view it gets, so it is given the list's parent
        // layout.
        pullUp((View) deductions.getParent());
        Host.await(() -> deductions.getAdapter().getItemCount() == 23);

        Host.tap(credit.findViewById(R.id.tvRechargeDetails));
        RecyclerView recharges = find(credit.getSupportFragmentManager(), RechargeDetailsFragment.class).getView().findViewById(R.id.swipe_target);
        Host.await(() -> recharges.getAdapter().getItemCount() == 3);
        assertEquals("+50", ((TextView) row(recharges, 0).findViewById(R.id.tvScore)).getText().toString());
    }

    // ---------- helpers ----------

    static Catalog catalog() {
        return Host.server().catalog;
    }

    /** The row at that position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition takes effect on the next layout, so the row's holder is waited for
        // before its view is returned.
        list.scrollToPosition(position);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due in that
        // span.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View popup() {
        // The content view of the latest popup window the application shows.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The case that FloatingCaseFragment shows over the whole window. */
    static View floating(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is the view added on top most recently.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** The combos' screen, opened from a page of the home feed through the bridge, listed. */
    static ComboListActivity mall(NewHomeActivity home) {
        page(home).openComboList();
        ComboListActivity mall = opened(home);
        RecyclerView list = mall.findViewById(R.id.swipe_target);
        // Seven rows mark the combos as listed before the screen is returned.
        Host.await(() -> list.getAdapter().getItemCount() == 7);
        return mall;
    }

    /** Taps the buy button of the combo at that position of the combos' list. */
    static void buy(Activity mall, int position) {
        RecyclerView list = mall.findViewById(R.id.swipe_target);
        // Row 0 of the list does not hold a combo, so combo n sits at row n + 1.
        Host.tap(row(list, position + 1).findViewById(R.id.tvBuy));
    }

    /** The home screen, logged in with a password when a phone is given, its launch ad skipped. */
    static NewHomeActivity home(String phone) {
        Host.await(() -> AdHelper.getAd() != null);
        NewHomeActivity home = phone == null ? Host.startHome() : Host.login(phone, "stone123");
        // getNextStartedActivity removes each intent as it reads it, so the loop empties the
        // queue. Later started() checks then see only screens started afterwards.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // the screens the login opened are open already
        }
        AdFragment ad = find(home.getSupportFragmentManager(), AdFragment.class);
        // When an AdFragment is present, its step button is waited for and tapped to skip the ad;
        // without one the home is returned as it is.
        if (ad != null) {
            Host.await(() -> ad.getView().findViewById(R.id.tvStep).isShown());
            Host.tap(ad.getView().findViewById(R.id.tvStep));
        }
        return home;
    }

    /** The bridge of a web page opened from the home feed, as the page's script calls it. */
    static JsInteration page(NewHomeActivity home) {
        GridView stones = home.findViewById(R.id.gridStoneType);
        // The stone grid must have loaded before tvMoreVarieties is tapped to open the web window
        // whose bridge is returned.
        Host.await(() -> stones.getAdapter().getCount() > 0);
        Host.tap(home.findViewById(R.id.tvMoreVarieties));
        try {
            WebView web = (WebView) field(WindowParamsWebFragment.class, "webView").get(shownWindow(home));
            // The bridge is the object registered on the WebView under the name control, which
            // scripts reach as window.control.
            return (JsInteration) Shadows.shadowOf(web).getJavascriptInterface("control");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen the activity started; null for none. */
    static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the screen the activity opens and starts it. */
    static <T extends Activity> T opened(Activity from) {
        // peekNextStartedActivity waits without consuming, so Host.next still finds the intent to
        // start.
        Host.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Host.next(from);
    }

    static WindowParams window(Activity activity) {
        // The WindowParams passed under the window_params extra, whose webUrl the tests compare.
        return activity.getIntent().getParcelableExtra("window_params");
    }

    /** Drags the list up past its end, as a finger asking for more does. */
    static void pullUp(View layout) {
        View target = layout.findViewById(R.id.swipe_target);
        // The scroll of 1 << 20 (1048576) pixels pushes the list to its end before the drag
        // starts.
        target.scrollBy(0, 1 << 20);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 10 px above the bottom and moves up by 0, 40 and 600 px at those
        // millisecond offsets, lifting at 700 ms. For an 800 px layout that is y 790, 790, 750 and
        // 190, with the lift at 190.
        int[] steps = {0, 40, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy : steps) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** The web window shown on top of the activity. */
    static WindowParamsWebFragment shownWindow(NewHomeActivity activity) {
        // Only the activity's own fragments are checked, and the last visible web window in their
        // order wins; the assertion fails the test when none is shown.
        WindowParamsWebFragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WindowParamsWebFragment && fragment.isVisible()) {
                shown = (WindowParamsWebFragment) fragment;
            }
        }
        assertTrue("no web window shown", shown != null);
        return shown;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // The search is depth first: each fragment is tested before its children, and the first
        // match found is returned, or null when the whole tree has none.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
