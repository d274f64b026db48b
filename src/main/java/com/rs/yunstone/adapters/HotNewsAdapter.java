/*
 * Inflates item_picture_notice rows and hands each news item to the shared NoticeHolder, which
 * shows cover, title and time and opens the item's window on tap.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.model.HotNewsItem;

import java.util.List;

/**
 * Hot news: picture, title and time; a tap opens the news page.
 */
public class HotNewsAdapter extends RSRAdapter<HotNewsItem, NoticeHolder> {

    public HotNewsAdapter(Context context, List<HotNewsItem> dataList) {
        super(context, dataList);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        HotNewsItem item = getItem(position);
        // Content is passed as null, so NoticeHolder hides the content line for news rows.
        holder.bind(context, item.imgPath, item.title, item.time, null, item.windowParams);
    }
}
