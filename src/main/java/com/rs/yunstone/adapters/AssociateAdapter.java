/*
 * Lists plain strings as RecyclerView rows inflated from item_associate, with each string in the
 * row's tvText. A tap hands the row's position to an optional listener supplied at construction.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;

import java.util.List;

/**
 * Search suggestions under the search box, one 36dp row per word. A tap reports the row's position.
 */
public class AssociateAdapter extends RSRAdapter<String, AssociateAdapter.VH> {

    private OnItemClickListener mOnItemClickListener;

    public AssociateAdapter(Context context, List<String> dataList, OnItemClickListener onItemClickListener) {
        super(context, dataList);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_associate, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.tvText.setText(getItem(position));
        // A new click listener is set on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the listener is null, taps do nothing.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up tvText once per inflated row, so binding skips the lookup.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView tvText;

        VH(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }
}
