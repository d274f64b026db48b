/*
 * Fills recycled or new item_recommend cells with a commodity's picture, title and price, finding
 * child views through RSAdapter's cached lookup. A tap opens the commodity's window.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.AdviceCommodityData;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * "Guess you like" grid of the home page: picture, name and price; a tap opens the commodity.
 */
public class RecommendAdapter extends RSAdapter<AdviceCommodityData> {

    public RecommendAdapter(Context context, List<AdviceCommodityData> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled cell keeps its cached child views in its
        // tag.
        if (convertView == null) convertView = newView(R.layout.item_recommend);
        final AdviceCommodityData data = getItem(position);
        ImageView ivCover = (ImageView) getView(convertView, R.id.ivCover);
        ImageLoaderUtil.load(context, data.imgPath, R.drawable.default_image_holder, ivCover);
        ((TextView) getView(convertView, R.id.tvTitle)).setText(data.title);
        ((TextView) getView(convertView, R.id.tvPrice)).setText(data.price);
        // Rebound on every call so the cell opens the commodity it now shows; openWindow ignores
        // params without a webUrl.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RSRAdapter.openWindow(context, data.windowParams);
            }
        });
        return convertView;
    }
}
