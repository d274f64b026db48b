/*
 * Fills item_direct_grid cells with a stone variety's picture and name, reusing recycled cells. A
 * tap opens the variety's window through RSRAdapter.openWindow.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.DirectStoneData;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * Hot stone varieties of the home page in a grid: picture and name; a tap opens the variety.
 */
public class DirectStoneTypeAdapter extends RSAdapter<DirectStoneData> {

    public DirectStoneTypeAdapter(Context context, List<DirectStoneData> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = newView(R.layout.item_direct_grid);
        // Final so the click handler below captures this position's item.
        final DirectStoneData data = getItem(position);
        ImageView ivCover = (ImageView) getView(convertView, R.id.ivCover);
        ImageLoaderUtil.load(context, data.imgPath, R.drawable.default_image_holder, ivCover);
        ((TextView) getView(convertView, R.id.tvTitle)).setText(data.name);
        // Rebound on each call because convertView may have shown another variety before;
        // openWindow ignores params with no webUrl.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RSRAdapter.openWindow(context, data.windowParams);
            }
        });
        return convertView;
    }
}
