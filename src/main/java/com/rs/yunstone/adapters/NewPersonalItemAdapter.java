/*
 * Shows personal-centre cells with an icon, a label and a badge count. An optional constructor
 * argument fixes the icon size in dp, which is applied once to each holder when it is created. A
 * tap opens the cell's window through RSRAdapter.openWindow.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.PersonalDataNew;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * Grid cells of the personal centre (order bars, member services): icon, label and unread count.
 * A tap opens the cell's window.
 */
public class NewPersonalItemAdapter extends RSRAdapter<PersonalDataNew.Item, NewPersonalItemAdapter.VH> {

    /**
     * Icon width and height in px; 0 keeps the layout's size.
     */
    private int iconSize;

    public NewPersonalItemAdapter(Context context, List<PersonalDataNew.Item> dataList) {
        super(context, dataList);
    }

    /**
     * @param iconSizeDp icon width and height in dp
     */
    public NewPersonalItemAdapter(Context context, List<PersonalDataNew.Item> dataList, int iconSizeDp) {
        super(context, dataList);
        // Converted once here; onCreateViewHolder applies the size only when it is above 0.
        iconSize = DensityUtils.dp2px(context, iconSizeDp);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = new VH(LayoutInflater.from(context).inflate(R.layout.item_personal, parent, false));
        // The size is set when a holder is created rather than on bind, because recycled holders
        // keep the layout params they already have.
        if (iconSize > 0) {
            ViewGroup.LayoutParams params = holder.ivIcon.getLayoutParams();
            params.width = iconSize;
            params.height = iconSize;
            holder.ivIcon.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final PersonalDataNew.Item item = getItem(position);
        ImageLoaderUtil.loadSimple(context, item.icon, holder.ivIcon);
        holder.tvTitle.setText(item.subTitle);
        // Counts of 0 or below hide the badge; the text on the next line is still set but not
        // shown.
        holder.tvCount.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
        // The badge is capped at two digits: 5 shows "5" and 150 shows "99+".
        holder.tvCount.setText(item.count > 99 ? "99+" : String.valueOf(item.count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openWindow is RSRAdapter's static helper; params without a webUrl open nothing.
                openWindow(context, item.windowParams);
            }
        });
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvCount;

        VH(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
