/*
 * Drives the app's tool screens from a home screen that is logged in or opened from a link: the
 * feedback form and its picture upload, the picture viewers and their downloads, the version check
 * with a normal and a forced update, and the environment settings with the bridge's debug list and
 * the floating log window. Each test taps real views through Host and waits on conditions with
 * Host.await. It then checks toasts, files and started screens, and what the server replacement
 * recorded through Host.server(). Steps that change process-wide state, such as the base URL, the
 * security manager or the log service, reset it in finally blocks.
 */
package com.rs.yunstone.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.LSDocument;
import com.rs.yunstone.app.LogWindowService;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.AndroidDebugActivity;
import com.rs.yunstone.controller.EnvironmentSettingActivity;
import com.rs.yunstone.controller.FeedbackActivity;
import com.rs.yunstone.controller.LargeImageActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.ReactionActivity;
import com.rs.yunstone.controller.SettingActivity;
import com.rs.yunstone.controller.SingleHugePictureActivity;
import com.rs.yunstone.fragment.ReactionFragment;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.view.BackgroundProgress;
import com.rs.yunstone.webkit.JsInteration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.security.Permission;

/** Feedback, images, upgrade and the environment setting. */
@RunWith(RobolectricTestRunner.class)
public class AppToolsJobsTest {

    @Test
    public void feedbackPromptLeadsToAFeedbackWithItsPicture() {
        Web.allow();
        Host.login("13800001204", "stone123");
        NewHomeActivity[] home = new NewHomeActivity[1];
        // WebJobsTest.feedbackPrompt returns the prompt and writes the home screen it opened into
        // the one-element array, so the activity can be read back from home[0] after the call.
        RSAlertDialog prompt = WebJobsTest.feedbackPrompt(home);
        // asked once: the prompt won't come back
        assertFalse((Boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "can_show_dialog", true));
        Host.tap(prompt.findViewById(R.id.tvSure));
        FeedbackActivity feedback = Host.next(home[0]);
        ViewGroup types = feedback.findViewById(R.id.flowIssues);
        // The issue types arrive asynchronously, so the tap on the third chip waits until all four
        // are laid out; that chip's type shows up as SUGGEST in the sent feedback below.
        Host.await(() -> types.getChildCount() == 4);
        Host.tap(types.getChildAt(2));
        TextView publish = feedback.findViewById(R.id.tvPublish);
        // With no description typed, the publish button starts disabled; after the too-short text
        // it is enabled, but the tap only shows the length toast.
        assertFalse(publish.isEnabled());
        Host.type(feedback.findViewById(R.id.etDescription), "慢 ");
        Host.tap(publish);
        assertEquals("反馈内容长度过短", ShadowToast.getTextOfLatestToast());

        // a picture is uploaded as soon as it is picked
        ViewGroup grid = feedback.findViewById(R.id.gridImages);
        // Tapping the grid's first cell asks for a picture, which Web.pick answers with the photo;
        // the grid's second child appears once the picked picture is in.
        Host.tap(grid.getChildAt(0));
        Web.pick(feedback, Web.photo("crack.png"));
        Host.await(() -> grid.getChildCount() == 2);
        Host.type(feedback.findViewById(R.id.etDescription), "大板颜色与样品不一致");
        Host.tap(publish);
        // Waiting for the screen to finish means publishing has completed, so the newest entry in
        // the server's feedback list is this one.
        Host.await(feedback::isFinishing);
        JsonObject sent = Host.server().pages.feedbacks.get(Host.server().pages.feedbacks.size() - 1);
        assertEquals("SUGGEST", sent.get("queType").getAsString());
        assertEquals("大板颜色与样品不一致", sent.get("cont").getAsString());
        // The paths string is passed as the assertion message so a failed match prints it; the \d+
        // lets any numeric prefix before _crack.png pass.
        assertTrue(sent.get("imgPaths").getAsString(), sent.get("imgPaths").getAsString().matches(Host.server().baseUrl() + "files/\\d+_crack.png"));
    }

    @Test
    public void picturesShowTheirSizesAndOriginalsDownloadWithProgress() {
        Web.allow();
        NewHomeActivity home = Web.openLink("goods", "9");
        String marble = Host.server().pages.picture("marble_white.png");
        String granite = Host.server().pages.picture("granite_black.png");
        String pictures = "[{\"title\":\"白玉\",\"url\":\"" + marble + "\",\"scanUrl\":\"" + marble + "\"},"
                + "{\"title\":\"黑金\",\"url\":\"" + granite + "\",\"scanUrl\":\"" + granite + "\"}]";
        // the pager with thumbnails asks the server for the originals' sizes
        Web.page(Web.shown(home)).showReactionImages(pictures, 1);
        ReactionActivity reaction = Host.next(home);
        assertEquals("黑金(2/2)", ((TextView) reaction.findViewById(R.id.tv_title)).getText().toString());
        BackgroundProgress button = originButton(reaction, "黑金");
        Host.await(() -> button.getText().toString().equals(reaction.getString(R.string.look_origin) + "(1K)"));
        // the original downloads with its progress shown, into the app's files
        Host.tap(button);
        // The button hides when the full-size download ends; the saved file must then have exactly
        // the byte count the server lists first for that picture.
        Host.await(() -> button.getVisibility() == View.GONE);
        File original = new File(reaction.getFilesDir(), "bigImage/granite_black.png");
        assertEquals(Host.server().pages.fileSizes(granite).get(0).intValue(), original.length());

        // an original the server lacks fails, and the viewer offers it again (what is not a
        // picture doesn't decode, as on a phone)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String gone = "[{\"title\":\"缺图\",\"url\":\"" + marble + "\",\"scanUrl\":\"" + Host.server().pages.picture("gone.png") + "\"}]";
        Web.page(Web.shown(home)).showReactionImages(gone, 0);
        BackgroundProgress missing = originButton(Host.next(home), "缺图");
        Host.tap(missing);
        Host.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download the button stays visible and no file is left under bigImage;
        // opening the same picture again offers the full-size download once more.
        assertEquals(View.VISIBLE, missing.getVisibility());
        assertFalse(new File(reaction.getFilesDir(), "bigImage/gone.png").exists());
        Web.page(Web.shown(home)).showReactionImages(gone, 0);
        assertEquals(View.VISIBLE, originButton(Host.next(home), "缺图").getVisibility());

        // one huge picture: its download lands in the pictures folder
        Web.page(Web.shown(home)).showHugePicture("{\"title\":\"白玉\",\"url\":\"" + marble + "\",\"scanUrl\":\"" + marble + "\"}");
        SingleHugePictureActivity huge = Host.next(home);
        Host.tap(huge.findViewById(R.id.ivDownload));
        // String.valueOf turns a null toast text into "null", so the wait keeps polling instead of
        // throwing before any toast exists.
        Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "lssc_img/marble_white.png").exists());

        // the plain viewer pages through the pictures within their bounds
        Web.page(Web.shown(home)).showLargeImages(pictures, 0);
        LargeImageActivity large = Host.next(home);
        // From index 0 the first next shows 2/2, the last of two; a second next stays on that
        // picture and shows the already-last toast.
        Host.tap(large.findViewById(R.id.tvNext));
        assertEquals("2/2", ((TextView) large.findViewById(R.id.tvImageIndex)).getText().toString());
        Host.tap(large.findViewById(R.id.tvNext));
        assertEquals(large.getString(R.string.already_last), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches only the reaction screen's own fragments, not their children, for the
     * ReactionFragment whose bean name equals the title, and returns its view-origin button. The
     * page's view must already exist, and the test fails with an AssertionError when no page
     * matches.
     */
    private static BackgroundProgress originButton(ReactionActivity reaction, String title) {
        for (Fragment page : reaction.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReactionFragment && title.equals(((ReactionFragment) page).getBeanName())) {
                return page.getView().findViewById(R.id.tvViewOrigin);
            }
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void newerVersionIsOfferedAndAForcedOneEndsTheAppWhenDeclined() {
        Web.allow();
        NewHomeActivity home = Host.login("13800001205", "stone123");
        // the home's own updater (a stand-in: its service finds no update) runs once storage is allowed
        assertFalse(ShadowLog.getLogsForTag("MxUpdateManage").isEmpty());
        // The path to the settings button is reached by fragment position: child 1 of the home
        // fragment, then that fragment's child 0. Reordering those fragments breaks the lookup.
        Fragment mine = home.getHomeFragment().getChildFragmentManager().getFragments().get(1);
        Host.tap(mine.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_title_left));
        SettingActivity setting = Host.next(home);
        // The release is published before the tap so the version check finds it; the ## in its
        // notes is shown as a line break, as the next assertion expects.
        Host.server().pages.publishRelease(66, "3.2.6.0", 0, "石材比价##修复问题");
        Host.tap(setting.findViewById(R.id.llVersion));
        Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("石材比价\n修复问题", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        // taking it downloads the package and hands it to the installer
        Host.tap(offer.findViewById(R.id.tv_commit));
        // peekNextStartedActivity reads the started intent without removing it, so the wait can
        // poll until the installer's package type appears.
        Host.await(() -> "application/vnd.android.package-archive".equals(
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getType()));

        // a forced update can't be put off: declining the download ends the app
        Host.server().pages.publishRelease(67, "3.3.0.0", 1, "必须更新");
        Host.tap(setting.findViewById(R.id.llVersion));
        // The new dialog must differ from the first offer; otherwise that dialog, still the
        // latest, would end the wait at once.
        Host.await(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertFalse(forced.findViewById(R.id.tv_cancel).isShown());
        Host.tap(forced.findViewById(R.id.tv_commit));
        // Starts at -1 so the later check for 0 proves exit was called with status 0 rather than
        // never called.
        int[] exit = {-1};
        SecurityManager system = System.getSecurityManager();
        // The replacement lets every permission check through so the rest of the run works as
        // before, and turns System.exit into a SecurityException after recording the status, so
        // the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("the app ends");
            }
        });
        try {
            Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        } catch (SecurityException ended) {
            // as System.exit would
        } finally {
            // Restoring the previous manager in finally means later code no longer has its exits
            // caught, even if the tap throws something else.
            System.setSecurityManager(system);
        }
        assertEquals(0, exit[0]);
        // Besides the exit call, both the settings screen and the home screen under it must be
        // finishing.
        assertTrue(setting.isFinishing() && home.isFinishing());
    }

    @Test
    public void environmentSettingWritesTheAddressesTheAppUsesAndOffersDebugTools() throws Exception {
        Web.allow();
        Application app = RuntimeEnvironment.getApplication();
        String served = Host.server().baseUrl();
        // the build's environment switch (BuildConfig.ENV) shows the settings' row
        NewHomeActivity home = Host.login("13800001206", "stone123");
        Host.tap(ProfileSteps.centre(home).getView().findViewById(R.id.btn_title_left));
        SettingActivity setting = Host.next(home);
        assertTrue(setting.findViewById(R.id.tvEnvironment).isShown());
        Host.tap(setting.findViewById(R.id.tvEnvironment));
        EnvironmentSettingActivity env = Host.next(setting);
        // The try block switches the app's base addresses. The finally block points the app back
        // at the server replacement, reloads URLConstants and leaves Logger.isDebug false even
        // when an assertion fails, so the steps below and later tests use the served address.
        try {
            Host.tap(env.findViewById(R.id.cbTest));
            // A preset tap writes both stored addresses and URLConstants.BASE_URL at once, which
            // is why these reads need no wait.
            assertEquals("http://api.test.portal.stone-cloud.example/", SPUtils.get(app, "MY_BASE_URL", ""));
            assertEquals("http://www.stone-cloud.example", SPUtils.get(app, "MY_BASE_JAVA_URL", ""));
            assertEquals("http://api.test.portal.stone-cloud.example/", URLConstants.BASE_URL);
            assertTrue(((CheckBox) env.findViewById(R.id.cbTest)).isChecked());
            // each preset's address ends in "/", so the pages' paths join it
            for (int preset : new int[]{R.id.cbFz, R.id.cbLocal}) {
                Host.tap(env.findViewById(preset));
                assertTrue(PathUtil.getUrl("Content/AppRes/html/store.html").matches("http://[^/]+/Content/AppRes/html/store.html"));
            }
            // an edited address must be a web address; then the API calls go there
            Host.tap(env.findViewById(R.id.llChangeBaseUrl));
            RSAlertDialog edit = (RSAlertDialog) ShadowDialog.getLatestDialog();
            // The ftp address is refused with the format-error toast. The served base URL is then
            // accepted, stored and used by a real API call, whose blocking first() result must
            // carry errorCode "0".
            Host.type(edit.getInputEditText(), "ftp://stone.example/");
            Host.tap(edit.findViewById(R.id.tvSure));
            assertEquals(env.getString(R.string.formate_error_replace_fail), ShadowToast.getTextOfLatestToast());
            Host.type(edit.getInputEditText(), served);
            Host.tap(edit.findViewById(R.id.tvSure));
            assertEquals(served, SPUtils.get(app, "MY_BASE_URL", ""));
            assertEquals(served, URLConstants.BASE_URL);
            assertEquals("0", HttpUtil.getUtil().getService(AppService.class)
                    .getPreloadPages(new SimpleRequest("position", "Index").build()).toBlocking().first().errorCode);
        } finally {
            Host.pointAppAt(app);
            URLConstants.loadConstants();
            Logger.isDebug = false;
        }

        // the bridge's documented methods, in their order, each called on window.control
        Host.tap(env.findViewById(R.id.llAndroidJsDebug));
        AndroidDebugActivity debug = Host.next(env);
        ViewGroup decor = (ViewGroup) debug.getWindow().getDecorView();
        // The method list is taken as the decor view's last child.
        ListView methods = (ListView) decor.getChildAt(decor.getChildCount() - 1);
        Host.await(() -> methods.getAdapter() != null);
        int documented = 0;
        // getDeclaredMethods lists only the methods JsInteration declares itself, including
        // non-public ones, so the expected row count is the number of those carrying @LSDocument.
        for (Method method : JsInteration.class.getDeclaredMethods()) {
            documented += method.isAnnotationPresent(LSDocument.class) ? 1 : 0;
        }
        assertEquals(documented, methods.getAdapter().getCount());
        TextView first = methods.getAdapter().getView(0, null, methods).findViewById(R.id.tvMethodSummary);
        assertTrue(first.getText().toString().startsWith("1.1 "));
        // getView with a null convert view builds a fresh row for each index; only the row named
        // showProgressDialog is clicked, through the ListView so its item listener runs.
        for (int i = 0; i < documented; i++) {
            View row = methods.getAdapter().getView(i, null, methods);
            if ("showProgressDialog".equals(((TextView) row.findViewById(R.id.tvMethodName)).getText().toString())) {
                methods.performItemClick(row, i, i);
            }
        }
        assertTrue(Web.script(Web.shown(debug)).startsWith("var v = window.control.showProgressDialog(1,'加载中...',1);"));

        // the floating log window, once allowed over other apps, shows what the app logs
        ShadowSettings.setCanDrawOverlays(true);
        Host.tap(env.findViewById(R.id.llSwitchWindowLogger));
        ServiceController<LogWindowService> log = Robolectric.buildService(LogWindowService.class,
                Shadows.shadowOf(app).getNextStartedService()).create();
        try {
            Host.tap(env.findViewById(R.id.llTestJsInterface));
            Host.next(env);
            // mFloatLayout is private to the service, so it is read by reflection to reach the log
            // text.
            FrameLayout window = ReflectionHelpers.getField(log.get(), "mFloatLayout");
            String lines = ((TextView) window.findViewById(R.id.tvLogger)).getText().toString();
            assertTrue(lines, lines.contains("):WebView加载url:" + served + URLConstants.TEST_PAGE));
        } finally {
            // Destroying the service in finally stops it even when the log assertion fails.
            log.destroy();
        }
    }
}
