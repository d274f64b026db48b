/*
 * Shows one of two fragments in flContent, chosen by a stored preference flag: the notice fragment
 * until the contact-related permissions have been granted, and the address book fragment
 * afterwards. requestPermission asks for those permissions. On success it records the flag and
 * switches to the book through openBook, which also shows the title bar's right button. The title
 * area toggles between a label and a search input, and each edit of the search text is passed to
 * the book fragment's onSearch.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.fragment.AddressBookFragment;
import com.rs.yunstone.fragment.AddressOpenNoticeFragment;
import com.rs.yunstone.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

//通讯录通知页面
public class AddressBookActivity extends BaseActivity {
    /**
     * Created in onCreate even when the notice fragment is shown, so the text watcher and openBook
     * always have an instance to use.
     */
    private AddressBookFragment addressBookFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressBookFragment = AddressBookFragment.newFragment();
        // The flag is read with a default of false, so a first launch with nothing stored shows
        // the notice fragment.
        if ((boolean) SPUtils.get(mContext, "address_book_hint", false)) {
            // commitAllowingStateLoss lets the swap proceed even after the activity state has been
            // saved, at the cost that the change may be lost if the state is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, addressBookFragment).commitAllowingStateLoss();
            findViewById(R.id.btn_title_right).setVisibility(View.VISIBLE);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, AddressOpenNoticeFragment.newFragment()).commitAllowingStateLoss();
        }
        final View inputLayout = findViewById(R.id.inputLayout);
        final View btn_title = findViewById(R.id.btn_title);
        final View tvCancel = findViewById(R.id.tvCancel);
        final View tvLabel = findViewById(R.id.tvLabel);
        final EditText et_title = findViewById(R.id.et_title);
        // Tapping the label hides it and the title and shows the search input and a cancel button;
        // cancel restores the opposite visibility.
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.GONE);
                btn_title.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvLabel.setVisibility(View.VISIBLE);
                btn_title.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                finish();
            }
        });
        final View ivClear = findViewById(R.id.ivClear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_title.setText("");
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable etd) {
                // The clear icon shows only while there is text, and every change triggers a
                // search, including clearing the field to an empty string.
                int len = etd.length();
                ivClear.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
                addressBookFragment.onSearch(etd.toString());
            }
        });
    }

    public void openBook() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, addressBookFragment).commitAllowingStateLoss();
        findViewById(R.id.btn_title_right).setVisibility(View.VISIBLE);
    }

    public void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when all three permissions are granted. If any is
        // denied, the user gets a toast and the flag stays unset, so the notice fragment appears
        // again on the next launch.
        rxPermissions
                .request(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            SPUtils.put(mContext, "address_book_hint", true);
                            openBook();
                        } else {
                            toast(getString(R.string.please_open_address_book_permission));
                        }
                    }
                });
    }
}
