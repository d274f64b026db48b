/*
 * Renders a flattened cart of CartViewItem rows, whose type field picks both the layout and the
 * binding branch. A tap on a check box writes the new state into the shop, combo or goods model.
 * It then redraws the whole list and calls postEvent, which sums the checked area, amount and
 * count over the counted shop rows for the listener. The checkout getters (ids, first image, shop,
 * multi-shop and split checks) read the commodity rows' check flags in list order. mEditMode
 * widens which rows can be checked and which shops count, so change it only through setEditMode,
 * which unchecks time-out shops on leaving.
 */
package com.rs.yunstone.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.AdviceCommodityData;
import com.rs.yunstone.model.CartViewItem;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.NumberUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The flattened cart (CartViewItem rows): shop, combo and commodity rows with check boxes, shop
 * totals, the clean-up button for goods that can no longer be bought, and the guess-you-like rows.
 * Every check change recomputes the checked totals and reports them through the listener.
 * Time-out rows can be checked only in edit mode, to delete them.
 */
public class CartAdapter extends RSRAdapter<CartViewItem, CartAdapter.VH> {

    /**
     * Passed to openWindow when a guess-you-like cell is tapped; context serves inflation, images,
     * dialogs and toasts.
     */
    private Activity mActivity;
    /**
     * When true, time-out rows get usable check boxes and time-out shops join the totals and
     * select-all.
     */
    private boolean mEditMode;
    /**
     * Optional; while it is null, postEvent still walks the list but reports nothing.
     */
    private OnCalculateResultChangeListener mListener;

    public CartAdapter(Activity activity, Context context, List<CartViewItem> dataList) {
        super(context, dataList);
        mActivity = activity;
    }

    public void setOnCalculateResultChangeListener(OnCalculateResultChangeListener listener) {
        mListener = listener;
    }

    /**
     * The row's type is the view type, so onCreateViewHolder receives it and a recycled holder
     * only comes back to a row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shop and combo titles share item_cart_shop and every commodity kind shares
        // item_cart_goods. Any type not listed here, such as settle, empty cart, guess title,
        // clean button and list bottom, falls to the plain text layout.
        int layout;
        switch (viewType) {
            case CartViewItem.SHOP_TITLE:
            case CartViewItem.SHOP_TITLE_TIME_OUT:
            case CartViewItem.COMBO_TITLE:
            case CartViewItem.COMBO_TITLE_TIME_OUT:
                layout = R.layout.item_cart_shop;
                break;
            case CartViewItem.COMMODITY_TYPE:
            case CartViewItem.COMBO_COMMODITY:
            case CartViewItem.COMBO_COMMODITY_TIME_OUT:
            case CartViewItem.NORMAL_COMMODITY_TIME_OUT:
                layout = R.layout.item_cart_goods;
                break;
            case CartViewItem.GUESS_LIKE:
                layout = R.layout.item_cart_guess;
                break;
            default:
                layout = R.layout.item_cart_text;
        }
        // VH looks up every field in every layout, and findViewById gives null for an id the
        // layout lacks. Each bind branch must therefore use only the views its row's layout holds.
        return new VH(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final CartViewItem item = getItem(position);
        switch (item.type) {
            case CartViewItem.SHOP_TITLE:
            case CartViewItem.SHOP_TITLE_TIME_OUT:
                holder.tvName.setText(item.shopTitle.shopName);
                // Buyable shops clear the hint rather than leave it, since the holder may have
                // been recycled from a time-out shop row.
                holder.tvHint.setText(item.type == CartViewItem.SHOP_TITLE ? "" : "失效");
                // The new box state goes to the shop model's setCheck; the redraw and the new
                // totals follow in bindCheck.
                bindCheck(holder.cbCheck, item.type == CartViewItem.SHOP_TITLE, item.shopTitle.check, new Runnable() {
                    @Override
                    public void run() {
                        item.shopTitle.setCheck(holder.cbCheck.isChecked());
                    }
                });
                break;
            case CartViewItem.COMBO_TITLE:
            case CartViewItem.COMBO_TITLE_TIME_OUT:
                final CartViewItem.ComboTitle combo = item.comboTitle;
                holder.tvName.setText(combo.comboName);
                holder.tvHint.setText("¥" + NumberUtil.stringValue(combo.comboPrice, 2) + "/" + combo.getUnit());
                bindCheck(holder.cbCheck, item.type == CartViewItem.COMBO_TITLE, combo.check, new Runnable() {
                    @Override
                    public void run() {
                        // setCheck runs first, then combo.judge, then the owning shop's judge
                        // reached through combo.shopTitle.shopTitle. Each judge therefore runs on
                        // state that already holds the change.
                        combo.setCheck(holder.cbCheck.isChecked());
                        combo.judge();
                        combo.shopTitle.shopTitle.judge();
                    }
                });
                break;
            case CartViewItem.COMMODITY_TYPE:
            case CartViewItem.COMBO_COMMODITY:
            case CartViewItem.COMBO_COMMODITY_TIME_OUT:
            case CartViewItem.NORMAL_COMMODITY_TIME_OUT:
                final CartViewItem.Goods goods = item.commodity;
                // Only COMMODITY_TYPE and COMBO_COMMODITY rows are buyable. The two time-out kinds
                // show their timeoutReason in tvHint and get a box only in edit mode.
                boolean canBuy = item.type == CartViewItem.COMMODITY_TYPE || item.type == CartViewItem.COMBO_COMMODITY;
                ImageLoaderUtil.load(context, goods.goodsImage, R.drawable.default_image_holder, holder.ivImage);
                holder.tvName.setText(goods.goodsName);
                // Goods priced per "Sheet" show a piece count with 片; all others show the area
                // from NumberUtil.stringValue(area, 3, true) with an m² suffix.
                holder.tvDes.setText(goods.getDes() + ("Sheet".equals(goods.priceUnit)
                        ? goods.pieceCount + "片" : NumberUtil.stringValue(goods.area, 3, true) + "m²"));
                holder.tvPrice.setText("¥" + NumberUtil.stringValue(goods.goodsPrice, 2) + "/" + goods.getUnit());
                holder.tvHint.setVisibility(canBuy ? View.GONE : View.VISIBLE);
                holder.tvHint.setText(goods.timeoutReason);
                bindCheck(holder.cbCheck, canBuy, goods.check, new Runnable() {
                    @Override
                    public void run() {
                        // Goods rows write the flag directly, and judge runs only after it is
                        // written.
                        goods.check = holder.cbCheck.isChecked();
                        goods.judge();
                    }
                });
                break;
            case CartViewItem.GUESS_LIKE:
                // A guess-like row holds two cells; a null side leaves its cell invisible and
                // without a new click listener.
                bindGuess(holder.left, item.guessLikeData.left);
                bindGuess(holder.right, item.guessLikeData.right);
                break;
            case CartViewItem.SHOP_SETTLE:
                CartViewItem.ShopSettle settle = item.shopSettle;
                // Shows the shop's goods count, area and amount, using the same NumberUtil
                // arguments as the commodity rows.
                holder.tvText.setText("共" + settle.goodsCount + "件  " + NumberUtil.stringValue(settle.area, 3, true)
                        + "m²  合计：¥" + NumberUtil.stringValue(settle.amount, 2));
                break;
            case CartViewItem.EMPTY_CART:
                holder.tvText.setText("购物车还是空的");
                break;
            case CartViewItem.GUESS_LIKE_TITLE:
                holder.tvText.setText("猜你喜欢");
                break;
            case CartViewItem.CLEAN_BTN:
                holder.tvText.setText("清空失效商品");
                // The tap only asks for confirmation; nothing is removed until the dialog's
                // positive button is pressed.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanTimeoutGoods();
                    }
                });
                break;
            case CartViewItem.LIST_BOTTOM:
                holder.tvText.setText("没有更多了");
                break;
        }
    }

    /**
     * A box is usable on buyable rows, and on every row in edit mode. A tap runs the change, then
     * redraws and reports the new totals.
     */
    private void bindCheck(CheckBox cbCheck, boolean canBuy, boolean checked, final Runnable change) {
        // INVISIBLE rather than GONE keeps the box's space, so rows line up whether or not the box
        // shows.
        cbCheck.setVisibility(canBuy || mEditMode ? View.VISIBLE : View.INVISIBLE);
        // The state is restored with setChecked, and the model is written only from the click
        // listener, so binding never feeds back into the model.
        cbCheck.setChecked(checked);
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so change
                // reads the new state. The full notifyDataSetChanged then redraws the rows whose
                // state the change may have touched.
                change.run();
                notifyDataSetChanged();
                postEvent();
            }
        });
    }

    private void bindGuess(View cell, final AdviceCommodityData data) {
        // INVISIBLE keeps the empty cell's space, so the other cell stays where it is.
        cell.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
        if (data == null) return;
        ImageLoaderUtil.load(context, data.imgPath, R.drawable.default_image_holder, (ImageView) cell.findViewById(R.id.ivCover));
        ((TextView) cell.findViewById(R.id.tvTitle)).setText(data.title);
        ((TextView) cell.findViewById(R.id.tvPrice)).setText(data.price);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWindow(mActivity, data.windowParams);
            }
        });
    }

    /**
     * Shops whose boxes count: the buyable ones, or all of them in edit mode.
     */
    private boolean counts(CartViewItem item) {
        return item.type == CartViewItem.SHOP_TITLE || (mEditMode && item.type == CartViewItem.SHOP_TITLE_TIME_OUT);
    }

    /**
     * Reports the checked area, amount and count, whether every counted shop is fully checked and
     * the status of the checked shop.
     */
    public void postEvent() {
        // Example: two counted shops, one with 2 of its 3 goods checked and one with 3 of 3, give
        // count 5 and isAll false, because 2 is not 3.
        double area = 0;
        double amount = 0;
        int count = 0;
        int shops = 0;
        boolean isAll = true;
        for (CartViewItem item : dataList) {
            // Totals come only from each counted shop's own getters; combo and commodity rows are
            // skipped here.
            if (!counts(item)) continue;
            CartViewItem.ShopTitle shop = item.shopTitle;
            shops++;
            area += shop.getCheckArea();
            amount += shop.getCheckAmount();
            count += shop.getCheckCount();
            isAll &= shop.getCheckCount() == shop.goodsList.size();
        }
        // With no counted shop, for example an empty cart, isAll ends false instead of staying
        // true over nothing.
        isAll &= shops > 0;
        if (mListener == null) return;
        mListener.onChanged(area, amount, isAll, count, getShopStatus());
        // onResultZero is called only after onChanged, and only when nothing is checked.
        if (count == 0) mListener.onResultZero();
    }

    public void setCheckAll(boolean isChecked) {
        // Select-all touches only counted shops, so outside edit mode the time-out shops stay
        // unchecked.
        for (CartViewItem item : dataList) {
            if (counts(item)) item.shopTitle.setCheck(isChecked);
        }
        notifyDataSetChanged();
        postEvent();
    }

    /**
     * Edit mode also lets the time-out rows be checked for deletion; leaving it unchecks them.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Leaving edit mode unchecks time-out shops; entering it changes no check.
        if (!editMode) {
            for (CartViewItem item : dataList) {
                if (item.type == CartViewItem.SHOP_TITLE_TIME_OUT) item.shopTitle.setCheck(false);
            }
        }
        notifyDataSetChanged();
        postEvent();
    }

    public boolean containsGuessTitleItem() {
        for (CartViewItem item : dataList) {
            if (item.type == CartViewItem.GUESS_LIKE_TITLE) return true;
        }
        return false;
    }

    /**
     * Ids of the checked commodity rows, comma separated, e.g. "12,15,20"; "" when none.
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (CartViewItem.Goods goods : getCheckedGoods()) {
            if (ids.length() > 0) ids.append(",");
            ids.append(goods.id);
        }
        return ids.toString();
    }

    public String getFirstSelectImage() {
        List<CartViewItem.Goods> checked = getCheckedGoods();
        // Image of the first checked commodity in list order, or null when nothing is checked.
        return checked.isEmpty() ? null : checked.get(0).goodsImage;
    }

    /**
     * True when the checked rows come from more than one shop.
     */
    public boolean checkMultiShop() {
        // Compares each checked row's shopCode with the first one's, so no checked rows gives
        // false. equals is called on every checked row's shopCode, so that value must not be null.
        List<CartViewItem.Goods> checked = getCheckedGoods();
        for (CartViewItem.Goods goods : checked) {
            if (!goods.shopCode.equals(checked.get(0).shopCode)) return true;
        }
        return false;
    }

    /**
     * Status of the shop of the first checked row; null when nothing is checked.
     */
    public String getShopStatus() {
        CartViewItem.ShopTitle shop = getCheckedShop();
        return shop == null ? null : shop.shopStatus;
    }

    public String getShopTitle() {
        CartViewItem.ShopTitle shop = getCheckedShop();
        return shop == null ? null : shop.shopName;
    }

    /**
     * True when the checked rows mix goods of the platform's virtual warehouse with the shop's
     * own, which the order has to split.
     */
    public boolean shouldBeSplit() {
        List<CartViewItem.Goods> checked = getCheckedGoods();
        for (CartViewItem.Goods goods : checked) {
            // Same pattern as checkMultiShop, but on isVirtual; with zero or one checked row the
            // result is false.
            if (goods.isVirtual != checked.get(0).isVirtual) return true;
        }
        return false;
    }

    private CartViewItem.ShopTitle getCheckedShop() {
        List<CartViewItem.Goods> checked = getCheckedGoods();
        // The goods point to their shop's CartViewItem, whose shopTitle field holds the ShopTitle
        // model.
        return checked.isEmpty() ? null : checked.get(0).shopTitle.shopTitle;
    }

    private List<CartViewItem.Goods> getCheckedGoods() {
        List<CartViewItem.Goods> checked = new ArrayList<>();
        for (CartViewItem item : dataList) {
            // Any row carrying a commodity counts, time-out ones included, so rows checked in edit
            // mode show up in every getter built on this.
            if (item.commodity != null && item.commodity.check) checked.add(item.commodity);
        }
        return checked;
    }

    /**
     * Removes every time-out row from the cart after a confirmation; the cart then reloads.
     */
    private void cleanTimeoutGoods() {
        // Collects the ids of both time-out commodity kinds whatever their check state, for
        // example "31,40".
        StringBuilder ids = new StringBuilder();
        for (CartViewItem item : dataList) {
            if (item.type == CartViewItem.NORMAL_COMMODITY_TIME_OUT || item.type == CartViewItem.COMBO_COMMODITY_TIME_OUT) {
                if (ids.length() > 0) ids.append(",");
                ids.append(item.commodity.id);
            }
        }
        final String removeIds = ids.toString();
        // With no time-out rows, no dialog is shown.
        if (removeIds.length() == 0) return;
        new RSAlertDialog.Builder(context)
                .title(R.string.hint)
                .content("确定清空失效商品?")
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        // The request runs on an io thread and the result comes back on the main
                        // thread, where Toast and EventBus are used.
                        HttpUtil.getUtil().getService(HomeService.class)
                                .removeFromCart(new SimpleRequest("removeid", removeIds).build())
                                .flatMap(new Transformer<String>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CallBack<String>() {
                                    @Override
                                    public void _onError(String msg) {
                                        // On failure the message from CallBack is shown as a toast
                                        // and the rows stay.
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        // The adapter's own rows are left as they are; posting
                                        // ShoppingCartEvent is the only signal of the change.
                                        EventBus.getDefault().post(new Events.ShoppingCartEvent(null));
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * status is the checked shop's shopStatus, or null when nothing is checked.
     */
    public interface OnCalculateResultChangeListener {
        void onChanged(double area, double amount, boolean isAll, int count, String status);

        void onResultZero();
    }

    /**
     * One holder type for every layout; each field holds whatever findViewById found in the
     * inflated row, or null.
     */
    static class VH extends RecyclerView.ViewHolder {
        CheckBox cbCheck;
        ImageView ivImage;
        TextView tvName;
        TextView tvDes;
        TextView tvPrice;
        TextView tvHint;
        TextView tvText;
        View left;
        View right;

        VH(View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cbCheck);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvDes = itemView.findViewById(R.id.tvDes);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvHint = itemView.findViewById(R.id.tvHint);
            tvText = itemView.findViewById(R.id.tvText);
            left = itemView.findViewById(R.id.left);
            right = itemView.findViewById(R.id.right);
        }
    }
}
