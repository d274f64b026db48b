/*
 * Holds one title bar item's settings as plain strings, plus an optional list of pop-up menu rows,
 * and flattens it into an Android Parcel so WindowParams can carry it inside its title bar data.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The nested PopItem follows the same pattern for its
 * three strings.
 */
package com.rs.yunstone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One title bar item. composeType picks the layout (1-4 plain items, 5 back, 6 reload, 7 message
 * centre, 8 pop-up menu); jsCallback is the page function a click calls. For the background item
 * only bgColor and imageNormalUrl count.
 */
public class ViewItem implements Parcelable {
    public String composeType;
    public String text;
    public String hint;
    public String jsCallback;
    public String iconName;
    public String imageNormalUrl;
    public String imageCheckedUrl;
    public String defaultTextColor;
    public String checkedTextColor;
    public String bgColor;
    public String miniItemText;
    public String miniItemTextColor;
    /**
     * Suggestion endpoint of a search title (composeType 3).
     */
    public String associateUrl;
    /**
     * Rows of the pop-up menu; it may be null, and a parcel round trip keeps it null rather than
     * turning it into an empty list.
     */
    public List<PopItem> popItemList;

    /**
     * One row of the composeType 8 pop-up menu.
     */
    public static class PopItem implements Parcelable {
        public String text;
        public String iconName;
        public String jsCallback;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the PopItem Parcel constructor reads them; changing one without the
            // other would put each string into the wrong field.
            dest.writeString(this.text);
            dest.writeString(this.iconName);
            dest.writeString(this.jsCallback);
        }

        public PopItem() {
        }

        protected PopItem(Parcel in) {
            this.text = in.readString();
            this.iconName = in.readString();
            this.jsCallback = in.readString();
        }

        /**
         * Android's Parcelable contract looks up this static field by name to rebuild PopItems;
         * ViewItem's constructor also passes it to createTypedArrayList for the menu list.
         */
        public static final Creator<PopItem> CREATOR = new Creator<PopItem>() {
            @Override
            public PopItem createFromParcel(Parcel source) {
                return new PopItem(source);
            }

            @Override
            public PopItem[] newArray(int size) {
                return new PopItem[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: the constructor below reads these thirteen strings and
        // then the list in exactly this sequence, so a new field must go at the same position in
        // both.
        dest.writeString(this.composeType);
        dest.writeString(this.text);
        dest.writeString(this.hint);
        dest.writeString(this.jsCallback);
        dest.writeString(this.iconName);
        dest.writeString(this.imageNormalUrl);
        dest.writeString(this.imageCheckedUrl);
        dest.writeString(this.defaultTextColor);
        dest.writeString(this.checkedTextColor);
        dest.writeString(this.bgColor);
        dest.writeString(this.miniItemText);
        dest.writeString(this.miniItemTextColor);
        dest.writeString(this.associateUrl);
        // writeTypedList writes a null list as a length of -1, and createTypedArrayList then
        // returns null, so null and empty lists stay distinct.
        dest.writeTypedList(this.popItemList);
    }

    public ViewItem() {
    }

    protected ViewItem(Parcel in) {
        this.composeType = in.readString();
        this.text = in.readString();
        this.hint = in.readString();
        this.jsCallback = in.readString();
        this.iconName = in.readString();
        this.imageNormalUrl = in.readString();
        this.imageCheckedUrl = in.readString();
        this.defaultTextColor = in.readString();
        this.checkedTextColor = in.readString();
        this.bgColor = in.readString();
        this.miniItemText = in.readString();
        this.miniItemTextColor = in.readString();
        this.associateUrl = in.readString();
        // Builds each menu row through PopItem.CREATOR, reading back what writeTypedList wrote.
        this.popItemList = in.createTypedArrayList(PopItem.CREATOR);
    }

    public static final Creator<ViewItem> CREATOR = new Creator<ViewItem>() {
        @Override
        public ViewItem createFromParcel(Parcel source) {
            return new ViewItem(source);
        }

        @Override
        public ViewItem[] newArray(int size) {
            return new ViewItem[size];
        }
    };
}
