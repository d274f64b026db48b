/*
 * Holds the views of one case card, found by id once in the constructor, so binding a recycled
 * card only changes their content. starView is the custom StarAnimView rather than a plain image.
 * cardView and llStar are kept as plain View, so only View-level calls such as click listeners
 * apply to them without a cast.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.view.StarAnimView;

/**
 * Case card of app_recycleview_item: cover, name and the praise star with its count.
 */
public class CaseViewHolder extends RecyclerView.ViewHolder {
    public View cardView;
    public ImageView ivProjectCover;
    public TextView tvProjectName;
    public TextView tvPriseCount;
    public StarAnimView starView;
    public View llStar;

    public CaseViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        ivProjectCover = itemView.findViewById(R.id.ivProjectCover);
        tvProjectName = itemView.findViewById(R.id.tvProjectName);
        tvPriseCount = itemView.findViewById(R.id.tvPriseCount);
        starView = itemView.findViewById(R.id.starView);
        llStar = itemView.findViewById(R.id.llStar);
    }
}
