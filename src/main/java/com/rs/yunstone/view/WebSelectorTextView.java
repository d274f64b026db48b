package com.rs.yunstone.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title bar text whose colours a page gives as strings ("#rrggbb"): the default one, and the
 * checked one used while the item is pressed or selected.
 */
public class WebSelectorTextView extends AppCompatTextView {

    public WebSelectorTextView(Context context) {
        super(context);
    }

    public WebSelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing or malformed colour keeps the current one in its place.
     */
    public void setTextColorSelector(String defaultColor, String checkedColor) {
        int normal = parse(defaultColor, getCurrentTextColor());
        int checked = parse(checkedColor, normal);
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{checked, checked, normal}));
    }

    private static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
