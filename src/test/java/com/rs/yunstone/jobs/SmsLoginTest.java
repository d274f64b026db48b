/*
 * Types the number, passes the image captcha so the stub server issues a code, reads that code
 * back from the server's accounts, and sets a password on the screen a new account gets. After
 * login it compares the stored user with the server's account, checks that only the home screen
 * stays open, and that a SocketService start was requested. It then runs that service itself and
 * waits until the stub chat server sees the user online.
 */
package com.rs.yunstone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.login.SetPwdActivity;
import com.rs.yunstone.controller.login.imagecode.ImageVerifyActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.message.SocketService;
import com.rs.yunstone.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import stubserver.StubServer;

/** A new user logs in with an SMS code from the personal centre, and the chat socket logs in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void newUserLogsInWithSmsCodeAndTheSocketLogsIn() {
        StubServer server = Host.server();
        String phone = "13800000007";
        NewHomeActivity home = Host.startHome();
        // the personal centre's tab asks a visitor to log in
        Host.tap(home.findViewById(R.id.tvTabMine));
        LoginActivity login = Host.next(home);

        Host.type(login.findViewById(R.id.etAccount), phone);
        Host.tap(login.findViewById(R.id.tvGetVerification));
        ImageVerifyActivity captcha = Host.next(login);
        // The code request goes out only after the captcha's result is returned to the login
        // screen, so the wait below follows returnResult.
        Host.solveCaptcha(captcha.findViewById(R.id.imageVerifyView));
        Host.returnResult(captcha, login);
        Host.await(() -> server.accounts.lastCode(phone) != null);

        // The code the stub server recorded for the phone is the one the person would read in the
        // SMS.
        Host.type(login.findViewById(R.id.etVerification), server.accounts.lastCode(phone));
        Host.tap(login.findViewById(R.id.tvLogin));
        // The login answer arrives asynchronously, so this waits until the login screen has
        // started its next screen.
        Host.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        // a new account has no password yet: the app asks for one
        SetPwdActivity setPwd = Host.next(login);
        Host.type(setPwd.findViewById(R.id.et_pwd_set_pwd), "stone123");
        Host.type(setPwd.findViewById(R.id.et_pwd_agian_set_pwd), "stone123");
        Host.tap(setPwd.findViewById(R.id.bt_set_pwd));
        Host.await(() -> UserHelper.get().getUser() != null);

        User user = UserHelper.get().getUser();
        assertEquals(phone, user.phone);
        // Matching the id against the server's account for the phone shows the stored user came
        // from the server's answer.
        assertEquals(server.accounts.byPhone(phone).id, user.id);
        // the login returns to the one home screen and closes the login screens over it
        assertSame(home, Host.next(setPwd));
        assertEquals(List.of(home), Host.openScreens());

        Application app = RuntimeEnvironment.getApplication();
        Intent socket = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(socket);
        assertEquals(SocketService.class.getName(), socket.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from that intent and
        // calls create, then startCommand with flags 0 and startId 1.
        Robolectric.buildService(SocketService.class, socket).create().startCommand(0, 1);
        Host.await(() -> server.chat().isOnline(user.id));
        assertTrue(server.chat().isOnline(user.id));
    }
}
