/*
 * Caches the six views of one address row, found by id once when the row is created, so the
 * adapter can fill in the text and attach the edit, delete and default actions on each bind
 * without searching the view tree again. An id missing from the layout leaves its field null.
 */
package com.rs.yunstone.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.yunstone.R;

/**
 * Row of item_address: the address lines and the default, edit and delete actions.
 */
public class AddressVH extends RecyclerView.ViewHolder {
    public TextView tvAddress;
    public TextView tvReceiver;
    public TextView tvPhoneNumber;
    public TextView tvDefault;
    public View tvDelete;
    public View tvEdit;

    public AddressVH(View itemView) {
        super(itemView);
        tvAddress = itemView.findViewById(R.id.tvAddress);
        tvReceiver = itemView.findViewById(R.id.tvReceiver);
        tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
        tvDefault = itemView.findViewById(R.id.tvDefault);
        tvDelete = itemView.findViewById(R.id.tvDelete);
        tvEdit = itemView.findViewById(R.id.tvEdit);
    }
}
