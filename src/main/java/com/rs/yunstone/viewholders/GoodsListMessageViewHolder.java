/*
 * Adds the goods-list card's picture, title, content and send button to the shared chat-row parts
 * found by the BaseMessageHolder constructor, which runs first. Any id missing from the layout
 * leaves its field null.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Goods-list card offered in a chat (chat_item_goods_list) with its send button.
 */
public class GoodsListMessageViewHolder extends BaseMessageHolder {
    public ImageView ivCommodity;
    public TextView tvLinkTitle;
    public TextView tvLinkContent;
    public View tvSendGoodsListLink;

    public GoodsListMessageViewHolder(View itemView) {
        super(itemView);
        ivCommodity = itemView.findViewById(R.id.ivCommodity);
        tvLinkTitle = itemView.findViewById(R.id.tvLinkTitle);
        tvLinkContent = itemView.findViewById(R.id.tvLinkContent);
        tvSendGoodsListLink = itemView.findViewById(R.id.tvSendGoodsListLink);
    }
}
