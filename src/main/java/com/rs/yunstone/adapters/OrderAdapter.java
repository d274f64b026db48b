/*
 * Inflates item_notice rows for order messages and lets the shared NoticeHolder show title, time
 * and content and open the order's window on tap.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.model.OrderDataInfo;

import java.util.List;

/**
 * Buy and sell order messages: title, time and content; a tap opens the order's window.
 */
public class OrderAdapter extends RSRAdapter<OrderDataInfo, NoticeHolder> {

    public OrderAdapter(Context context, List<OrderDataInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        OrderDataInfo item = getItem(position);
        // Passes a null cover, so any cover view the layout has is hidden and left empty.
        holder.bind(context, null, item.title, item.time, item.content, item.windowParams);
    }
}
