/*
 * Binds ComboData cards in a RecyclerView with a title, a price, a nested horizontal list of the
 * combo's items and a buy view. A tap on the buy view passes the whole ComboData to the listener
 * given at construction.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.ComboListData;
import com.rs.yunstone.util.NumberUtil;

import java.util.List;

/**
 * Combo cards: name, combo price, the members in a horizontal row (ComboItemAdapter) and a buy
 * button that puts the combo into the cart through the listener. The host must be a
 * PreloadWebViewActivity, which the member rows open the combo's window in.
 */
public class ComboListAdapter extends RSRAdapter<ComboListData.ComboData, ComboListAdapter.VH> {

    private onBuyButtonClickListener mListener;

    public ComboListAdapter(Context context, List<ComboListData.ComboData> dataList, onBuyButtonClickListener listener) {
        super(context, dataList);
        mListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = new VH(LayoutInflater.from(context).inflate(R.layout.item_combo_list, parent, false));
        // The layout manager is set once per holder here, not in bind, and stays when the nested
        // adapter is replaced.
        holder.rvItems.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final ComboListData.ComboData comboData = getItem(position);
        holder.tvTitle.setText(comboData.title);
        holder.tvPrice.setText("套餐价 \u00a5" + NumberUtil.stringValue(comboData.comboPrice, 0) + "/" + comboData.unit);
        // Each bind builds a new ComboItemAdapter with the combo's unit and window params, so a
        // recycled card shows the new combo's items.
        holder.rvItems.setAdapter(new ComboItemAdapter(context, comboData.items, comboData.unit, comboData.windowParams));
        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the listener is null, the buy view does nothing.
                if (mListener != null) mListener.onClick(comboData);
            }
        });
    }

    public interface onBuyButtonClickListener {
        void onClick(ComboListData.ComboData comboData);
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        RecyclerView rvItems;
        View tvBuy;

        VH(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            rvItems = itemView.findViewById(R.id.rvItems);
            tvBuy = itemView.findViewById(R.id.tvBuy);
        }
    }
}
