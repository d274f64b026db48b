/*
 * Walks the personal centre, the profile editors, the WeChat binding and the company screens
 * against the stub server, using the ProfileSteps helpers to log in, open screens and read their
 * text. Server-side state such as collections, orders, a shop or company membership is set through
 * server.profiles before login or before a pull-down. Each check then waits for the screen to show
 * it. The centre fragment is looked up again through centre(home) inside every wait, because the
 * first test sees it change from NewFifthFragment to NewFifthIndentityFragment after a shop is
 * opened.
 */
package com.rs.yunstone.jobs;

import static com.rs.yunstone.jobs.ProfileSteps.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.*;
import com.rs.yunstone.controller.login.CorporateInformationActivity;
import com.rs.yunstone.controller.login.WithdrawnActivity;
import com.rs.yunstone.fragment.NewFifthFragment;
import com.rs.yunstone.fragment.NewFifthIndentityFragment;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PlatformInfo;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.wxapi.AuthUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Accounts;
import stubserver.BackOffice;
import stubserver.StubServer;

/** The personal centre, the profile and the enterprise screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void personalCentreShowsTheUserAndOpensItsScreens() throws Exception {
        StubServer server = Host.server();
        Accounts.Account me = server.accounts.register("13900000101", "x");
        BackOffice.set(me, "ACCOUNT_TYPE", "Wholesale");
        // These two collections are what make tvStoreCount read "2" below.
        server.profiles.collect(me, "芝麻白", "120元/㎡");
        server.profiles.collect(me, "雪花白", "300元/㎡");
        NewHomeActivity home = login("13900000101");
        Host.await(() -> centre(home) instanceof NewFifthFragment && "2".equals(text(centre(home), R.id.tvStoreCount)));
        // With no nickname saved, the nickname field shows the login phone.
        assertEquals("13900000101", text(centre(home), R.id.tvUserNick));
        // of the orders the account starts with, two purchases wait to be received; the member services
        Host.await(() -> "2".equals(count(centre(home), "待收货")) && withText(centre(home), "权益福利") != null);

        // opened(fragment, id) yields the intent a click on that view starts. The collections page
        // is reached as a web window through its window_params extra.
        WindowParams web = opened(centre(home), R.id.llStoreGoods).getParcelableExtra("window_params");
        assertEquals("/Content/AppRes/html/collections.html", web.webUrl);
        // getShortClassName returns names relative to the app package, hence the leading dot.
        assertEquals(".controller.SettingActivity", opened(centre(home), R.id.btn_title_left).getComponent().getShortClassName());
        assertEquals(".controller.MessageCenterActivity", opened(centre(home), R.id.btn_title_right).getComponent().getShortClassName());
        assertEquals(".controller.PersonalSettingActivity", opened(centre(home), R.id.llPer).getComponent().getShortClassName());
        // The open-shop button adds a WindowParamsWebFragment to home's fragment manager instead
        // of starting an activity. The fragment is found by its webUrl ending in openShop.html,
        // and get() throws if there is none, which fails the test.
        Host.tap(centre(home).getView().findViewById(R.id.ivOpenShop));
        WindowParamsWebFragment openShop = (WindowParamsWebFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WindowParamsWebFragment && ((WindowParamsWebFragment) f).getWindowParams().webUrl.endsWith("openShop.html"))
                .findFirst().get();
        // the page closes its window
        openShop.finish();

        // the user opens a shop: pulling the page down re-reads the user and a shop owner's page shows
        server.profiles.openShop(me, 2);
        // The shop of level 2 shows as 2级商铺, and the purchase added here raises the awaited 待收货
        // count from 2 to 3.
        server.profiles.order(me, false, 2);
        pull(centre(home), R.id.swipeLayout);
        Host.await(() -> centre(home) instanceof NewFifthIndentityFragment && "2级商铺".equals(text(centre(home), R.id.tvJoinName)));
        Host.await(() -> "3".equals(count(centre(home), "待收货")) && withText(centre(home), "权益福利") != null);
    }

    @Test
    public void profileSavesNicknameSexAndAvatar() throws Exception {
        StubServer server = Host.server();
        NewHomeActivity home = login("13900000102");
        Host.tap(centre(home).getView().findViewById(R.id.llPer));
        PersonalSettingActivity profile = Host.next(home);

        TextEditActivity name = open(profile, R.id.llModifyName);
        // A blank or whitespace-only nickname is refused with the toast 请输入昵称, and the editor
        // stays open for the second attempt.
        Host.type(name.findViewById(R.id.etContent), "  ");
        Host.tap(name.findViewById(R.id.btn_title_right));
        assertEquals("请输入昵称", toast());
        Host.type(name.findViewById(R.id.etContent), "石头记");
        Host.tap(name.findViewById(R.id.btn_title_right));
        // Host.returnResult hands the editor's result back to the profile screen, which then shows
        // the new name.
        Host.returnResult(name, profile);
        Host.await(() -> "石头记".equals(text(profile, R.id.tvUserName)));

        SexEditActivity sex = open(profile, R.id.llModifySex);
        Host.tap(sex.findViewById(R.id.tvFemale));
        Host.returnResult(sex, profile);
        Host.await(() -> "女".equals(text(profile, R.id.tvSex)));

        ImageInfoActivity image = open(profile, R.id.llImage);
        Host.tap(image.findViewById(R.id.tvEdit));
        // The chosen photo is uploaded, and the user's photo URL is awaited until it points under
        // the server's files/ path.
        pickPhoto(image);
        Host.await(() -> UserHelper.get().getUser().userPhoto.startsWith(server.baseUrl() + "files/"));

        // what was saved is what the server gives back when the centre is pulled down
        String photo = UserHelper.get().getUser().userPhoto;
        // Blanking the cached name means the awaited nickname can only come from the server's copy
        // that the pull-down reads back.
        UserHelper.get().getUser().userName = "";
        pull(centre(home), R.id.swipeLayout);
        Host.await(() -> "石头记".equals(text(centre(home), R.id.tvUserNick)));
        assertEquals("女", UserHelper.get().getUser().sex);
        assertEquals(photo, UserHelper.get().getUser().userPhoto);
    }

    @Test
    public void weChatIsBoundAndUnbound() throws Exception {
        NewHomeActivity home = login("13900000103");
        Host.tap(centre(home).getView().findViewById(R.id.llPer));
        PersonalSettingActivity profile = Host.next(home);
        assertEquals("未绑定", text(profile, R.id.tvWxName));
        Host.tap(profile.findViewById(R.id.llWxBind));
        // With no WeChat app on the test device, tapping the bind row only shows this toast.
        assertEquals("您还没有安装微信", toast());

        // WeChat's authorisation, as WXEntryActivity hands it on
        Events.WeChatEvent event = new Events.WeChatEvent();
        event.wxUser = new AuthUserInfo();
        event.wxUser.openid = "o-103";
        event.wxUser.unionid = "u-103";
        // The event carries openid and unionid. Posting it on the default bus leads to the bind
        // that tvWxName is awaited for.
        EventBus.getDefault().post(event);
        Host.await(() -> "已绑定".equals(text(profile, R.id.tvWxName)));
        // the stored copy, which a later start reads, says so too
        assertTrue(((String) SPUtils.get(profile, "CurrentUser", "")).contains("\"WxBind\":true"));

        // While bound, the same row asks for confirmation, and dialogSure accepts it to unbind.
        Host.tap(profile.findViewById(R.id.llWxBind));
        dialogSure();
        Host.await(() -> "未绑定".equals(text(profile, R.id.tvWxName)));
        assertTrue(((String) SPUtils.get(profile, "CurrentUser", "")).contains("\"WxBind\":false"));
    }

    @Test
    public void adminEditsTheCompanyAndAMemberLeavesIt() throws Exception {
        StubServer server = Host.server();
        // Both location permissions are granted on the application before the company screen is
        // opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Account 104 joins company C104 with true and 105 with false, the admin and the member of
        // this test's title.
        server.profiles.joinCompany(server.accounts.register("13900000104", "x"), "C104", "水头石材", true);
        server.profiles.joinCompany(server.accounts.register("13900000105", "x"), "C104", "水头石材", false);
        NewHomeActivity home = login("13900000104");
        Host.tap(centre(home).getView().findViewById(R.id.llPer));
        PersonalSettingActivity profile = Host.next(home);
        // the row is hidden for every user; its click still opens the company
        CorporateInformationActivity company = open(profile, R.id.llModifyOffice);
        Host.await(() -> "水头石材".equals(text(company, R.id.etCompanyName)));

        Host.tap(company.findViewById(R.id.ivImage));
        pickPhoto(company);
        Host.tap(company.findViewById(R.id.llChooseArea));
        // The area picks at indices 0, 1 and 1 read back as 福建省泉州市南安市.
        chooseArea(company, 0, 1, 1);
        assertEquals("福建省泉州市南安市", text(company, R.id.tvArea));
        Host.tap(company.findViewById(R.id.ivAddress));
        // answer delivers the PoiItem under LOCATION as the address result. The company address
        // later reads its title and snippet joined by &&, 水头石材城&&南安市水头镇.
        answer(company, new Intent().putExtra("LOCATION",
                new PoiItem("p1", new LatLonPoint(24.71, 118.37), "水头石材城", "南安市水头镇")));
        Host.type(company.findViewById(R.id.etCompanyName), "水头石材集团");
        Host.tap(company.findViewById(R.id.llSave));
        // Saving finishes the company screen. Only then is its result returned, and the profile's
        // office name updates to the new company name.
        Host.await(company::isFinishing);
        Host.returnResult(company, profile);
        assertEquals("水头石材集团", text(profile, R.id.tvOfficeName));

        CorporateInformationActivity again = open(profile, R.id.llModifyOffice);
        Host.await(() -> "水头石材集团".equals(text(again, R.id.etCompanyName)));
        assertEquals("福建省泉州市南安市", text(again, R.id.tvArea));
        assertEquals("水头石材城&&南安市水头镇", text(again, R.id.tvCompanyAddress));
        // field reads the activity's private data by reflection, to check that the uploaded logo
        // was stored with a files/ URL.
        assertTrue(((PlatformInfo) field(again, "data")).orgLogo.startsWith(server.baseUrl() + "files/"));

        // a member sees the company read-only and leaves it
        NewHomeActivity home2 = login("13900000105");
        Host.tap(centre(home2).getView().findViewById(R.id.llPer));
        CorporateInformationActivity member = open(Host.next(home2), R.id.llModifyOffice);
        Host.await(() -> "水头石材集团".equals(text(member, R.id.etCompanyName)));
        // The admin's phone is shown masked as 139****0104. Spaces are stripped before comparing.
        assertEquals("139****0104", text(member, R.id.etContactNumber).replace(" ", ""));
        Host.tap(member.findViewById(R.id.llExiCompany));
        dialogSure();
        // Leaving finishes the company screen and starts WithdrawnActivity from it. The cached
        // user's officeCode then becomes null.
        Host.await(member::isFinishing);
        WithdrawnActivity withdrawn = Host.next(member);
        assertEquals("已退出企业", text(withdrawn, R.id.tvResult));
        Host.await(() -> UserHelper.get().getUser().officeCode == null);
    }
}
