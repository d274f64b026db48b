/*
 * Caches the cover, title and subtitle views of one collection row, found by id once when the row
 * is created, so each bind only sets content on these public fields.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;

/**
 * Row of item_collections: cover, title and subtitle.
 */
public class CollectionViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivCover;
    public TextView tvTitle;
    public TextView tvSubTitle;

    public CollectionViewHolder(View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.ivCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
    }
}
