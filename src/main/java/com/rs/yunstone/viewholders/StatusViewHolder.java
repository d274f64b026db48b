package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Centred status line of a service chat (chat_item_status).
 */
public class StatusViewHolder extends BaseMessageHolder {
    public TextView tvStatus;

    public StatusViewHolder(View itemView) {
        super(itemView);
        tvStatus = itemView.findViewById(R.id.tvStatus);
    }
}
