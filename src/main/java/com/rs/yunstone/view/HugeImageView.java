package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for big pictures; the Part tiles it shows call refresh when their bitmap arrives,
 * which may be on a loader thread.
 */
public class HugeImageView extends AppCompatImageView {

    public HugeImageView(Context context) {
        super(context);
    }

    public HugeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws the view now that the tile at location (image coordinates) has its bitmap.
     */
    public void refresh(RectF location) {
        postInvalidate();
    }
}
