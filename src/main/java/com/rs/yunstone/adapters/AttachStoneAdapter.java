/*
 * Fills a getView-style list adapter with AttachStoneInfo entries. Each row from item_attach_stone
 * shows the stone's image, loaded through ImageLoaderUtil with default_image_holder as
 * placeholder, and its name. A tap passes the row's position to mOnItemClickListener, which this
 * class reads but never sets.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.AttachStoneInfo;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * The stones used in a case: picture and name. A tap reports the row's position.
 */
public class AttachStoneAdapter extends RSAdapter<AttachStoneInfo> {

    public AttachStoneAdapter(Context context, List<AttachStoneInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; only a null one is inflated.
        if (convertView == null) convertView = newView(R.layout.item_attach_stone);
        AttachStoneInfo info = getItem(position);
        ImageView ivCover = (ImageView) getView(convertView, R.id.ivCover);
        ImageLoaderUtil.load(context, info.imgUrl, R.drawable.default_image_holder, ivCover);
        ((TextView) getView(convertView, R.id.tvTitle)).setText(info.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, a tap does nothing.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
