/*
 * Builds each group's row at bind time: the title is set, and a horizontal LinearLayout is
 * refilled with one square ImageView per entry of the group's list.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.SeikoDataInfo;
import com.rs.yunstone.util.DensityUtils;

import java.util.List;

/**
 * Seiko groups: a title over a horizontal row with one picture cell per stone of the group.
 */
public class SeikoListAdapter extends RSRAdapter<SeikoDataInfo, SeikoListAdapter.VH> {

    public SeikoListAdapter(Context context, List<SeikoDataInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_seiko, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SeikoDataInfo info = getItem(position);
        holder.tvTitle.setText(info.title);
        // Holders are reused, so old cells are removed first; without this step a row would keep
        // the previous group's cells and add more to them.
        holder.llStones.removeAllViews();
        // Each cell is 80 dp square, converted to px, with an 8 dp gap after it.
        int size = DensityUtils.dp2px(context, 80);
        // A null list gives no cells, just as an empty one does.
        int count = info.list == null ? 0 : info.list.size();
        for (int i = 0; i < count; i++) {
            ImageView cell = new ImageView(context);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the number of entries is read here; every cell shows the placeholder drawable.
            cell.setImageResource(R.drawable.default_image_holder);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtils.dp2px(context, 8);
            holder.llStones.addView(cell, params);
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout llStones;

        VH(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llStones = itemView.findViewById(R.id.llStones);
        }
    }
}
