package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rs.yunstone.R;
import com.rs.yunstone.util.ImageLoaderUtil;

import org.wglin.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picture grid of the feedback form. The list holds the uploaded pictures' server paths; the grid
 * shows their local files, then an add cell (while fewer than MAX_COUNT) that opens the image
 * picker for the rest. The context must be a FragmentActivity that takes the picked images.
 */
public class PickImageAdapter extends RSAdapter<String> {

    private static final int MAX_COUNT = 4;
    private List<String> mLocalPaths = new ArrayList<>();

    public PickImageAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    /**
     * Shows uploaded pictures by their local files.
     */
    public void addLocalPath(String... paths) {
        mLocalPaths.addAll(Arrays.asList(paths));
    }

    /**
     * Drops from picked the pictures already shown and those past MAX_COUNT, so only new ones are
     * uploaded.
     */
    public void filter(List<String> picked) {
        picked.removeAll(mLocalPaths);
        while (picked.size() > MAX_COUNT - mLocalPaths.size()) {
            picked.remove(picked.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return mLocalPaths.size() + (mLocalPaths.size() < MAX_COUNT ? 1 : 0);
    }

    @Override
    public String getItem(int position) {
        return position < mLocalPaths.size() ? mLocalPaths.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = newView(R.layout.item_pick_image);
        ImageView ivImage = (ImageView) getView(convertView, R.id.ivImage);
        if (position < mLocalPaths.size()) {
            ImageLoaderUtil.loadSimple(context, "file://" + mLocalPaths.get(position), ivImage);
            convertView.setOnClickListener(null);
        } else {
            ivImage.setImageResource(R.drawable.btn_upload_nor);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePicker.pick((FragmentActivity) context, MAX_COUNT - mLocalPaths.size(),
                            (ImagePicker.OnImagePickerListener) context);
                }
            });
        }
        return convertView;
    }
}
