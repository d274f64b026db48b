/*
 * Lists PoiItem places as title and address rows and keeps one selected index. A row tap moves the
 * check mark to that row through setSelectedIndex, which redraws every row, and then passes the
 * place to the listener given in the constructor. getSelectedLocation reads the same index back.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.rs.yunstone.R;

import java.util.List;

/**
 * Places around the map centre. One row is selected (check mark); a tap selects the row and
 * reports its place.
 */
public class LocationAdapter extends RSRAdapter<PoiItem, LocationAdapter.VH> {

    /**
     * -1 means nothing is selected. The index is not reset when the list changes, so
     * getSelectedLocation checks it against the current count.
     */
    private int mSelectedIndex = -1;
    private OnItemClickListener mOnItemClickListener;

    public LocationAdapter(Context context, List<PoiItem> dataList, OnItemClickListener onItemClickListener) {
        super(context, dataList);
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Redraws all rows so the previously selected row loses its check mark and the new one
        // gains it.
        notifyDataSetChanged();
    }

    /**
     * The selected place, or null when nothing is selected or listed.
     */
    public PoiItem getSelectedLocation() {
        return mSelectedIndex >= 0 && mSelectedIndex < getItemCount() ? getItem(mSelectedIndex) : null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final PoiItem poiItem = getItem(position);
        holder.tvTitle.setText(poiItem.getTitle());
        holder.tvAddress.setText(poiItem.getSnippet());
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
        // are selected.
        holder.ivCheck.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes before the listener runs, so getSelectedLocation already
                // returns this place inside the callback.
                setSelectedIndex(position);
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(poiItem);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(PoiItem poiItem);
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        View ivCheck;

        VH(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }
}
