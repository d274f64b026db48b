/*
 * Binds each delivery address to a row that shows the full address, the receiver and the phone
 * number, with delete, edit and set-default buttons. Delete first asks for confirmation, then
 * sends the id and rec. On success it removes the row, and when the list becomes empty it tells
 * the hosting AddressManagerActivity to show its empty layout. Set-default sends the id, then on
 * success moves the "default" status locally and refreshes only the two affected rows. The
 * callbacks cast context to BaseActivity, and delete also casts it to AddressManagerActivity, so
 * the adapter must be created with such an activity.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.AddressInfoActivity;
import com.rs.yunstone.controller.AddressManagerActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.AddressInfo;
import com.rs.yunstone.viewholders.AddressVH;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressAdapter extends RSRAdapter<AddressInfo, AddressVH> {

    public AddressAdapter(Context context, List<AddressInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public AddressVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new AddressVH(view);
    }

    @Override
    public void onBindViewHolder(AddressVH holder, int position) {
        // The item is looked up by the holder's current layout position, not the bind-time
        // position argument.
        final AddressInfo addressInfo = getItem(holder.getLayoutPosition());
        // The parts are joined with no separators, and an empty area name is dropped so "null" is
        // not printed.
        holder.tvAddress.setText("收货地址：" + addressInfo.provinceName + addressInfo.cityName + (TextUtils.isEmpty(addressInfo.areaName) ? "" : addressInfo.areaName) + addressInfo.addressDetail);
        holder.tvReceiver.setText("收货人：" + addressInfo.contactName);
        holder.tvPhoneNumber.setText("手机号：" + addressInfo.mobilePhone);
        // The selected state of the default button marks which address is currently the default.
        holder.tvDefault.setSelected("default".equals(addressInfo.status));

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RSAlertDialog.Builder(context)
                        .title("删除地址")
                        .content("确定删除该地址吗？")
                        .positiveText("删除")
                        .negativeText("取消")
                        .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(RSAlertDialog dialog) {
                                delete(addressInfo);
                            }
                        })
                        .show();
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the whole AddressInfo under the "data" extra.
                context.startActivity(new Intent(context, AddressInfoActivity.class).putExtra("data", addressInfo));
            }
        });

        holder.tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultOrNot(addressInfo);
            }
        });
    }


    private void setDefaultOrNot(final AddressInfo addressInfo) {

        // The callback is registered with the activity before subscribing, so it is in place
        // before the request starts.
        final CallBack<String> callBack = new CallBack<String>() {

            @Override
            public void _onError(String msg) {
                ((BaseActivity) context).toast(msg);
            }

            @Override
            public void onNext(String s) {
                ((BaseActivity) context).toast("设置成功");
                List<AddressInfo> datas = getDataList();
                int mPosi = -1;
                // This holds the index of the address being made default, not the previous
                // default; that one is found by the loop below and kept in mPosi.
                int preDefaultPosi = datas.indexOf(addressInfo);
                // Only the first item marked "default" is demoted, and the loop stops there. If no
                // item was default, mPosi stays -1.
                for (int i = 0; i < datas.size(); i++) {
                    if ("default".equals(datas.get(i).status)) {
                        mPosi = i;
                        datas.get(i).status = "normal";
                        // rec is incremented on every address whose status changes, and delete()
                        // sends the current rec along with the id.
                        datas.get(i).rec++;
                        break;
                    }
                }
                // If the tapped address was already the default, the loop demotes it and this step
                // promotes it again. Its rec then rises by 2 (for example 3 becomes 5), and the
                // same row is notified twice.
                addressInfo.rec++;
                addressInfo.status = "default";
                notifyItemChanged(preDefaultPosi);
                notifyItemChanged(mPosi);
            }

        };
        ((BaseActivity) context).addRequest(callBack);

        // Work runs on the io scheduler and results arrive on the main thread, so onNext can
        // update views and toast directly.
        HttpUtil.getUtil().getService(UserService.class).setDefault(new SimpleRequest("id", addressInfo.id).build())
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void delete(final AddressInfo addressInfo) {

        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String msg) {
                ((BaseActivity) context).toast(msg);
            }

            @Override
            public void onNext(String s) {
                ((BaseActivity) context).toast("删除成功");
                // remove() returns the position the item held, which is needed to animate its
                // removal.
                notifyItemRemoved(remove(addressInfo));
                if (getItemCount() == 0) {
                    ((AddressManagerActivity) context).showEmptyLayout();
                }
            }
        };
        ((BaseActivity) context).addRequest(callBack);

        HttpUtil.getUtil().getService(UserService.class)
                .delAddress(new SimpleRequest("id", addressInfo.id).addPair("rec", addressInfo.rec).build())
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
