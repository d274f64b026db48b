/*
 * Binds the items of one combo as a row. Each shows a struck-through original price with the unit,
 * a picture and a plus sign that is hidden after the last item. The last item gets extra right
 * padding. Every item opens the same target page given to the constructor, through a
 * PreloadWebViewActivity context. Sold-out items are dimmed and show their sold-out text.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.model.ComboListData;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.NumberUtil;
import com.rs.yunstone.util.UrlUtil;
import com.rs.yunstone.viewholders.ComboItemVh;

import java.util.List;

/**
 * unit and targetPageParams are shared by all items of the combo.
 */
public class ComboItemAdapter extends RSRAdapter<ComboListData.ComboData.ComboItem, ComboItemVh> {
    String unit;
    private WindowParams targetPageParams;
    int dp12;

    public ComboItemAdapter(Context context, List<ComboListData.ComboData.ComboItem> dataList, String unit, WindowParams targetPageParams) {
        super(context, dataList);
        dp12 = DensityUtils.dp2px(context, 12);
        this.unit = unit;
        this.targetPageParams = targetPageParams;
    }

    @Override
    public ComboItemVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComboItemVh(LayoutInflater.from(context).inflate(R.layout.item_combo_body, parent, false));
    }

    @Override
    public void onBindViewHolder(ComboItemVh holder, int position) {
        ComboListData.ComboData.ComboItem item = getItem(holder.getLayoutPosition());
        // The plus sign joins neighbouring items, so the last one hides it.
        holder.ivAdd.setVisibility(holder.getLayoutPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // For example, a goodsPrice formatted as "120" with unit "件" gives "¥ 120/件".
        String price = "\u00a5 "+NumberUtil.stringValue(item.goodsPrice, 0) + "/" + unit;
        SpannableStringBuilder s = new SpannableStringBuilder(price);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strikethrough covers the whole string, including the unit.
        s.setSpan(strikethroughSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvComboOrigin.setText(s);
        // The picture URL goes through UrlUtil's encode helper and then its decode helper. The
        // result is written back into the item, so the change carries over to later binds.
        item.picture = UrlUtil.getURLEncoderStringO(item.picture);
        item.picture =  UrlUtil.URLDecoderString(item.picture);
        ImageLoaderUtil.loadSimple(context, item.picture, holder.ivComboItemImg);
        // Only the last item gets 12dp of right padding, and all other padding is cleared, which
        // also resets recycled views.
        holder.itemView.setPadding(0, 0, holder.getLayoutPosition() == getItemCount() - 1 ? dp12 : 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The cast requires a PreloadWebViewActivity context, and every item opens the same
            // targetPageParams.
            @Override
            public void onClick(View v) {
                ((PreloadWebViewActivity) context).startFragment(targetPageParams);
            }
        });
        //售罄中
        if (!TextUtils.isEmpty(item.soldoutText)) {//售罄
            holder.ivComboItemImg.setColorFilter(Color.parseColor("#44000000"));
            holder.tvSoldHint.setVisibility(View.VISIBLE);
            holder.tvSoldHint.setText(item.soldoutText);
        } else {
            // Clearing the filter and hiding the hint keeps a recycled view from showing a
            // previous item's sold-out state.
            holder.ivComboItemImg.setColorFilter(0);
            holder.tvSoldHint.setVisibility(View.GONE);
        }
    }
}
