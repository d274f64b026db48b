/*
 * Fills list rows from item_conversation with each LsConversation's image (ImageLoaderUtil,
 * ic_default_user_head placeholder) and title. It adds the content passed through
 * SmileUtils.getSmiledText, the time and an unread badge.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.message.models.LsConversation;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.SmileUtils;

import java.util.List;

/**
 * Recent conversations: head, name, last message, its time and the unread badge (newMsgMask,
 * which the list hides itself when a row is opened).
 */
public class ConversationAdapter extends RSAdapter<LsConversation> {

    public ConversationAdapter(Context context, List<LsConversation> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled one has every view rebound below.
        if (convertView == null) convertView = newView(R.layout.item_conversation);
        LsConversation conversation = getItem(position);
        ImageView ivHead = (ImageView) getView(convertView, R.id.ivHead);
        ImageLoaderUtil.load(context, conversation.chatAvator, R.drawable.ic_default_user_head, ivHead);
        ((TextView) getView(convertView, R.id.tvTitle)).setText(conversation.chatTitle);
        ((TextView) getView(convertView, R.id.tvContent)).setText(SmileUtils.getSmiledText(context, conversation.chatContent));
        ((TextView) getView(convertView, R.id.tvTime)).setText(conversation.chatTime);
        TextView newMsgMask = (TextView) getView(convertView, R.id.newMsgMask);
        // The badge shows only for a count above zero; GONE also frees its space.
        newMsgMask.setVisibility(conversation.unreadNumber > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 read "99+", so 150 shows 99+ and 42 shows 42.
        newMsgMask.setText(conversation.unreadNumber > 99 ? "99+" : String.valueOf(conversation.unreadNumber));
        return convertView;
    }
}
