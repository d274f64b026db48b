package com.rs.yunstone.adapters;

import android.content.Context;

import com.rs.yunstone.model.DirectPageData;

import java.util.List;

/**
 * Stone colours of the home page in the cells of DirectColorStoneAdapter, over any list of colours.
 */
public class ColorAdapter extends DirectColorStoneAdapter {

    public ColorAdapter(Context context, List<DirectPageData.ColorClassData> dataList) {
        super(context, dataList);
    }
}
