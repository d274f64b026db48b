/*
 * Reads the device's phone contacts, asks the server which of them are registered users, and shows
 * those users as header rows above the remaining contacts, with name and pinyin search over both.
 * A background thread reads and filters the contacts into contactInfos. getInfo then runs on the
 * UI thread and sends every number and name in one request. In the response chain, matched
 * contacts are removed from contactInfos and the signed-in user's own entry is dropped. The
 * adapter is bound to contactInfoBak, which is refilled in place after loading and after each
 * search, while header is rebuilt by generateHeaderView.
 */
package com.rs.yunstone.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.ContactAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.UserFromAddressBook;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.PinYinUtil;
import com.rs.yunstone.util.SystemUtil;
import com.rs.yunstone.view.WrapRecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddressBookFragment extends BaseFragment {
    /**
     * Columns read from each phone row; the index constants below are positions in this array and
     * must stay in step with it.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    private ContactAdapter contactAdapter;

    /**
     * Registered users from the last successful server reply, kept for onSearch; while it is null,
     * onSearch finds no users.
     */
    List<UserFromAddressBook> registerUserList;
    /**
     * Holds the registered-user rows. generateHeaderView appends one row per user and then a
     * section label, and onSearch keeps only the first two children before rebuilding.
     */
    private ViewGroup header;
    WrapRecyclerView recyclerView;
    public static AddressBookFragment newFragment() {
        return new AddressBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_book, null);
    }

    /**
     * Kept contacts in sort order. After the server reply it holds only the contacts not matched
     * to a registered user, and onSearch filters this list.
     */
    ArrayList<ContactInfo> contactInfos = new ArrayList<>();
    /**
     * The list the adapter holds; it is cleared and refilled rather than replaced, so the adapter
     * keeps the same instance.
     */
    ArrayList<ContactInfo> contactInfoBak = new ArrayList<>();
    /**
     * Registered users matching the current search, filled inside onSearch's map and read in its
     * onNext.
     */
    ArrayList<UserFromAddressBook> registerUserListTemp = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contactAdapter = new ContactAdapter(mContext, contactInfoBak);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(contactAdapter);
        header = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_contact_users, null);
        // Dismissed in both getInfo callbacks, so it stays up through the contacts read and the
        // server call.
        showProgressDialog(getString(R.string.loading));
        new Thread() {
            public void run() {
                ContentResolver resolver = mContext.getContentResolver();
                // No selection, so every phone row of every contact comes back; a contact with
                // several numbers gives several rows, each checked on its own.
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                        // Spaces are stripped before the length check: "138 1234 5678" becomes 11
                        // digits and is kept, while "+86 138 1234 5678" becomes 14 characters and
                        // is skipped.
                        phoneNumber = phoneNumber.replace(" ", "");
                        // Only numbers that are exactly 11 characters after the strip, start with
                        // 1 and do not start with 400 get past these checks.
                        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                            continue;
                        }
                        if (phoneNumber.startsWith("400")) {
                            continue;
                        }
                        if (!phoneNumber.startsWith("1")) {
                            continue;
                        }
                        //得到联系人名称
                        String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                        //得到联系人ID
                        Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                        //得到联系人头像ID
                        Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                        //得到联系人头像Bitamp
                        Bitmap contactPhoto = null;

                        //photoid 大于0 表示联系人有头像
                        if (photoid > 0) {
                            // The photo is opened through the contact's URI built from CONTACT_ID;
                            // the photo id only decides whether to try.
                            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                            contactPhoto = BitmapFactory.decodeStream(input);
                        }
                        contactInfos.add(new ContactInfo(contactName, phoneNumber, contactPhoto));
                    }
                    phoneCursor.close();
                }
                // Sorts by first letter only; Collections.sort is stable, so contacts sharing a
                // letter keep the order the query returned.
                Collections.sort(contactInfos);
                // getInfo touches views and starts the request, so it is posted to the UI thread
                // once the list is complete.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInfo(contactInfos);
                    }
                });
            }
        }.start();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    private void getInfo(ArrayList<ContactInfo> contactInfos) {
        // Builds two comma-joined lists in the same order, so the i-th name belongs to the i-th
        // number: two contacts give "p1,p2" and "a,b", with no trailing comma.
        StringBuilder phones = new StringBuilder();
        StringBuilder nicknames = new StringBuilder();
        for (int i = 0; i < contactInfos.size(); i++) {
            phones.append(contactInfos.get(i).contactPhone);
            if (i != contactInfos.size() - 1) phones.append(",");
            nicknames.append(contactInfos.get(i).contactName);
            if (i != contactInfos.size() - 1) nicknames.append(",");
        }

        CallBack<List<UserFromAddressBook>> callBack = new CallBack<List<UserFromAddressBook>>() {
            @Override
            public void _onError(String message) {
                dismissProgressDialog();
                toast(message);
                // On error no header is added and the bound adapter shows the full local list.
                contactInfoBak.clear();
                contactInfoBak.addAll(contactInfos);
                contactAdapter.setData(contactInfoBak);
            }

            @Override
            public void onNext(List<UserFromAddressBook> userInfos) {
                dismissProgressDialog();
                // Saved so onSearch can filter registered users later.
                registerUserList = userInfos;
                generateHeaderView(userInfos);
                // When no unmatched contacts are left, the last header child is removed. That
                // child is the section label generateHeaderView always appends, so no empty
                // section gets a label.
                if (contactInfos.size() == 0) {
                    header.removeViewAt(header.getChildCount() - 1);
                }
                recyclerView.addHeaderView(header);
                contactInfoBak.clear();
                contactInfoBak.addAll(contactInfos);
                contactAdapter.setData(contactInfoBak);
            }
        };
        addRequest(callBack);
        // One request carries every number, the names in matching order and the device IMEI from
        // SystemUtil.
        HttpUtil.getUtil().getService(UserService.class)
                .getUsersFromAddressBook(new SimpleRequest("phones", phones.toString())
                        .addPair("deviceCode", SystemUtil.getIMEI(mContext))
                        .addPair("nicknames", nicknames.toString())
                        .build())
                .flatMap(new Transformer<List<UserFromAddressBook>>())
                .map(new Func1<List<UserFromAddressBook>, List<UserFromAddressBook>>() {
                    @Override
                    public List<UserFromAddressBook> call(List<UserFromAddressBook> userInfos) {
                        // Each returned user is initialised, then the list is sorted by
                        // UserFromAddressBook's own ordering.
                        for (int i = 0; i < userInfos.size(); i++) {
                            userInfos.get(i).init();
                        }
                        Collections.sort(userInfos);
                        return userInfos;
                    }
                })
                .map(new Func1<List<UserFromAddressBook>, List<UserFromAddressBook>>() { // 过滤
                    @Override
                    public List<UserFromAddressBook> call(List<UserFromAddressBook> userInfos) {
                        // Pairs each user with the first contact that has the same number and
                        // copies that contact's name onto the user. The contact is then removed
                        // from contactInfos so it is not also listed below the header. This runs
                        // before observeOn moves to the main thread, and it changes the shared
                        // field.
                        for (int i = 0; i < userInfos.size(); i++) {
                            UserFromAddressBook user = userInfos.get(i);
                            for (int j = 0; j < contactInfos.size(); j++) {
                                ContactInfo contact = contactInfos.get(j);
                                if (contact.contactPhone.equals(user.phoneNumber)) {
                                    user.addressBookName = contact.contactName;
                                    contactInfos.remove(j);
                                    break;
                                }
                            }
                        }
                        // Drops the signed-in user's own entry, first match only, so it does not
                        // appear in the header.
                        User user = UserHelper.get().getUser();
                        for (int i = 0; i < userInfos.size(); i++) {
                            UserFromAddressBook userInfo = userInfos.get(i);
                            if (user.phone.equals(userInfo.phoneNumber)) {
                                userInfos.remove(i);
                                break;
                            }
                        }
                        return userInfos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void generateHeaderView(List<UserFromAddressBook> userInfos) {
        // Adds one row per user in list order. The status string picks the label and action, and a
        // status none of the checks below name leaves tvStatus as inflated.
        for (int i = 0; i < userInfos.size(); i++) {
            final UserFromAddressBook userFromAddressBook = userInfos.get(i);
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_user, null);
            ImageView ivUserHead;
            ivUserHead = headerView.findViewById(R.id.ivUserHead);
            // Tapping the avatar opens the user's info page in a web view, keyed by userId.
            ivUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewHelper.newWeb(mContext, PathUtil.getHtmlUrl(URLConstants.MY_LOOK_INFO + "?id=" + userFromAddressBook.userId));
                }
            });
            TextView tvName, tvAddressBookName, tvStatus;
            tvName = headerView.findViewById(R.id.tvName);
            tvAddressBookName = headerView.findViewById(R.id.tvAddressBookName);
            tvStatus = headerView.findViewById(R.id.tvStatus);

            tvName.setText(String.format(getString(R.string.mall_nickname), userFromAddressBook.userName));
            tvAddressBookName.setText(userFromAddressBook.addressBookName);
            ImageLoaderUtil.load(this, userFromAddressBook.userHead, R.drawable.ic_hp, ivUserHead);
            if ("HasInviteCompany".equals(userFromAddressBook.status)) { // 邀请
                tvStatus.setText(R.string.wait_for_confirm);
                tvStatus.setTextColor(Color.parseColor("#333333"));
            }
            if ("IsColleague".equals(userFromAddressBook.status)) { // 同事
                tvStatus.setText(R.string.add_already);
                // Padding is built from 2dp steps: 12dp left and right, 8dp top and bottom.
                int dp2px = DensityUtils.dp2px(mContext, 2);
                tvStatus.setTextColor(Color.parseColor("#999999"));
                tvStatus.setPadding(dp2px * 6, dp2px * 4, dp2px * 6, dp2px * 4);
                tvStatus.setBackgroundResource(R.drawable.gray_stroke);
            }
            if ("IsNormalUser".equals(userFromAddressBook.status) || "IsOtherCompany".equals(userFromAddressBook.status)) { // 添加
                tvStatus.setText(R.string.add);
                tvStatus.setTextColor(Color.parseColor("#f20000"));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_red_add);
                int dp2px = DensityUtils.dp2px(mContext, 2);
                tvStatus.setPadding(dp2px * 6, dp2px * 4, dp2px * 6, dp2px * 4);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvStatus.setCompoundDrawablePadding(dp2px);
                tvStatus.setCompoundDrawables(drawable, null, null, null);
                tvStatus.setBackgroundResource(R.drawable.red_stroke2);
                // Picking a user to add ends the screen, returning the user to the caller as the
                // "data" extra with RESULT_OK.
                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent();
                        intent.putExtra("data", userFromAddressBook);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            }
            header.addView(headerView);
        }

        // With no users the header's tvLsLabel is hidden.
        if (userInfos.size() == 0) {
            header.findViewById(R.id.tvLsLabel).setVisibility(View.GONE);
        }

        // Always appended last; onNext and onSearch rely on that when they remove the last child
        // because no contacts remain.
        View labelView2 = LayoutInflater.from(mContext).inflate(R.layout.item_contact_user_label2, null);
        header.addView(labelView2);
    }

    /**
     * Filters the unmatched contacts and the registered users by the lowercased query off the main
     * thread, then rebuilds header and list on the main thread.
     */
    public void onSearch(final String filterStr) {

        CallBack<ArrayList<ContactInfo>> callBack = new CallBack<ArrayList<ContactInfo>>() {
            // Errors are ignored, so the list and header stay as they were.
            @Override
            public void _onError(String message) {

            }

            @Override
            public void onNext(ArrayList<ContactInfo> contacts) {
                // If no users match, the header is removed from the adapter. Otherwise everything
                // after the first two children is dropped and rebuilt from the filtered users, and
                // the trailing label is removed when no contacts match.
                if (registerUserListTemp.size() == 0) {
                    recyclerView.getAdapter().removeHeader(header);
                } else {
                    header.removeViews(2, header.getChildCount() - 2);
                    generateHeaderView(registerUserListTemp);
                    if (contacts.size() == 0) {
                        header.removeViewAt(header.getChildCount() - 1);
                    }
                    recyclerView.addHeaderView(header);
                }
                contactInfoBak.clear();
                contactInfoBak.addAll(contacts);
                contactAdapter.setData(contactInfoBak);
            }
        };

        // Observable.just takes the contactInfos list as it is at call time; the map's local list
        // of the same name shadows it and holds only the hits.
        Observable.just(contactInfos)
                .map(new Func1<ArrayList<ContactInfo>, ArrayList<ContactInfo>>() {
                    @Override
                    public ArrayList<ContactInfo> call(ArrayList<ContactInfo> contacts) {
                        ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
                        int size = contacts.size();
                        for (int i = 0; i < size; i++) {
                            ContactInfo contact = contacts.get(i);
                            if (contact.match(filterStr.toLowerCase())) {
                                contactInfos.add(contact);
                            }
                        }

                        // Refilled here as a side effect and read in onNext after the switch to
                        // the main thread.
                        registerUserListTemp.clear();
                        for (int i = 0; registerUserList != null && i < registerUserList.size(); i++) {
                            UserFromAddressBook user = registerUserList.get(i);
                            if (user.match(filterStr.toLowerCase())) {
                                registerUserListTemp.add(registerUserList.get(i));
                            }
                        }
                        return contactInfos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * A phone contact with its pinyin forms, built once in the constructor for sorting and search.
     */
    public static class ContactInfo implements Comparable<ContactInfo> {
        public Bitmap contactHead;
        public String contactName;
        public String contactPhone;
        /**
         * Sort key: the first character of the full spelling, or of the name itself when there is
         * no spelling.
         */
        private char firstLetter;

        /**
         * Comma-separated alternatives from PinYinUtil: spyList from converterToFirstSpell, pyList
         * from converterToSpell. Each stays null when its converter returns an empty string.
         */
        private List<String> spyList;
        private List<String> pyList;

        public ContactInfo(String contactName, String contactPhone, Bitmap contactHead) {
            this.contactName = contactName;
            this.contactPhone = contactPhone;
            this.contactHead = contactHead;

            {
                String spellName = PinYinUtil.converterToSpell(contactName);
                if (!TextUtils.isEmpty(spellName)) {
                    String[] split = spellName.split(",");
                    pyList = Arrays.asList(split);
                    firstLetter = spellName.substring(0, 1).toCharArray()[0];
                }
            }

            {
                String namePy = PinYinUtil.converterToFirstSpell(contactName);
                if (!TextUtils.isEmpty(namePy)) {
                    String[] split = namePy.split(",");
                    spyList = Arrays.asList(split);
                }
            }

            // A zero firstLetter means no spelling was produced, so the name's own first character
            // is used.
            if (firstLetter == 0) {
                String namePy = this.contactName.substring(0, 1);
                firstLetter = namePy.toCharArray()[0];
            }
        }

        @Override
        public int compareTo(ContactInfo contactInfo) {
            // Compares by the firstLetter char code only: 'c' against 'd' gives -1, and two names
            // with the same key compare equal.
            if (firstLetter > contactInfo.firstLetter) {
                return 1;
            } else if (firstLetter < contactInfo.firstLetter) {
                return -1;
            }
            return 0;
        }

        /**
         * True when the query is a substring of any full spelling, any initials form or the name.
         * The checks run in that order and stop at the first hit.
         */
        public boolean match(String filterStr) {
            for (String py : pyList) {
                if (py.contains(filterStr)) {
                    return true;
                }
            }

            for (String py : spyList) {
                if (py.contains(filterStr)) {
                    return true;
                }
            }
            if (this.contactName.contains(filterStr)) {
                return true;
            }
            return false;
        }
    }

}
