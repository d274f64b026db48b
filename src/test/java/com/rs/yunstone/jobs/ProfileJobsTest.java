package com.rs.yunstone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.controller.MessageCenterActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.PersonalSettingActivity;
import com.rs.yunstone.controller.SettingActivity;
import com.rs.yunstone.fragment.NewFifthFragment;
import com.rs.yunstone.fragment.NewFifthIndentityFragment;
import com.rs.yunstone.model.WindowParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.Accounts;
import stubserver.StubServer;

/** The personal centre and the profile screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The fragment the personal centre's tab shows now. */
    static Fragment centre(FragmentActivity home) {
        Fragment parent = home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("home_tab_4");
        return parent.getChildFragmentManager().getFragments().get(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class of the activity that started. */
    static Intent opened(Activity from, View view) {
        Host.tap(view);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** A finger pulling the list down and letting go. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
    }

    @Test
    public void personalCentreShowsTheUserAndOpensItsScreens() {
        StubServer server = Host.server();
        Accounts.Account me = server.accounts.register("13900000101", "stone123");
        server.profiles.collect(me, "芝麻白", "120元/㎡");
        server.profiles.collect(me, "雪花白", "300元/㎡");
        NewHomeActivity home = Host.login("13900000101", "stone123");
        Host.await(() -> centre(home) instanceof NewFifthFragment && "2".equals(text(centre(home), R.id.tvStoreCount)));
        Fragment page = centre(home);
        assertEquals("13900000101", text(page, R.id.tvUserNick));
        assertEquals("收藏", text(page, R.id.tvStoreCountLabel));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ivOpenShop).getVisibility());

        Intent web = opened(home, page.getView().findViewById(R.id.llStoreGoods));
        assertEquals(MultiWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/Content/AppRes/html/collections.html", ((WindowParams) web.getParcelableExtra("window_params")).webUrl);
        assertEquals(SettingActivity.class.getName(), opened(home, page.getView().findViewById(R.id.btn_title_left)).getComponent().getClassName());
        assertEquals(MessageCenterActivity.class.getName(), opened(home, page.getView().findViewById(R.id.btn_title_right)).getComponent().getClassName());
        assertEquals(PersonalSettingActivity.class.getName(), opened(home, page.getView().findViewById(R.id.llPer)).getComponent().getClassName());

        // the user opens a shop: pulling the page down re-reads the user and a shop owner's page shows
        server.profiles.openShop(me, 2);
        pull(page.getView().findViewById(R.id.swipeLayout));
        Host.await(() -> centre(home) instanceof NewFifthIndentityFragment);
        Host.await(() -> "2级商铺".equals(text(centre(home), R.id.tvJoinName)));
    }
}
