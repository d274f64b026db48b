/*
 * Shows a notice screen where a tap anywhere asks the host AddressBookActivity to request its
 * permission.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.controller.AddressBookActivity;

public class AddressOpenNoticeFragment extends BaseFragment {

    public static AddressOpenNoticeFragment newFragment() {
        return new AddressOpenNoticeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_open_notice, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tvOpenAddressBook);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the fragment sits in AddressBookActivity; with any other host
                // the tap throws ClassCastException.
                AddressBookActivity activity = (AddressBookActivity) getActivity();
                activity.requestPermission();
            }
        });
    }
}
