/*
 * Fills a recycled or newly inflated item_direct_grid cell with a colour class's picture and name.
 * A tap on the cell opens that class's window through RSRAdapter.openWindow.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.DirectPageData;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * One page (up to 8) of the home page's stone colours: picture and colour name; a tap opens the
 * colour's window.
 */
public class DirectColorStoneAdapter extends RSAdapter<DirectPageData.ColorClassData> {

    public DirectColorStoneAdapter(Context context, List<DirectPageData.ColorClassData> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView or GridView recycles rows, so only a null convertView is inflated. Child
        // views are found through RSAdapter's getView(row, id), which caches them in the row's
        // tag.
        if (convertView == null) convertView = newView(R.layout.item_direct_grid);
        final DirectPageData.ColorClassData data = getItem(position);
        ImageView ivCover = (ImageView) getView(convertView, R.id.ivCover);
        ImageLoaderUtil.load(context, data.imgPath, R.drawable.default_image_holder, ivCover);
        ((TextView) getView(convertView, R.id.tvTitle)).setText(data.colorName);
        // Set on every call so a recycled cell opens the window of the item it now shows, not the
        // one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openWindow returns without opening anything when the params or their webUrl are
                // empty.
                RSRAdapter.openWindow(context, data.WindowParams);
            }
        });
        return convertView;
    }
}
