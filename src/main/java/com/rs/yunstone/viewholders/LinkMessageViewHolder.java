/*
 * Extends the shared chat-row parts with the link card. tv_chatcontent is the whole card, held as
 * a plain View so only View-level calls apply to it. The preview, title and subtitle are filled in
 * for each message on bind.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Link message row (chat_item_link_send / _recieve): the card tv_chatcontent with preview, title
 * and subtitle.
 */
public class LinkMessageViewHolder extends BaseMessageHolder {
    public View tv_chatcontent;
    public ImageView ivLinkPreview;
    public TextView tvLinkTitle;
    public TextView tvLinkSubTitle;

    public LinkMessageViewHolder(View itemView) {
        super(itemView);
        tv_chatcontent = itemView.findViewById(R.id.tv_chatcontent);
        ivLinkPreview = itemView.findViewById(R.id.ivLinkPreview);
        tvLinkTitle = itemView.findViewById(R.id.tvLinkTitle);
        tvLinkSubTitle = itemView.findViewById(R.id.tvLinkSubTitle);
    }
}
