package com.rs.yunstone.viewholders;

import android.view.View;

import com.rs.yunstone.R;

/**
 * Row for a message type this version cannot show (chat_item_unknown_send / _recieve).
 */
public class UnknownMessageViewHolder extends BaseMessageHolder {
    public View tvContent;

    public UnknownMessageViewHolder(View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tvContent);
    }
}
