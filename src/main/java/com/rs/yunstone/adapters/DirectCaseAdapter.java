/*
 * Binds each recommended case to an item_direct_case row, loading its picture with the placeholder
 * drawable and setting its title. Every row tap goes to the one OnCheckListener that the host
 * sets. The list comes in through the constructor and is held by RSRAdapter.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.DirectCaseInfo;
import com.rs.yunstone.util.ImageLoaderUtil;

import java.util.List;

/**
 * Recommended cases of the home page in a horizontal row; a tap on any case tells the listener,
 * which opens the classic case page.
 */
public class DirectCaseAdapter extends RSRAdapter<DirectCaseInfo, DirectCaseAdapter.VH> {

    /**
     * Stays null until setOnCheckListener is called, so taps before then do nothing.
     */
    private OnCheckListener mOnCheckListener;

    public DirectCaseAdapter(Context context, List<DirectCaseInfo> dataList) {
        super(context, dataList);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        mOnCheckListener = onCheckListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_direct_case, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        DirectCaseInfo info = getItem(position);
        ImageLoaderUtil.load(context, info.imgPath, R.drawable.default_image_holder, holder.ivCover);
        holder.tvTitle.setText(info.title);
        // The listener is set again on every bind, so a reused row never keeps an earlier row's
        // handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback takes no argument, so the listener learns that a case was tapped
                // but not which one.
                if (mOnCheckListener != null) mOnCheckListener.onCheckChanged();
            }
        });
    }

    public interface OnCheckListener {
        void onCheckChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        VH(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
