/*
 * Binds combo cards with a title, a price, a piece count and a picture. A sold-out combo gets a
 * dimmed picture and its sold-out text. Horizontal padding is removed on the outer side of the
 * first and last cards. A tap opens the combo's window params only when they have a non-empty
 * webUrl and the context is a PreloadWebViewActivity.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.model.HomePageDataV2;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.viewholders.ComboViewHolder;

import java.util.List;

/**
 * 组合
 */
public class ComboAdapter extends RSRAdapter<HomePageDataV2.Combo, ComboViewHolder> {
    /**
     * dp4 and dp15 are converted to pixels once in the constructor and reused for every bind.
     */
    int dp4;
    int dp15;

    public ComboAdapter(Context mContext, List<HomePageDataV2.Combo> list) {
        super(mContext, list);
        dp4 = DensityUtils.dp2px(mContext, 4);
        dp15 = DensityUtils.dp2px(mContext, 15);
    }

    @Override
    public ComboViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combo, parent, false);
        return new ComboViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComboViewHolder holder, int position) {
        final HomePageDataV2.Combo commodityDataInfo = getItem(holder.getLayoutPosition());
        holder.tvLabel.setText(commodityDataInfo.title);//标题
        holder.tvPrice.setText(commodityDataInfo.price);//单价
        context.getResources().getString(R.string.ply);
        // The ply text is always cleared.
        holder.tvPly.setText("");
        holder.ivHui.setText(commodityDataInfo.count + "件");
        ImageLoaderUtil.load(context, commodityDataInfo.picture, R.drawable.big_radius_img_holder, holder.ivStone);

        if (!TextUtils.isEmpty(commodityDataInfo.soldoutText)) {//售罄
            // A translucent black filter dims the picture of a sold-out combo.
            holder.ivStone.setColorFilter(Color.parseColor("#44000000"));
            holder.tvSoldHint.setVisibility(View.VISIBLE);
            holder.tvSoldHint.setText(commodityDataInfo.soldoutText);
        } else {
            // Both branches set the filter and the hint visibility, so a recycled card does not
            // keep a previous item's sold-out look.
            holder.ivStone.setColorFilter(0);
            holder.tvSoldHint.setVisibility(View.GONE);
        }

        holder.tvPrice.getPaint().setFakeBoldText(true);//价格设为加粗
        //首列左侧不留内边距
        if (holder.getLayoutPosition() == 0) {
            holder.itemView.setPadding(0, dp4 * 2, dp4, dp15);
        } else if (holder.getLayoutPosition() == getItemCount() - 1) {// 尾列右侧不留内边距
            holder.itemView.setPadding(dp4, dp4 * 2, 0, dp15);
        } else {
            holder.itemView.setPadding(dp4, dp4 * 2, dp4, dp15);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转目标页
                if (commodityDataInfo.windowParams != null && !TextUtils.isEmpty(commodityDataInfo.windowParams.webUrl)) {
                    // In any other context the tap is ignored.
                    if (context instanceof PreloadWebViewActivity)
                        ((PreloadWebViewActivity) context).startFragment(commodityDataInfo.windowParams);
                }
            }
        });

    }
}
