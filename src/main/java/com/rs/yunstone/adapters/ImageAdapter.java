/*
 * Sizes each item_case_image row's picture to the list's width and the picture's aspect ratio,
 * then loads it. Taps go to the OnItemClickListener inherited from RSAdapter.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.PictureInfo;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.ScreenUtil;

import java.util.List;

/**
 * The other pictures of a case, one full-width row each, sized to the picture's aspect ratio. A
 * tap reports the row's position.
 */
public class ImageAdapter extends RSAdapter<PictureInfo> {

    public ImageAdapter(Context context, List<PictureInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = newView(R.layout.item_case_image);
        PictureInfo picture = getItem(position);
        ImageView ivImage = (ImageView) getView(convertView, R.id.ivImage);
        // Before the first layout the parent reports a width of 0, so the screen width is used
        // instead.
        int width = parent.getWidth() > 0 ? parent.getWidth() : ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        // With a width of 1080 and a 1600×1200 picture, the height is 1080*1200/1600 = 810. When
        // either size is 0 or less, the height falls back to two thirds of the width, here 720.
        params.height = picture.width > 0 && picture.height > 0 ? width * picture.height / picture.width : width * 2 / 3;
        ivImage.setLayoutParams(params);
        ImageLoaderUtil.load(context, picture.url, R.drawable.default_image_holder, ivImage);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured on each bind; nothing happens until
                // setOnItemClickListener has been called.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
