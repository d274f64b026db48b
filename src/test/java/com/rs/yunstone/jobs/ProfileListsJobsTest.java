/*
 * Exercises the business card, the shipping address list, the contacts book and the collections
 * screen for a logged-in user against the stub server, reaching each from the centre or a profile
 * row through the ProfileSteps helpers. Checks read rendered text, started intents and their
 * parcelable extras, and in one case decode the card's QR bitmap with ZXing. The ContentProvider
 * declared here answers the contacts authority with five fixed rows. The contacts test registers
 * it before login and matches them against registered accounts.
 */
package com.rs.yunstone.jobs;

import static com.rs.yunstone.jobs.ProfileSteps.*;
import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.*;
import android.widget.ImageView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rs.yunstone.Host;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.*;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.webkit.JsInteration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Accounts;
import stubserver.StubServer;

/** The business card, the shipping addresses, the contacts book and the collections. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsJobsTest {

    @Test
    public void businessCardIsDraftedEditedPreviewedSavedAndShared() throws Exception {
        StubServer server = Host.server();
        // Joining C201 as a non-admin gives the card its company name, and C201 reappears in the
        // store link.
        server.profiles.joinCompany(server.accounts.register("13900000201", "x"), "C201", "云浮石材", false);
        NewHomeActivity home = login("13900000201");
        int id = UserHelper.get().getUser().id;
        Host.tap(centre(home).getView().findViewById(R.id.llPer));
        PersonalSettingActivity profile = Host.next(home);
        BusinessCardActivity card = open(profile, R.id.llMyBusinessCard);
        Host.await(() -> "云浮石材".equals(text(card, R.id.tvCompany)));
        // With no card name saved, the card shows the login phone as the name.
        assertEquals("13900000201", text(card, R.id.tvCardName));
        ShareInfo share = opened(card, R.id.btn_title_right).getParcelableExtra("DATA");
        // The shared link ends with the user's own id, the same text the QR code is checked for
        // below.
        assertTrue(share.contentUrl.endsWith("mylookinfo.html?id=" + id));
        WindowParams store = opened(card, R.id.tvLabel3).getParcelableExtra("window_params");
        assertEquals("/Content/AppRes/html/store.html#C201", store.webUrl);

        BusinessCardEditActivity edit = open(card, R.id.ivEdit);
        Host.type(edit.findViewById(R.id.tvCardName), "王经理");
        // "1390000020" has 10 digits, so saving is refused with 请输入11位手机号码. The 11-digit number
        // typed next is accepted.
        Host.type(edit.findViewById(R.id.tvCardPhone), "1390000020");
        Host.tap(edit.findViewById(R.id.btn_title_right));
        assertEquals("请输入11位手机号码", toast());
        Host.type(edit.findViewById(R.id.tvCardPhone), "13900000299");
        Host.tap(edit.findViewById(R.id.llImage));
        pickPhoto(edit);
        // submitImageUrl is read by reflection from the editor and set once the picked image has
        // been uploaded.
        Host.await(() -> ((String) field(edit, "submitImageUrl")).startsWith(server.baseUrl() + "files/"));
        // The preview shows the unsaved values from the editor and hides the edit button.
        BusinessCardActivity preview = open(edit, R.id.btn_title_right_second);
        assertEquals("王经理", text(preview, R.id.tvCardName));
        assertEquals(View.GONE, preview.findViewById(R.id.ivEdit).getVisibility());

        // saved: the card screen below reads it again
        Host.tap(edit.findViewById(R.id.btn_title_right));
        // Saving makes the card screen below show the new name and phone, and the cached user's
        // photo becomes the uploaded card image.
        Host.await(() -> "王经理".equals(text(card, R.id.tvCardName)));
        assertEquals("13900000299", text(card, R.id.tvPhone));
        assertEquals(field(edit, "submitImageUrl"), UserHelper.get().getUser().userPhoto);

        CardQrCodeActivity qr = open(profile, R.id.llFeedback);
        // The code bitmap is read as a w by w square using its width alone. Its ARGB pixels feed
        // RGBLuminanceSource, and decode throws if no code is found, failing the test.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        int w = code.getWidth();
        int[] pixels = new int[w * w];
        code.getPixels(pixels, 0, w, 0, 0, w, w);
        assertTrue(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, w, pixels))))
                .getText().endsWith("mylookinfo.html?id=" + id));
    }

    @Test
    public void addressesAreAddedCheckedMadeDefaultEditedAndDeleted() throws Exception {
        NewHomeActivity home = login("13900000202");
        Host.tap(centre(home).getView().findViewById(R.id.btn_title_left));
        AddressManagerActivity list = open(Host.next(home), R.id.tvAddress);
        // The empty view shows while the account has no address.
        Host.await(() -> list.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);

        AddressInfoActivity add = open(list, R.id.btn_title_right);
        // Each save with a required field missing shows one toast, in the order receiver, phone,
        // area.
        Host.tap(add.findViewById(R.id.tvSave));
        assertEquals("请输入收货人姓名", toast());
        Host.type(add.findViewById(R.id.etReceiver), "陈石");
        Host.tap(add.findViewById(R.id.tvSave));
        assertEquals("请输入手机号", toast());
        Host.type(add.findViewById(R.id.etPhoneNumber), "13900000202");
        Host.tap(add.findViewById(R.id.tvSave));
        assertEquals("请选择所在地区", toast());
        Host.tap(add.findViewById(R.id.tvArea));
        // Area picks 0, 0, 0 give 福建省,厦门市,思明区, which the edit screen reads back below.
        chooseArea(add, 0, 0, 0);
        Host.type(add.findViewById(R.id.etAddressDetail), "软件园二期");
        Host.tap(add.findViewById(R.id.tvSave));
        Host.await(() -> list.findViewById(R.id.llEmpty).getVisibility() == View.GONE);

        AddressInfoActivity second = open(list, R.id.btn_title_right);
        Host.type(second.findViewById(R.id.etReceiver), "林岩");
        Host.type(second.findViewById(R.id.etPhoneNumber), "13800000202");
        Host.tap(second.findViewById(R.id.tvArea));
        // Picks 2, 0, 1 give the 北京北京市朝阳区 seen in the row text.
        chooseArea(second, 2, 0, 1);
        Host.type(second.findViewById(R.id.etAddressDetail), "建国路1号");
        // Ticking cbDefault makes this new address the default, and the list then shows it first
        // with its tvDefault selected.
        Host.tap(second.findViewById(R.id.cbDefault));
        Host.tap(second.findViewById(R.id.tvSave));
        Host.await(() -> "收货人：林岩".equals(text(row(list, R.id.swipe_target, 0), R.id.tvReceiver))
                && row(list, R.id.swipe_target, 0).findViewById(R.id.tvDefault).isSelected());
        assertEquals("收货地址：北京北京市朝阳区建国路1号", text(row(list, R.id.swipe_target, 0), R.id.tvAddress));

        // the first one becomes the default, then the former default (its version moved on) is deleted
        Host.tap(row(list, R.id.swipe_target, 1).findViewById(R.id.tvDefault));
        Host.await(() -> "设置成功".equals(toast()));
        assertTrue(row(list, R.id.swipe_target, 1).findViewById(R.id.tvDefault).isSelected());
        Host.tap(row(list, R.id.swipe_target, 0).findViewById(R.id.tvDelete));
        dialogSure();
        Host.await(() -> "删除成功".equals(toast()));
        // set the default again on the default one: its edit below is taken
        Host.tap(row(list, R.id.swipe_target, 0).findViewById(R.id.tvDefault));
        Host.await(() -> "设置成功".equals(toast()));

        Host.tap(row(list, R.id.swipe_target, 0).findViewById(R.id.tvEdit));
        AddressInfoActivity edit = Host.next(list);
        assertEquals("福建省,厦门市,思明区", text(edit, R.id.tvArea));
        Host.type(edit.findViewById(R.id.etAddressDetail), "软件园三期");
        Host.tap(edit.findViewById(R.id.tvSave));
        // The row text joins the area without commas and appends the new detail.
        Host.await(() -> "收货地址：福建省厦门市思明区软件园三期".equals(text(row(list, R.id.swipe_target, 0), R.id.tvAddress)));
    }

    /** The device's phone book, as the contacts provider answers AddressBookFragment. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王石", "13900000204", 0L, 1L});
            cursor.addRow(new Object[]{"李四", "138 0000 0203", 0L, 2L});
            cursor.addRow(new Object[]{"客服", "4001234567", 0L, 3L});
            cursor.addRow(new Object[]{"我", "13900000203", 0L, 4L});
            cursor.addRow(new Object[]{"周敏", "13700000203", 0L, 5L});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded. Insert, delete and update change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactsBookMatchesThePhoneBookWithAccounts() throws Exception {
        // This account's phone matches 王石's number in the phone book, which links that contact to
        // a user.
        Accounts.Account friend = Host.server().accounts.register("13900000204", "x");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        NewHomeActivity home = login("13900000203");
        // a page asks for a user from the phone book; the notice asks for the permissions
        new JsInteration(home, null, null, null).openAddressBook();
        Host.await(() -> true);
        AddressBookActivity book = Host.next(home);
        Host.tap(((ViewGroup) book.findViewById(R.id.flContent)).getChildAt(0));
        // Refusing the asked permission shows 请打开通讯录权限. A second tap asks again, and granting it
        // loads the list.
        answerAsked(book, false);
        assertEquals("请打开通讯录权限", toast());
        Host.tap(((ViewGroup) book.findViewById(R.id.flContent)).getChildAt(0));
        answerAsked(book, true);
        // 李四's number, written with spaces, still appears. 客服 with 4001234567 and 我 with the
        // user's own number 13900000203 do not.
        Host.await(() -> withText(book, "王石") != null && withText(book, "李四") != null);
        assertNull(withText(book, "客服"));
        assertNull(withText(book, "我"));

        // A contact with an account shows 商城昵称 and its phone, and its head opens that user's page
        // by id.
        View user = withText(book, "商城昵称：13900000204");
        WindowParams page = opened(near(user, R.id.ivUserHead), R.id.ivUserHead).getParcelableExtra("window_params");
        assertTrue(page.webUrl.endsWith("mylookinfo.html?id=" + friend.id));
        // 李四 has no account and gets a message button. Its number "138 0000 0203" is sent as
        // smsto:13800000203 with the spaces dropped.
        Intent sms = opened(near(withText(book, "李四"), R.id.vBtn), R.id.vBtn);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000203", sms.getDataString());
        // the search finds a contact by the full spelling of the name and by its initials
        for (String key : new String[]{"zhoumin", "zm"}) {
            Host.type(book.findViewById(R.id.et_title), key);
            Host.await(() -> withText(book, "周敏") != null && withText(book, "李四") == null);
        }
    }

    @Test
    public void aCollectionIsSentToTheChat() throws Exception {
        StubServer server = Host.server();
        Accounts.Account me = server.accounts.register("13900000205", "x");
        Accounts.Account seller = server.accounts.register("13900000206", "x");
        server.profiles.collect(me, "芝麻灰", "90元/㎡");
        NewHomeActivity home = login("13900000205");
        // The chat is opened with the seller's id as a string and "APP".
        home.openChatWindow(String.valueOf(seller.id), "APP");
        ChatActivity chat = Host.next(home);
        CollectionsActivity collections = open(chat, R.id.ivSendCollection);
        Host.await(() -> withText(collections, "芝麻灰") != null);
        Host.tap(row(collections, R.id.recyclerView, 0));
        dialogSure();
        // After the confirmation the collections screen is finishing at once, with no wait. The
        // chat then shows the collection's name.
        assertTrue(collections.isFinishing());
        Host.await(() -> withText(chat, "芝麻灰") != null);
    }
}
