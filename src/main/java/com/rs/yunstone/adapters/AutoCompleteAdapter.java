package com.rs.yunstone.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rs.yunstone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of an AutoCompleteTextView. The words come already matched from the server through
 * reset, so the filter keeps them all; it only hands them to the drop-down on the main thread.
 * The text typed in the bound text view is shown in green inside each word.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * Row layout whose root is a TextView; -1 uses item_auto_complete.
     */
    private int mResource;
    private TextView mTextView;
    private List<String> mWords = new ArrayList<>();
    private List<String> mShown = new ArrayList<>();
    private Filter mFilter;

    public AutoCompleteAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource == -1 ? R.layout.item_auto_complete : resource;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    /**
     * Keeps words for the next filter run; null also empties the drop-down at once.
     */
    public void reset(List<String> words) {
        mWords = words == null ? new ArrayList<String>() : new ArrayList<>(words);
        if (words == null) {
            mShown = new ArrayList<>();
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public String getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mResource, parent, false));
        String word = getItem(position);
        String key = mTextView == null ? "" : mTextView.getText().toString().trim();
        SpannableString text = new SpannableString(word);
        int start = key.length() == 0 ? -1 : word.indexOf(key);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#009a62")), start, start + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
        return tv;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<String> words = new ArrayList<>(mWords);
                    FilterResults results = new FilterResults();
                    results.values = words;
                    results.count = words.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mShown = (List<String>) results.values;
                    if (results.count > 0) notifyDataSetChanged();
                    else notifyDataSetInvalidated();
                }
            };
        }
        return mFilter;
    }
}
