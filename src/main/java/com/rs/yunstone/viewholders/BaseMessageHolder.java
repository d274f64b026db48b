package com.rs.yunstone.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.MessageAdapter;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.util.ImageLoaderUtil;

/**
 * Parts every chat row may have: the sender's head (ivUserHead), the time header (tvTime) and, on
 * sent rows, the sending spinner (pbSending) and the failed mark (ivMsgStatus). A layout without
 * one of them simply skips that part.
 */
public class BaseMessageHolder extends RecyclerView.ViewHolder {
    public ImageView ivUserHead;
    public TextView tvTime;
    public View pbSending;
    public View ivMsgStatus;

    public BaseMessageHolder(View itemView) {
        super(itemView);
        ivUserHead = itemView.findViewById(R.id.ivUserHead);
        tvTime = itemView.findViewById(R.id.tvTime);
        pbSending = itemView.findViewById(R.id.pbSending);
        ivMsgStatus = itemView.findViewById(R.id.ivMsgStatus);
    }

    /**
     * The head beside a row is always its sender's.
     */
    public void initHead(Context context, LsMessage msg) {
        if (ivUserHead == null) return;
        ImageLoaderUtil.load(context, msg.headpic_from, R.drawable.ic_default_user_head, ivUserHead);
    }

    public void initTime(boolean show, String time) {
        if (tvTime == null) return;
        tvTime.setVisibility(show ? View.VISIBLE : View.GONE);
        tvTime.setText(time);
    }

    /**
     * Status 1 is a new message on its way and 0 a resend of one the server never stored
     * (serverId 0); both show the spinner. Status 2 failed: its mark resends the message.
     */
    public void initStatus(final MessageAdapter adapter, Context context, final LsMessage msg, final int position) {
        boolean sending = msg.msgStatus == 1 || (msg.msgStatus == 0 && msg.serverId == 0);
        if (pbSending != null) {
            pbSending.setVisibility(sending ? View.VISIBLE : View.GONE);
        }
        if (ivMsgStatus != null) {
            ivMsgStatus.setVisibility(msg.msgStatus == 2 ? View.VISIBLE : View.GONE);
            ivMsgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resendMsg(msg, position);
                }
            });
        }
    }
}
