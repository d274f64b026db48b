package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.model.TaskDataInfo;

import java.util.List;

/**
 * Tasks of the task centre: title, time and content; a tap opens the task's window.
 */
public class TaskCenterAdapter extends RSRAdapter<TaskDataInfo, NoticeHolder> {

    public TaskCenterAdapter(Context context, List<TaskDataInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        TaskDataInfo item = getItem(position);
        holder.bind(context, null, item.title, item.time, item.content, item.windowParams);
    }
}
