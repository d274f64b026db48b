package com.rs.yunstone.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ListView/GridView adapter over a list of T. Subclasses write getView; newView inflates a row
 * and getView(row, id) finds a child once and caches it on the row.
 */
public abstract class RSAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    protected OnItemClickListener mOnItemClickListener;

    public RSAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return dataList;
    }

    /**
     * Shows a copy of data (null shows nothing); the list held before is left as it was.
     */
    public void setDataList(List<? extends T> data) {
        dataList = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends data; null adds nothing.
     */
    public void addData(List<? extends T> data) {
        if (data == null) return;
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    protected View newView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Finds the child with the given id in a row made by newView, caching it in the row's tag.
     */
    @SuppressWarnings("unchecked")
    protected View getView(View convertView, int id) {
        Object tag = convertView.getTag();
        SparseArray<View> views;
        if (tag instanceof SparseArray) {
            views = (SparseArray<View>) tag;
        } else {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
