/*
 * Exercises the account flows end to end through the real screens, with Host standing in for a
 * person's taps and typing and a StubServer answering the app's requests. Each test seeds accounts
 * on the server, reaches LoginActivity by tapping the mine tab of a newly started home screen, and
 * reads results back from UserHelper, toasts, started intents and the server's own account
 * records. WeChat is played by an installed package whose signature the SDK accepts, a hand-built
 * auth response delivered to WXEntryActivity, and a loopback HTTP server for the sns API. fresh()
 * between phases clears the stored user and pending activities, so each phase begins like a new
 * launch.
 */
package com.rs.yunstone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.app.SureDialog;
import com.rs.yunstone.controller.ForgetPasswordActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.login.CompanyActivity;
import com.rs.yunstone.controller.login.SetPwdActivity;
import com.rs.yunstone.fragment.NewFifthFragment;
import com.rs.yunstone.gen.HistoryUserDao;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.HistoryUser;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import stubserver.Accounts.Account;
import stubserver.StubServer;

/**
 * Logging in and the account, from the app's start: SMS code and its statuses, password, WeChat,
 * forgotten and changed passwords, disabled accounts, a new phone number, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Taken from Host; tests both seed its accounts and read them back to check changes such as a
     * new password, phone or state.
     */
    private final StubServer server = Host.server();

    /** A new start of the app, logged out. */
    private static void fresh() {
        // The stored user is blanked first, so the Host.newProcess that follows has no logged-in
        // user to start from; clearing pending started activities keeps an earlier phase's intent
        // from being taken as a new one.
        SPUtils.put(RuntimeEnvironment.getApplication(), "CurrentUser", "");
        Host.newProcess();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * SMS-code login and LoginActivity's msgCode routing: deleted accounts set a password, disabled
     * ones see why, the others log in.
     */
    @Test
    public void smsCodeLoginRoutesByStatus() {
        String phone = "13800000102";
        // register returns the Account itself, so setting its state field below changes what the
        // server reports for this phone on the next tap.
        Account account = server.accounts.register(phone, "stone102");
        LoginActivity login = smsLogin(loginScreen(), phone);
        // Each pair is a server status and the screen class the login must start; OK is last
        // because it is the one that sets a user and finishes the screen, which the asserts after
        // the loop read.
        String[][] routes = {{"OFFICE_DELETE", "SetPwdActivity"}, {"USER_DELETE", "SetPwdActivity"},
                {"USER_DISABLED", "CompanyActivity"}, {"OFFICE_DISABLED", "CompanyActivity"}, {"OK", "NewHomeActivity"}};
        for (String[] route : routes) {
            account.state = route[0];
            // The same filled-in screen is tapped once per status, reusing the code smsLogin
            // typed.
            Intent next = tapToStart(login.findViewById(R.id.tvLogin));
            assertTrue(route[0], next.getComponent().getClassName().endsWith(route[1]));
            // Both disabled states go to CompanyActivity, but only OFFICE_DISABLED carries the
            // disabled extra.
            assertEquals(route[0].equals("OFFICE_DISABLED"), next.getBooleanExtra("disabled", false));
            // No user may be set by any status before OK.
            assertEquals(route[0].equals("OK"), UserHelper.get().getUser() != null);
        }
        assertEquals(phone, UserHelper.get().getUser().phone);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginsAreShown() {
        String phone = "13800000103";
        server.accounts.register(phone, "stone103");
        LoginActivity login = loginScreen();
        // With both fields empty the login button starts disabled.
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
        // the login button stays enabled when the number is wiped after the code was typed
        Host.type(login.findViewById(R.id.etAccount), phone);
        Host.type(login.findViewById(R.id.etVerification), "123456");
        Host.type(login.findViewById(R.id.etAccount), "");
        Host.tap(login.findViewById(R.id.tvLogin));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        smsLogin(login, phone);
        // Picks a code sure to differ from the one sent: 111111 only when the real code happens to
        // be 000000.
        Host.type(login.findViewById(R.id.etVerification), "000000".equals(server.accounts.lastCode(phone)) ? "111111" : "000000");
        Host.tap(login.findViewById(R.id.tvLogin));
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // typePassword switches to the password form when needed and overwrites the phone, so the
        // same screen is reused after the SMS attempt.
        typePassword(login, phone, "wrong-pass");
        Host.tap(login.findViewById(R.id.tvLogin));
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password keeps the login screen open and sets no user.
        assertFalse(login.isFinishing());
        assertNull(UserHelper.get().getUser());
    }

    @Test
    public void passwordLoginIsKeptInTheHistory() {
        String phone = "13800000104";
        Host.login(phone, "stone104");
        // HistoryUser.get is looked up by the phone in its spaced 3-4-4 form, 13800000104 as 138
        // 0000 0104, and its account field holds U followed by the server id.
        String code = "U" + server.accounts.byPhone(phone).id;
        assertEquals(code, HistoryUser.get("138 0000 0104").account);
        fresh();
        LoginActivity login = loginScreen();
        // After a new start the account field is pre-filled from that history, in the same spaced
        // form.
        assertEquals("138 0000 0104", ((TextView) login.findViewById(R.id.etAccount)).getText().toString());
        // a second login updates the account's row
        typePassword(login, phone, "stone104");
        Host.tap(login.findViewById(R.id.tvLogin));
        Host.await(() -> UserHelper.get().getUser() != null);
        HistoryUserDao history = GreenDaoManager.getInstance().getmDaoSession().getHistoryUserDao();
        // Counting rows by the U code, not reading one by phone, catches a duplicate row that a
        // single lookup would hide.
        assertEquals(1, history.queryBuilder().where(HistoryUserDao.Properties.Account.eq(code)).count());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = "13800000106";
        server.accounts.register(phone, "stone106");
        LoginActivity login = loginScreen();
        // The forgotten-password link sits on the password form, so llUserLogin is tapped first to
        // switch to it.
        Host.tap(login.findViewById(R.id.llUserLogin));
        Host.tap(login.findViewById(R.id.tvFindBackPass));
        ForgetPasswordActivity forget = Host.next(login);
        // The number is checked as it is typed: the toast and the disabled next button come with
        // no tap.
        Host.type(forget.findViewById(R.id.etPhoneNumber), "13800000199");
        Host.await(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.findViewById(R.id.tvNext).isEnabled());

        Host.type(forget.findViewById(R.id.etPhoneNumber), phone);
        // canNext is read through get, which reaches the private field by reflection; polling
        // waits for the registered number's check to finish.
        Host.await(() -> (boolean) get(ForgetPasswordActivity.class, forget, "canNext"));
        assertTrue(forget.findViewById(R.id.tvGetVerify).isEnabled());
        Host.tap(forget.findViewById(R.id.tvNext));
        // Next opens the captcha screen, and solving it starts the code screen; the code is read
        // from the server's record for this phone once it appears.
        Activity captcha = Host.next(forget);
        Host.solveCaptcha(captcha.findViewById(R.id.imageVerifyView));
        Activity writeCode = Host.next(captcha);
        Host.await(() -> server.accounts.lastCode(phone) != null);
        typeCode(writeCode, server.accounts.lastCode(phone));
        // The screen after the code sets the new password, and the user is logged in once that
        // completes.
        setPassword(Host.next(writeCode), "fresh106");
        Host.await(() -> UserHelper.get().getUser() != null);

        // loginWith restarts the app for each attempt, so both passwords are tried from the same
        // logged-out state.
        assertNull(loginWith(phone, "stone106"));
        assertEquals(phone, loginWith(phone, "fresh106"));
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsIn() throws Exception {
        String phone = "13800000107";
        // Installed before the login screen exists, so the WeChat button finds the app present.
        installWeChat();
        // The loopback server is stopped in finally, so a failed assert does not leave it running.
        HttpServer weChatApi = playWeChatApi("union107");
        try {
            LoginActivity login = loginScreen();
            Host.tap(login.findViewById(R.id.ivWXLogin));
            answerFromWeChat(login);
            // The SureDialog is polled for, since it appears only after the sns lookups return;
            // its confirm button leads to the phone-verify screen.
            Host.await(() -> dialog(SureDialog.class) != null);
            Host.tap(dialog(SureDialog.class).findViewById(R.id.tvSure));
            Activity phoneVerify = Host.next(login);
            Host.type(phoneVerify.findViewById(R.id.etAccount), phone);
            Host.tap(phoneVerify.findViewById(R.id.tvGetVerification));
            Activity captcha = Host.next(phoneVerify);
            Host.solveCaptcha(captcha.findViewById(R.id.imageVerifyView));
            // Here the captcha hands its result back with returnResult, unlike the
            // forgotten-password flow, where the captcha starts the next screen itself.
            Host.returnResult(captcha, phoneVerify);
            Host.await(() -> server.accounts.lastCode(phone) != null);
            Host.type(phoneVerify.findViewById(R.id.etVerification), server.accounts.lastCode(phone));
            tapToStart(phoneVerify.findViewById(R.id.bt_submit_phone_code));
            Activity bound = Host.next(phoneVerify);
            assertEquals(1, bound.getIntent().getIntExtra("status", 0));

            Host.tap(bound.findViewById(R.id.bt_login_phone_forget_pwd));
            // The forget-password button on the bound screen sends a second WeChat auth request,
            // answered the same way.
            answerFromWeChat(bound);
            // the new number has no password: it is set with no number, which a WeChat login has not entered
            Host.await(() -> Shadows.shadowOf(bound).peekNextStartedActivity() != null);
            setPassword(Host.next(bound), "stone107");
            Host.await(() -> UserHelper.get().getUser() != null);
            assertEquals(phone, UserHelper.get().getUser().phone);
            // The wechat flag confirms the binding survived setting the password.
            assertTrue(UserHelper.get().getUser().wechat);

            // a bound WeChat logs in straight from the login screen
            fresh();
            // After fresh, the same unionId from playWeChatApi now belongs to the bound phone, so
            // the auth logs straight in with no dialog.
            login = loginScreen();
            Host.tap(login.findViewById(R.id.ivWXLogin));
            answerFromWeChat(login);
            Host.await(() -> UserHelper.get().getUser() != null);
            assertEquals(phone, UserHelper.get().getUser().phone);
        } finally {
            weChatApi.stop(0);
        }
    }

    /** A disabled account resumes through UserResume, a disabled shop through ResumeOffice. */
    @Test
    public void disabledAccountOrShopIsResumedWithAnSmsCode() throws Exception {
        // The two states share one test, each pass from fresh, because they differ only in phone,
        // reason field and reason text.
        for (String state : new String[]{"USER_DISABLED", "OFFICE_DISABLED"}) {
            fresh();
            // A separate phone per pass keeps the first pass's resumed account out of the second.
            String phone = state.startsWith("USER") ? "13800000108" : "13800000118";
            server.accounts.register(phone, "stone108").state = state;
            LoginActivity login = loginScreen();
            typePassword(login, phone, "stone108");
            tapToStart(login.findViewById(R.id.tvLogin));
            CompanyActivity company = Host.next(login);
            TextView reason = company.findViewById(state.startsWith("USER") ? R.id.tvContentUser1 : R.id.tvContent);
            // The user reason shows the phone masked as first three, five stars, last three:
            // 13800000108 gives 138*****108; the shop reason must contain the given text.
            Host.await(() -> reason.getText().toString().contains(state.startsWith("USER") ? "138*****108" : "石材店"));
            Host.tap(company.findViewById(R.id.tvReuse));
            Activity captcha = Host.next(company);
            Host.solveCaptcha(captcha.findViewById(R.id.imageVerifyView));
            Activity writeCode = Host.next(captcha);
            Host.await(() -> server.accounts.lastCode(phone) != null);
            typeCode(writeCode, server.accounts.lastCode(phone));
            Host.await(() -> UserHelper.get().getUser() != null);
            // Resuming sets the server-side state back to OK; the state is the assert message,
            // telling the two passes apart.
            assertEquals(state, "OK", server.accounts.byPhone(phone).state);
            // CompanyActivity is finished once the resumed login completes.
            assertTrue(company.isFinishing());
        }
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        // The change runs in order: verify the old number, check the password, then get a code for
        // the new number.
        NewHomeActivity home = Host.login("13800000109", "stone109");
        Host.tap(mine(home, R.id.ivUserHead));
        Activity settings = Host.next(home);
        Host.tap(settings.findViewById(R.id.llUserPhone));
        Activity verifyOld = Host.next(settings);
        Host.tap(verifyOld.findViewById(R.id.tvNext));
        Activity checkPassword = Host.next(verifyOld);
        // A wrong password is tried first, then the right one is typed into the same screen.
        Host.type(checkPassword.findViewById(R.id.et_code_pwd), "wrong109");
        Host.tap(checkPassword.findViewById(R.id.bt_code_pwd));
        Host.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(checkPassword.findViewById(R.id.et_code_pwd), "stone109");
        tapToStart(checkPassword.findViewById(R.id.bt_code_pwd));
        Activity verifyNew = Host.next(checkPassword);
        Host.type(verifyNew.findViewById(R.id.etPhoneNum), "13900000109");
        Host.tap(verifyNew.findViewById(R.id.tvGetVerify));
        Activity captcha = Host.next(verifyNew);
        Host.solveCaptcha(captcha.findViewById(R.id.imageVerifyView));
        Host.returnResult(captcha, verifyNew);
        Host.await(() -> server.accounts.lastCode("13900000109") != null);
        // a wrong code is refused, and the button is there to try again
        Host.type(verifyNew.findViewById(R.id.etVerifyCode), "000000");
        Host.tap(verifyNew.findViewById(R.id.btnNext));
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(verifyNew.findViewById(R.id.btnNext).isEnabled());
        Host.type(verifyNew.findViewById(R.id.etVerifyCode), server.accounts.lastCode("13900000109"));
        // Only the correct code starts the result screen.
        Intent result = tapToStart(verifyNew.findViewById(R.id.btnNext));
        assertTrue(result.getComponent().getClassName().endsWith("CodePhoneResultActivity"));
        assertEquals("13900000109", UserHelper.get().getUser().phone);
        // The verify-old screen, opened earlier in the chain, is finished as well.
        assertTrue(verifyOld.isFinishing());

        // The password stays the same while the number changes, so only the old number is refused.
        assertNull(loginWith("13800000109", "stone109"));
        assertEquals("13900000109", loginWith("13900000109", "stone109"));
    }

    @Test
    public void passwordIsChangedWhileLoggedIn() throws Exception {
        String phone = "13800000110";
        NewHomeActivity home = Host.login(phone, "stone110");
        Activity modify = openModifyPassword(home);
        Host.type(modify.findViewById(R.id.etOldPass), "wrong110");
        Host.type(modify.findViewById(R.id.etNewPass), "fresh110");
        Host.type(modify.findViewById(R.id.etNewPassConfirm), "fresh110");
        Host.tap(modify.findViewById(R.id.tvSure));
        Host.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(modify.findViewById(R.id.etOldPass), "stone110");
        // A successful change logs out and starts LoginActivity, after which the old password must
        // be refused and the new one accepted.
        Intent next = tapToStart(modify.findViewById(R.id.tvSure));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserHelper.get().getUser());

        assertNull(loginWith(phone, "stone110"));
        assertEquals(phone, loginWith(phone, "fresh110"));
    }

    /** Who skipped setting a password sets one in the settings (SetNewPassword), then logs in with it. */
    @Test
    public void skippedPasswordIsSetWhileLoggedIn() throws Exception {
        String phone = "13800000111";
        // No account is registered for this phone, yet the SMS login still reaches SetPwdActivity.
        LoginActivity login = smsLogin(loginScreen(), phone);
        tapToStart(login.findViewById(R.id.tvLogin));
        SetPwdActivity setPwd = Host.next(login);
        // two different passwords are refused, and none is set
        Host.type(setPwd.findViewById(R.id.et_pwd_set_pwd), "fresh111");
        Host.type(setPwd.findViewById(R.id.et_pwd_agian_set_pwd), "fresh112");
        Host.tap(setPwd.findViewById(R.id.bt_set_pwd));
        Host.await(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        // The title's right button skips setting a password and goes on to the home screen.
        tapToStart(setPwd.findViewById(R.id.btn_title_right));
        NewHomeActivity home = Host.next(setPwd);
        Host.tap(home.findViewById(R.id.tvTabMine));
        Activity modify = openModifyPassword(home);
        // With no password set the old-password row is hidden, so only the new one is typed.
        assertEquals(View.GONE, modify.findViewById(R.id.llOld).getVisibility());
        Host.type(modify.findViewById(R.id.etNewPass), "fresh111");
        Host.type(modify.findViewById(R.id.etNewPassConfirm), "fresh111");
        // Setting it logs out like a change does, so the user is already null afterwards.
        tapToStart(modify.findViewById(R.id.tvSure));
        assertNull(UserHelper.get().getUser());
        assertEquals(phone, loginWith(phone, "fresh111"));
    }

    /** Logging out, by hand or because a push tells of a login elsewhere, clears the user everywhere. */
    @Test
    public void logoutAndLoginConflictClearTheUser() throws Exception {
        LoginEvents events = new LoginEvents();
        // Pass 0 logs out by hand in the settings; pass 1 gets a LoginConflict push. Both must
        // leave the same cleared state.
        for (int i = 0; i < 2; i++) {
            fresh();
            NewHomeActivity home = Host.login("13800000112", "stone112");
            // A non-zero cart count is stored, so its reset to 0 can be seen.
            SPUtils.put(home, "shopping_cart_number", 3);
            events.seen.clear();
            EventBus.getDefault().register(events);
            // Started services are cleared, so the service checked at the end must have been
            // started by this logout.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            if (i == 0) {
                Host.tap(mine(home, R.id.btn_title_left));
                Activity settings = Host.next(home);
                Host.tap(settings.findViewById(R.id.tvLogout));
                Host.tap(dialog(RSAlertDialog.class).findViewById(R.id.tvSure));
            } else {
                // A custom push whose extra names the LoginConflict action, handed straight to the
                // Umeng message handler as if it had arrived.
                UMessage push = new UMessage(new JSONObject("{\"msg_id\":\"m112\",\"display_type\":\"custom\",\"body\":{\"custom\":\"\"},"
                        + "\"extra\":{\"message_action\":\"LoginConflict\"}}"));
                PushAgent.getInstance(home).getMessageHandler().handleMessage(home, push);
                LoginActivity login = Host.next(home);
                // The conflict opens LoginActivity with an extra that makes it show the
                // RSAlertDialog whose title is checked next.
                assertTrue(login.getIntent().getBooleanExtra("showLoginOutConflictDialog", false));
                TextView title = dialog(RSAlertDialog.class).findViewById(R.id.tvTitle);
                assertEquals("下线通知", title.getText().toString());
            }
            assertNull(UserHelper.get().getUser());
            // The defaults passed, x and -1, differ from the expected values, so a missing key
            // fails the check.
            assertEquals("", SPUtils.get(home, "VerifyKey", "x"));
            assertEquals(0, SPUtils.get(home, "shopping_cart_number", -1));
            // Each logout must post exactly one LoginEvent, with isLogin false.
            assertEquals(List.of(false), events.seen);
            Intent stop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("stop", stop.getStringExtra("action"));
        }
    }

    // ---- playing the person and the outside services ----

    private static LoginActivity loginScreen() {
        // Reached as a logged-out person would: tapping the mine tab on the home screen.
        NewHomeActivity home = Host.startHome();
        Host.tap(home.findViewById(R.id.tvTabMine));
        return Host.next(home);
    }

    /** Types the phone, solves the captcha and types the code the phone got. */
    private LoginActivity smsLogin(LoginActivity login, String phone) {
        Host.type(login.findViewById(R.id.etAccount), phone);
        Host.tap(login.findViewById(R.id.tvGetVerification));
        Activity captcha = Host.next(login);
        Host.solveCaptcha(captcha.findViewById(R.id.imageVerifyView));
        // The captcha's result goes back to the login screen; the code is then read from the
        // server once it is recorded.
        Host.returnResult(captcha, login);
        Host.await(() -> server.accounts.lastCode(phone) != null);
        Host.type(login.findViewById(R.id.etVerification), server.accounts.lastCode(phone));
        return login;
    }

    private static void typePassword(LoginActivity login, String phone, String password) {
        // Tapping only when llPwd is hidden lets this helper be called on either form.
        if (login.findViewById(R.id.llPwd).getVisibility() != View.VISIBLE) {
            Host.tap(login.findViewById(R.id.llUserLogin));
        }
        Host.type(login.findViewById(R.id.etAccount), phone);
        Host.type(login.findViewById(R.id.etPassword), password);
    }

    /** From a new start, logs in with the password: the phone logged in, or null when refused. */
    private static String loginWith(String phone, String password) {
        fresh();
        ShadowToast.reset();
        LoginActivity login = loginScreen();
        typePassword(login, phone, password);
        Host.tap(login.findViewById(R.id.tvLogin));
        // Stops at whichever comes first, a user or the refusal toast; the ShadowToast.reset above
        // keeps an earlier refusal from ending the wait at once.
        Host.await(() -> UserHelper.get().getUser() != null || ShadowToast.showedToast("账号或密码错误"));
        // Null means refused; the phone is returned so callers can check which number got in.
        return UserHelper.get().getUser() == null ? null : UserHelper.get().getUser().phone;
    }

    private static void setPassword(Activity setPwd, String password) {
        Host.type(setPwd.findViewById(R.id.et_pwd_set_pwd), password);
        Host.type(setPwd.findViewById(R.id.et_pwd_agian_set_pwd), password);
        Host.tap(setPwd.findViewById(R.id.bt_set_pwd));
    }

    /** Types the code into WriteCodeActivity's six boxes (their hidden field), the one row shown. */
    private static void typeCode(Activity writeCode, String code) {
        // Index 1 of the shown row is its field that takes the whole code; checking that this row
        // is the one shown keeps the typing from going to the hidden row.
        ViewGroup boxes = writeCode.findViewById(R.id.pc_1_write_code);
        assertTrue(boxes.isShown() && !writeCode.findViewById(R.id.fpc_write_code).isShown());
        Host.type((EditText) boxes.getChildAt(1), code);
    }

    private static Activity openModifyPassword(NewHomeActivity home) {
        Host.tap(mine(home, R.id.btn_title_left));
        Activity settings = Host.next(home);
        Host.tap(settings.findViewById(R.id.tvModifyPassword));
        return Host.next(settings);
    }

    /** A view of the personal centre's page (NewFifthFragment). */
    private static View mine(FragmentActivity home, int id) {
        // A breadth-first walk over a copy: child fragments are appended while the list is read by
        // index, so nested managers such as HomeFragment's are searched too.
        List<Fragment> fragments = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof NewFifthFragment) {
                return fragments.get(i).getView().findViewById(id);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        // Reached when no fragment at any depth is a NewFifthFragment.
        throw new AssertionError("no personal centre");
    }

    /** Taps and waits (for the server's answer) until a screen is started; its intent. */
    private static Intent tapToStart(View view) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Clearing first makes the wait see only the screen this tap starts; peek leaves that
        // intent in the queue.
        app.clearNextStartedActivities();
        Host.tap(view);
        Host.await(() -> app.peekNextStartedActivity() != null);
        return app.peekNextStartedActivity();
    }

    /**
     * The first shown dialog of the type, or null, which the WeChat test polls for.
     */
    private static Dialog dialog(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Records the LoginEvents posted. */
    public static class LoginEvents {
        /**
         * Each event's isLogin, in the order posted.
         */
        final List<Boolean> seen = new ArrayList<>();

        @Subscribe
        public void on(Events.LoginEvent event) {
            seen.add(event.isLogin);
        }
    }

    /** WeChat's app on the device, as the SDK checks it (package and signature). */
    private static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is read from the SDK's own private field, so the package matches whatever
        // value the SDK checks against.
        weChat.signatures = new Signature[]{new Signature((String) get(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), null, "WX_APP_SIGNATURE"))};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Plays WeChat's app: takes the auth request the screen sent and answers it the way WeChat does,
     * with a code, at the app's WXEntryActivity.
     */
    private static void answerFromWeChat(Activity from) {
        // Takes the SDK's auth request off the queue and checks it targets WeChat with the
        // user-info scope.
        Intent request = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        // A new code each call, so each attempt sends a different one.
        resp.code = "code-" + System.nanoTime();
        // The state is echoed from the request, as WeChat does.
        resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an intent to this app; it is taken back off the queue and started through
        // Host, so WXEntryActivity handles it.
        MMessageActV2.send(from, args);
        Intent answer = Shadows.shadowOf(from).getNextStartedActivity();
        Host.start(WXEntryActivity.class, answer);
    }

    /** Plays WeChat's sns API on loopback: a code gives a token, a token gives the user. */
    private static HttpServer playWeChatApi(String unionId) throws Exception {
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/sns/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Pulls one query parameter by regex; for code=abc&state=s, key code gives abc.
            Function<String, String> param = key -> query.replaceAll(".*(^|&)" + key + "=([^&]*).*", "$2");
            // The access_token path answers a token built from the code and an openid built from
            // the unionId; any other path under /sns/ answers the user with that openid and
            // unionId.
            String body = exchange.getRequestURI().getPath().endsWith("access_token")
                    ? "{\"access_token\":\"token-" + param.apply("code") + "\",\"openid\":\"open-" + unionId + "\"}"
                    : "{\"openid\":\"" + param.apply("openid") + "\",\"unionid\":\"" + unionId + "\",\"nickname\":\"石友\",\"headimgurl\":\"\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The byte count is sent as the length, since the nickname takes more bytes in UTF-8
            // than it has characters.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // Once started, WXEntryActivity's static snsApi field is pointed at this server's port, so
        // its token and user lookups come here.
        http.start();
        set(WXEntryActivity.class, null, "snsApi", "http://localhost:" + http.getAddress().getPort() + "/sns/");
        return http;
    }

    /**
     * Reads a field declared on exactly that class, static when target is null; reflection
     * failures become IllegalStateException, so callers need not catch checked exceptions.
     */
    private static Object get(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The setter matching get, under the same rules.
     */
    private static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
