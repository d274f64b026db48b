/*
 * Inflates item_notice rows and binds each notice's title, time and content through the shared
 * NoticeHolder, which also opens the notice's window on tap.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.model.NotifyDataInfo;

import java.util.List;

/**
 * System notices: title, time and content; a tap opens the notice's window.
 */
public class NotifyListAdapter extends RSRAdapter<NotifyDataInfo, NoticeHolder> {

    public NotifyListAdapter(Context context, List<NotifyDataInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        NotifyDataInfo item = getItem(position);
        // The cover is null because these rows show no picture; if the layout has a cover view,
        // NoticeHolder hides it.
        holder.bind(context, null, item.title, item.time, item.content, item.windowParams);
    }
}
