package com.rs.yunstone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.reflect.Field;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.controller.AccurateSearchActivity;
import com.rs.yunstone.controller.GlobalSearchActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.fragment.AdFragment;
import com.rs.yunstone.helper.AdHelper;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.view.FlowLayout;
import com.rs.yunstone.webkit.JsInteration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The catalogue's jobs from the home screen: the feed, search, cases, projects, combos, the cart. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    /**
     * Each test is a new start of the app, but Robolectric keeps static fields between tests and
     * replays the same clock: the double-tap guard's last tap is cleared as a new process has it.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Field lastClick = ClickEventDispatcher.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
        ClickEventDispatcher.release();
    }

    @Test
    public void homeFeedShowsSectionsOpensThemAndRefreshesOnRequest() {
        NewHomeActivity home = home();
        GridView stones = home.findViewById(R.id.gridStoneType);
        GridView recommend = home.findViewById(R.id.recyclerRecommend);
        Host.await(() -> stones.getAdapter().getCount() == 8 && recommend.getAdapter().getCount() == 10);

        pullUp(home.findViewById(R.id.swipeLayout));
        Host.await(() -> recommend.getAdapter().getCount() == 20);
        EventBus.getDefault().post(new Events.RefreshHomeEvent());
        Host.await(() -> recommend.getAdapter().getCount() == 10);

        Host.tap(home.findViewById(R.id.tvMoreVarieties));
        assertEquals("Content/AppRes/html/hotStone.html", shownWindow(home).getWindowParams().webUrl);
    }

    @Test
    public void guessYouLikeStopsLoadingAtItsCap() {
        NewHomeActivity home = home();
        GridView recommend = home.findViewById(R.id.recyclerRecommend);
        Host.await(() -> recommend.getAdapter().getCount() == 10);
        for (int count = 20; count <= 40; count += 10) {
            pullUp(home.findViewById(R.id.swipeLayout));
            int expected = count;
            Host.await(() -> recommend.getAdapter().getCount() == expected);
        }
        assertTrue(home.findViewById(R.id.tvEmptyRecommend).isShown());
        pullUp(home.findViewById(R.id.swipeLayout));
        Host.await(() -> true);
        assertEquals(40, recommend.getAdapter().getCount());
    }

    @Test
    public void launchAdIsKeptThenShownOverHomeAndOpensItsPage() {
        Host.await(() -> AdHelper.getAd() != null);
        assertEquals(3, AdHelper.getAd().size());
        NewHomeActivity home = Host.startHome();
        AdFragment ad = find(home.getSupportFragmentManager(), AdFragment.class);
        Host.await(() -> ad.getView().findViewById(R.id.tvStep).isShown());
        Host.tap(ad.getView());
        assertTrue(shownWindow(home).getWindowParams().webUrl.startsWith("Content/AppRes/html/ad.html?id=start"));
        assertEquals(null, find(home.getSupportFragmentManager(), AdFragment.class));
    }

    @Test
    public void searchShowsHotWordsSuggestsKeepsHistoryAndOpensResults() {
        NewHomeActivity home = home();
        page(home).openSearch("0");
        GlobalSearchActivity search = Host.next(home);
        FlowLayout hot = search.findViewById(R.id.flowHot);
        Host.await(() -> hot.getChildCount() == 11);

        Host.type(search.findViewById(R.id.tv_title), "白");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        Host.await(() -> suggestions.getAdapter().getItemCount() == 6 && suggestions.getChildCount() > 0);
        Host.tap(suggestions.getChildAt(0));
        MultiWebActivity results = Host.next(search);
        assertEquals("Content/AppRes/html/search.html?searchTxt=鱼肚白大板", window(results).webUrl);
        FlowLayout recent = search.findViewById(R.id.flowRecent);
        assertEquals(1, recent.getChildCount());

        // the history searches again
        Host.tap(recent.getChildAt(0));
        assertEquals("Content/AppRes/html/search.html?searchTxt=鱼肚白大板", window(Host.next(search)).webUrl);
    }

    @Test
    public void emptySearchIsRefusedWithAHint() {
        NewHomeActivity home = home();
        page(home).openSearch("0");
        GlobalSearchActivity search = Host.next(home);
        EditText text = search.findViewById(R.id.tv_title);
        Host.type(text, "  ");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(started(search));
    }

    @Test
    public void accurateSearchBuildsItsQueryFromTheForm() {
        NewHomeActivity home = home();
        page(home).openSearch("0");
        GlobalSearchActivity search = Host.next(home);
        Host.await(() -> ((FlowLayout) search.findViewById(R.id.flowHot)).getChildCount() > 0);
        Host.tap(search.findViewById(R.id.btn_title_right));
        AccurateSearchActivity form = Host.next(search);
        Host.type(form.findViewById(R.id.etStoneName), "黑金花");
        Host.type(form.findViewById(R.id.etLeastPrice), "200");
        Host.type(form.findViewById(R.id.etMostPrice), "800");
        Host.tap(((FlowLayout) form.findViewById(R.id.flowThickness)).getChildAt(4));
        Host.tap(((FlowLayout) form.findViewById(R.id.flowWidth)).getChildAt(1));
        Host.tap(form.findViewById(R.id.btn_title_right));
        assertEquals("Content/AppRes/html/search.html?searchTxt=黑金花&officeCode=&typeCode=&areaCode=&itemCode="
                + "&priceMin=200&priceMax=800&lengthMin=&lengthMax=&widthMin=1000&widthMax=1500&heightMin=25&heightMax="
                + "&grain=&along=&pageIndex=&pageSize=", window(Host.next(form)).webUrl);

        // a price range upside down is refused
        Host.type(form.findViewById(R.id.etLeastPrice), "900");
        Host.tap(form.findViewById(R.id.btn_title_right));
        assertEquals("最低价格不能高于最高价格", ShadowToast.getTextOfLatestToast());
        assertNull(started(form));
    }

    // ---------- helpers ----------

    /** The home screen, once its launch ad (kept by the app's start) is skipped. */
    static NewHomeActivity home() {
        Host.await(() -> AdHelper.getAd() != null);
        NewHomeActivity home = Host.startHome();
        AdFragment ad = find(home.getSupportFragmentManager(), AdFragment.class);
        Host.await(() -> ad.getView().findViewById(R.id.tvStep).isShown());
        Host.tap(ad.getView().findViewById(R.id.tvStep));
        return home;
    }

    /** The bridge of a web page opened from the home feed, as the page's script calls it. */
    static JsInteration page(NewHomeActivity home) {
        GridView stones = home.findViewById(R.id.gridStoneType);
        Host.await(() -> stones.getAdapter().getCount() > 0);
        Host.tap(home.findViewById(R.id.tvMoreVarieties));
        try {
            Field field = WindowParamsWebFragment.class.getDeclaredField("webView");
            field.setAccessible(true);
            WebView web = (WebView) field.get(shownWindow(home));
            return (JsInteration) Shadows.shadowOf(web).getJavascriptInterface("control");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen the activity started, past the host's permission requests; null for none. */
    static String started(Activity activity) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static WindowParams window(Activity activity) {
        return activity.getIntent().getParcelableExtra("window_params");
    }

    /** Drags the list up past its end, as a finger asking for more does. */
    static void pullUp(View layout) {
        View target = layout.findViewById(R.id.swipe_target);
        target.scrollTo(0, 1 << 20);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        int[] steps = {0, 40, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy : steps) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** The web window shown on top of the activity. */
    static WindowParamsWebFragment shownWindow(FragmentActivity activity) {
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
