/*
 * Binds each offer to an item_promotion row: the picture is loaded with the placeholder, the title
 * and price are set as given, and a tap opens the offer's window through RSRAdapter.openWindow. VH
 * finds the three views once, when the row is created.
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
import com.rs.yunstone.model.PromotionsInfo;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * Special offers of the home page in a horizontal row: picture, name and price; a tap opens the
 * offer's window.
 */
public class PromotionsAdapter extends RSRAdapter<PromotionsInfo, PromotionsAdapter.VH> {

    public PromotionsAdapter(Context context, List<PromotionsInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Final so the click handler opens this offer's window; the handler is reset on every bind
        // because rows are reused.
        final PromotionsInfo info = getItem(position);
        ImageLoaderUtil.load(context, info.imgPath, R.drawable.default_image_holder, holder.ivCover);
        holder.tvTitle.setText(info.title);
        // price is shown as the string it arrives as; nothing here formats it.
        holder.tvPrice.setText(info.price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWindow(context, info.windowParams);
            }
        });
    }

    /**
     * Created only in onCreateViewHolder; reused holders keep these references, so binding does no
     * view lookups.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvPrice;

        VH(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
