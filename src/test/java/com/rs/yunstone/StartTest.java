/*
 * Drives the app from the launcher activity the manifest declares, through the four-page guide,
 * into the home screen, and then starts it a second time. The first start is checked for the five
 * tabs, ten items on the projects tab's first page and a privacy dialog. The second start must
 * skip the guide, reach NewHomeActivity flagged by the fromWelcomeAc extra, and show an
 * AdFragment, which depends on the ad stored during the first start.
 */
package com.rs.yunstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rs.yunstone.controller.GuideActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.fragment.AdFragment;
import com.rs.yunstone.helper.AdHelper;
import com.rs.yunstone.fragment.DirectFragment;
import com.rs.yunstone.fragment.HomeFragment;
import com.rs.yunstone.fragment.ProjectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher of the manifest: the guide on first use, then the home screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheGuideOnFirstUseThenHomeWithItsFiveTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent, not named, so the test follows
        // whichever activity the manifest marks as launcher; this unchecked cast is why the method
        // suppresses that warning.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        GuideActivity guide = Host.next(Host.start(launcher, launch));

        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        // The loop below picks whichever page child shows the guide's button, because a
        // ViewPager's child order need not match its page order.
        pages.setCurrentItem(3);
        View last = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.btn_guide);
            if (button.getVisibility() == View.VISIBLE) {
                last = button;
            }
        }
        Host.tap(last);
        NewHomeActivity home = Host.next(guide);
        HomeFragment tabs = home.getHomeFragment();
        for (int id : new int[]{R.id.tvTabHome, R.id.tvTabProject, R.id.tvTabCase, R.id.tvTabCart, R.id.tvTabMine}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertTrue(tabs.getChildFragmentManager().getFragments().get(0) instanceof DirectFragment);
        // the projects, second, with their first page
        assertEquals("项目", ((TextView) home.findViewById(R.id.tvTabProject)).getText().toString());
        Host.tap(home.findViewById(R.id.tvTabProject));
        ProjectFragment second = (ProjectFragment) tabs.getChildFragmentManager().getFragments().get(1);
        RecyclerView projects = second.getView().findViewById(R.id.swipe_target);
        // The list fills after its data arrives, so its count is polled rather than asserted at
        // once.
        Host.await(() -> projects.getAdapter().getItemCount() == 10);
        // the privacy notice of the first start
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // the next start skips the guide and puts the ad the first start stored on top
        Host.await(() -> AdHelper.getAd() != null);
        // Starting the same launch intent now yields NewHomeActivity straight away, so Host.next
        // returning it shows the guide was skipped.
        NewHomeActivity again = Host.next(Host.start(launcher, launch));
        assertTrue(again.getIntent().getBooleanExtra("fromWelcomeAc", false));
        assertTrue(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AdFragment));
    }
}
