/*
 * Looks up the cover, title, time and content views once per row. bind fills them for whichever
 * adapter calls it, hides the cover and the content when their values are empty, and sets the
 * row's tap to open the given window.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.ImageLoaderUtil;

/**
 * Row of item_notice (title, time, content) or item_picture_notice (the same under a cover), shared
 * by the message, notice and news lists. A tap opens the row's window.
 */
class NoticeHolder extends RecyclerView.ViewHolder {
    ImageView ivCover;
    TextView tvTitle;
    TextView tvTime;
    TextView tvContent;

    NoticeHolder(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.ivCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvContent = itemView.findViewById(R.id.tvContent);
    }

    void bind(final Context context, String cover, String title, String time, String content, final WindowParams params) {
        // ivCover is null when the inflated layout has no view with that id, and then the cover
        // step is skipped.
        if (ivCover != null) {
            ivCover.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
            ImageLoaderUtil.load(context, cover, R.drawable.default_image_holder, ivCover);
        }
        tvTitle.setText(title);
        // The time line is never hidden; a null time leaves it empty.
        tvTime.setText(time);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // Replaced on each bind so a reused row opens the params of the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RSRAdapter.openWindow(context, params);
            }
        });
    }
}
