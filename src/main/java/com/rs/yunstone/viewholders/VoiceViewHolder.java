package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.yunstone.R;

/**
 * Voice message row (chat_item_voice_send / _recieve): the bubble tv_chatcontent, whose width
 * follows the clip length, inside the tap area fl_chatcontent; the animated ivVoiceAnim (an
 * animation-list drawable), the length and the unplayed mark.
 */
public class VoiceViewHolder extends BaseMessageHolder {
    public View fl_chatcontent;
    public View tv_chatcontent;
    public ImageView ivVoiceAnim;
    public TextView tvVoiceLength;
    public View ivPlayFlag;

    public VoiceViewHolder(View itemView) {
        super(itemView);
        fl_chatcontent = itemView.findViewById(R.id.fl_chatcontent);
        tv_chatcontent = itemView.findViewById(R.id.tv_chatcontent);
        ivVoiceAnim = itemView.findViewById(R.id.ivVoiceAnim);
        tvVoiceLength = itemView.findViewById(R.id.tvVoiceLength);
        ivPlayFlag = itemView.findViewById(R.id.ivPlayFlag);
    }
}
