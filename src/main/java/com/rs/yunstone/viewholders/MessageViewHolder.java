/*
 * Adds the text bubble to the shared chat-row parts found by BaseMessageHolder; the message text
 * is set on it at each bind.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Text message row (chat_item_text_send / _recieve).
 */
public class MessageViewHolder extends BaseMessageHolder {
    public TextView tv_chatcontent;

    public MessageViewHolder(View itemView) {
        super(itemView);
        tv_chatcontent = itemView.findViewById(R.id.tv_chatcontent);
    }
}
