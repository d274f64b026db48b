package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;

/**
 * One member of a combo (item_combo_body): picture, struck-through price, sold-out label and the
 * add sign drawn between members.
 */
public class ComboItemVh extends RecyclerView.ViewHolder {
    public ImageView ivComboItemImg;
    public TextView tvComboOrigin;
    public TextView tvSoldHint;
    public View ivAdd;

    public ComboItemVh(View itemView) {
        super(itemView);
        ivComboItemImg = itemView.findViewById(R.id.ivComboItemImg);
        tvComboOrigin = itemView.findViewById(R.id.tvComboOrigin);
        tvSoldHint = itemView.findViewById(R.id.tvSoldHint);
        ivAdd = itemView.findViewById(R.id.ivAdd);
    }
}
