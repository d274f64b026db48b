/*
 * Adds the commodity card's views to the chat-row parts that the BaseMessageHolder constructor
 * finds first, so the head, time and status helpers work on this row too. tvSendCommodityLink is
 * held as a plain View, which is enough for a click listener.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Commodity card offered in a chat (chat_item_commodity) with its send button.
 */
public class CommodityMessageViewHolder extends BaseMessageHolder {
    public ImageView ivCommodity;
    public TextView tvCommoditySubTitle;
    public TextView tvPrice;
    public View tvSendCommodityLink;

    public CommodityMessageViewHolder(View itemView) {
        super(itemView);
        ivCommodity = itemView.findViewById(R.id.ivCommodity);
        tvCommoditySubTitle = itemView.findViewById(R.id.tvCommoditySubTitle);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvSendCommodityLink = itemView.findViewById(R.id.tvSendCommodityLink);
    }
}
