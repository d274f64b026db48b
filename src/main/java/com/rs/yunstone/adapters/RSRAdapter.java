package com.rs.yunstone.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.model.WindowParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter over a list of T. A null list in the constructor starts an empty one;
 * a list passed in is kept and shown as it is.
 */
public abstract class RSRAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> dataList;

    public RSRAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Shows a copy of data (null shows nothing) and redraws every row. The list held before is
     * left as it was.
     */
    public void setData(List<? extends T> data) {
        dataList = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends data at the end; null adds nothing.
     */
    public void addList(List<? extends T> data) {
        addList(data, true);
    }

    /**
     * Adds data at the end, or before the first row when append is false (older pages of a chat).
     */
    public void addList(List<? extends T> data, boolean append) {
        if (data == null || data.isEmpty()) return;
        if (append) dataList.addAll(data);
        else dataList.addAll(0, data);
        notifyDataSetChanged();
    }

    /**
     * Appends one row and shows it.
     */
    public void add(T item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    public int indexOf(T item) {
        return dataList.indexOf(item);
    }

    /**
     * Removes the item and returns the index it had, or -1. The caller notifies the removal.
     */
    public int remove(T item) {
        int index = indexOf(item);
        if (index != -1) dataList.remove(index);
        return index;
    }

    /**
     * Opens a row's window: inside the host when it is a PreloadWebViewActivity, else in a new
     * MultiWebActivity. Params without a webUrl open nothing.
     */
    static void openWindow(Context context, WindowParams params) {
        if (params == null || TextUtils.isEmpty(params.webUrl)) return;
        if (context instanceof PreloadWebViewActivity) {
            ((PreloadWebViewActivity) context).startFragment(params);
        } else {
            context.startActivity(new Intent(context, MultiWebActivity.class).putExtra(MultiWebActivity.PARAMS, params));
        }
    }
}
