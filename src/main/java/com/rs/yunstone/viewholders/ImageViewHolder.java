/*
 * Adds only the picture view to the chat-row parts that the BaseMessageHolder constructor has
 * already found for sent or received rows.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.rs.yunstone.R;

/**
 * Image message row (chat_item_img_send / _recieve).
 */
public class ImageViewHolder extends BaseMessageHolder {
    public ImageView ivContent;

    public ImageViewHolder(View itemView) {
        super(itemView);
        ivContent = itemView.findViewById(R.id.ivContent);
    }
}
