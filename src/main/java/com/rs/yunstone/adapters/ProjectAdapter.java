/*
 * Binds projects into item_picture_notice rows through NoticeHolder, passing the cover, title and
 * subtitle. Each tap opens the project's window.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.model.ProjectDataInfo;

import java.util.List;

/**
 * Projects: cover, name and summary; a tap opens the project's window.
 */
public class ProjectAdapter extends RSRAdapter<ProjectDataInfo, NoticeHolder> {

    public ProjectAdapter(Context context, List<ProjectDataInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        ProjectDataInfo item = getItem(position);
        // Time is null, so that line stays empty. subTitle fills the content line, which is hidden
        // when it is empty.
        holder.bind(context, item.imgPath, item.title, null, item.subTitle, item.windowParams);
    }
}
