/*
 * Caches the head picture, name and invite button of one contact row, found by id once. vBtn is a
 * plain View, so without a cast it serves for visibility and clicks only.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;

/**
 * Row of item_contact: head picture, name and the invite button.
 */
public class ContactViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivHeader;
    public TextView tvName;
    public View vBtn;

    public ContactViewHolder(View itemView) {
        super(itemView);
        ivHeader = itemView.findViewById(R.id.ivHeader);
        tvName = itemView.findViewById(R.id.tvName);
        vBtn = itemView.findViewById(R.id.vBtn);
    }
}
