/*
 * Caches the six views of a combo card, found by id once for each card created. ivHui is declared
 * as a TextView, so the view with that id must be a TextView, or the constructor throws
 * ClassCastException when it assigns the field.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;

/**
 * Combo card of item_combo: picture, title, price, thickness, piece count and sold-out label.
 */
public class ComboViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivStone;
    public TextView tvLabel;
    public TextView tvPrice;
    public TextView tvPly;
    public TextView ivHui;
    public TextView tvSoldHint;

    public ComboViewHolder(View itemView) {
        super(itemView);
        ivStone = itemView.findViewById(R.id.ivStone);
        tvLabel = itemView.findViewById(R.id.tvLabel);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvPly = itemView.findViewById(R.id.tvPly);
        ivHui = itemView.findViewById(R.id.ivHui);
        tvSoldHint = itemView.findViewById(R.id.tvSoldHint);
    }
}
