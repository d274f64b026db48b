package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Location message row (chat_item_location_send / _recieve): the card fl_content with the address
 * and the static map picture.
 */
public class LocationMessageViewHolder extends BaseMessageHolder {
    public View fl_content;
    public TextView tvAddress;
    public ImageView ivMap;

    public LocationMessageViewHolder(View itemView) {
        super(itemView);
        fl_content = itemView.findViewById(R.id.fl_content);
        tvAddress = itemView.findViewById(R.id.tvAddress);
        ivMap = itemView.findViewById(R.id.ivMap);
    }
}
