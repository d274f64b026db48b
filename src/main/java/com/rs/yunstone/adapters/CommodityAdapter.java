/*
 * Shows RecommendCommodity rows with a check box each and keeps the checked items in a set apart
 * from the list. A tap toggles an item's membership and reports the new size to the listener.
 * getSelectedData turns the checked rows into LinkData, and setData resets the selection.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.RecommendCommodity;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's commodities with a check box each; a tap checks or unchecks the row and reports how
 * many are checked. The checked ones go into a chat as links.
 */
public class CommodityAdapter extends RSRAdapter<RecommendCommodity, CommodityAdapter.VH> {

    /**
     * Membership follows RecommendCommodity's equals and hashCode, so two equal items share one
     * check.
     */
    private Set<RecommendCommodity> mChecked = new HashSet<>();
    private OnItemClickListener mListener;

    public CommodityAdapter(Context context, List<RecommendCommodity> dataList, OnItemClickListener listener) {
        super(context, dataList);
        mListener = listener;
    }

    /**
     * A new list starts with nothing checked.
     */
    @Override
    public void setData(List<? extends RecommendCommodity> data) {
        // Cleared before the new list goes in, so picks from the old list can't reach
        // getSelectedData; the listener then hears 0.
        mChecked.clear();
        super.setData(data);
        if (mListener != null) mListener.onCheckSizeChanged(0);
    }

    /**
     * The checked rows as links, in list order; null when none is checked.
     */
    public ArrayList<LinkData> getSelectedData() {
        ArrayList<LinkData> links = new ArrayList<>();
        for (RecommendCommodity commodity : dataList) {
            // Walking dataList rather than the set keeps list order, which a HashSet does not
            // keep.
            if (!mChecked.contains(commodity)) continue;
            LinkData linkData = new LinkData();
            linkData.title = commodity.title;
            linkData.subTitle = commodity.price;
            linkData.previewUrl = commodity.imgPath;
            linkData.windowParams = commodity.windowParams;
            links.add(linkData);
        }
        return links.isEmpty() ? null : links;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_commodity_check, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final RecommendCommodity commodity = getItem(position);
        ImageLoaderUtil.load(context, commodity.imgPath, R.drawable.default_image_holder, holder.ivCover);
        holder.tvTitle.setText(commodity.title);
        holder.tvPrice.setText(commodity.price);
        // The box is restored from the set on every bind, since a recycled holder may still show
        // another row's state.
        holder.cbCheck.setChecked(mChecked.contains(commodity));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the item wasn't in the set, so this one line toggles:
                // checked items are removed and the rest are added.
                if (!mChecked.remove(commodity)) mChecked.add(commodity);
                holder.cbCheck.setChecked(mChecked.contains(commodity));
                // The listener gets the size after the toggle; with 3 checked, a tap on an
                // unchecked row reports 4.
                if (mListener != null) mListener.onCheckSizeChanged(mChecked.size());
            }
        });
    }

    public interface OnItemClickListener {
        void onCheckSizeChanged(int size);
    }

    static class VH extends RecyclerView.ViewHolder {
        CheckBox cbCheck;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvPrice;

        VH(View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cbCheck);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
