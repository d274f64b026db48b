/*
 * Holds a phone book contact who has an account, and makes the contact sortable and searchable by
 * spelling. init must run before sorting or matching. It fills firstLetter for compareTo and the
 * two spelling lists that match scans besides the names and phone number. Parceling keeps
 * firstLetter but drops both spelling lists.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rs.yunstone.util.PinYinUtil;

import java.util.Arrays;
import java.util.List;

/**
 * A phone book contact who has an account. status tells how they relate to the user's company
 * (HasInviteCompany, IsColleague, IsNormalUser, IsOtherCompany). init fills the sort letter and the
 * spellings that match searches.
 */
public class UserFromAddressBook implements Parcelable, Comparable<UserFromAddressBook> {
    public String userId;
    public String userName;
    public String userHead;
    public String phoneNumber;
    public String status;
    /**
     * Name in the phone book, set on this side.
     */
    public String addressBookName;
    public char firstLetter;
    /**
     * Transient and not parceled, so after a Parcel round trip they are null until init runs
     * again.
     */
    transient List<String> pyList;
    transient List<String> spyList;

    /**
     * The name used is userName, then phoneNumber when userName is empty, then "" when both are
     * missing.
     */
    public void init() {
        String name = TextUtils.isEmpty(userName) ? (phoneNumber == null ? "" : phoneNumber) : userName;
        String spell = PinYinUtil.converterToSpell(name);
        // The spelling is split on commas into pieces; an empty spelling leaves the list null
        // rather than empty.
        pyList = TextUtils.isEmpty(spell) ? null : Arrays.asList(spell.split(","));
        String firstSpell = PinYinUtil.converterToFirstSpell(name);
        spyList = TextUtils.isEmpty(firstSpell) ? null : Arrays.asList(firstSpell.split(","));
        // The sort key is the first character of the spelling, else of the name itself, else char
        // 0. For example, an empty userName and a null phoneNumber give name "" and firstLetter 0.
        firstLetter = !TextUtils.isEmpty(spell) ? spell.charAt(0) : (name.length() > 0 ? name.charAt(0) : 0);
    }

    @Override
    public int compareTo(UserFromAddressBook other) {
        // Compares only firstLetter, so 'a' sorts before 'b' and two contacts under the same
        // letter compare equal.
        return Character.compare(firstLetter, other.firstLetter);
    }

    /**
     * True if the (lower-case) filter is in a spelling, the names or the phone number.
     */
    public boolean match(String filterStr) {
        // contains is case sensitive, so a mixed-case filter can miss. An empty filter matches as
        // soon as any spelling piece or name field exists.
        if (pyList != null) {
            for (String py : pyList) {
                if (py.contains(filterStr)) return true;
            }
        }
        if (spyList != null) {
            for (String py : spyList) {
                if (py.contains(filterStr)) return true;
            }
        }
        // Fallback to plain substring checks; null fields are skipped.
        return (userName != null && userName.contains(filterStr))
                || (addressBookName != null && addressBookName.contains(filterStr))
                || (phoneNumber != null && phoneNumber.contains(filterStr));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userHead);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.status);
        dest.writeString(this.addressBookName);
        // Written as an int and cast back to char on reading.
        dest.writeInt(this.firstLetter);
    }

    public UserFromAddressBook() {
    }

    protected UserFromAddressBook(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userHead = in.readString();
        this.phoneNumber = in.readString();
        this.status = in.readString();
        this.addressBookName = in.readString();
        // Matches writeInt above. pyList and spyList are not restored here.
        this.firstLetter = (char) in.readInt();
    }

    public static final Creator<UserFromAddressBook> CREATOR = new Creator<UserFromAddressBook>() {
        @Override
        public UserFromAddressBook createFromParcel(Parcel source) {
            return new UserFromAddressBook(source);
        }

        @Override
        public UserFromAddressBook[] newArray(int size) {
            return new UserFromAddressBook[size];
        }
    };
}
