/*
 * Shows one of two images that Glide loads from URLs: the checked image while the view is pressed
 * or selected, and the normal one otherwise. setSelector clears both images, shows an empty
 * drawable at once, and starts both loads. Each finished load stores its image and rebuilds a
 * StateListDrawable through update. A generation counter, raised by each setSelector call, lets a
 * load that finishes after a newer call be dropped.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.yunstone.http.PathUtil;

/**
 * Title bar icon given by a page as two image URLs: the normal one, and the checked one shown
 * while the item is pressed or selected.
 */
public class WebSelectorImageView extends AppCompatImageView {
    private Drawable mNormal;
    private Drawable mChecked;
    /**
     * A load remembers the value this had when it started and ignores its result if the value has
     * changed since. This keeps a slow image from an earlier call from replacing a newer one.
     */
    private int mGeneration;

    public WebSelectorImageView(Context context) {
        super(context);
    }

    public WebSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelector(String normalUrl, String checkedUrl) {
        mGeneration++;
        mNormal = null;
        mChecked = null;
        // Replaces the old icons straight away, so they don't linger while the new ones load.
        update();
        load(normalUrl, false);
        load(checkedUrl, true);
    }

    private void load(String url, final boolean checked) {
        // An empty URL leaves that state without an image. With only the checked URL empty, the
        // normal image shows in every state.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final int generation = mGeneration;
        // The URL goes through PathUtil.getUrl first. The custom target stores the drawable in a
        // field rather than putting it straight into this view.
        Glide.with(getContext()).load(PathUtil.getUrl(url)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (generation != mGeneration) {
                    return;
                }
                if (checked) {
                    mChecked = resource;
                } else {
                    mNormal = resource;
                }
                update();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void update() {
        // A StateListDrawable uses the first entry whose states match. The empty state set matches
        // everything, so it has to come last; added first, it would hide the checked image.
        StateListDrawable drawable = new StateListDrawable();
        if (mChecked != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, mChecked);
            drawable.addState(new int[]{android.R.attr.state_selected}, mChecked);
        }
        if (mNormal != null) {
            drawable.addState(new int[]{}, mNormal);
        }
        setImageDrawable(drawable);
    }
}
