/*
 * Edits an existing delivery address or creates a new one, depending on whether the launching
 * intent carried an AddressInfo under "data". The fields are prefilled from that object, and the
 * region is picked through a wheel popup whose callback writes the six province, city and area
 * code and name fields. save validates the input and then posts it to saveOrUpdateAddress. On a
 * successful response it posts an AddressChangeEvent on the default EventBus and closes the
 * screen.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.AddressInfo;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.InputUtil;
import com.rs.yunstone.webkit.IAreaChooseCallback;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//新增或编辑地址
public class AddressInfoActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etReceiver)
    EditText etReceiver;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etTag)
    EditText etTag;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.etAddressDetail)
    EditText etAddressDetail;
    @BindView(R.id.cbDefault)
    CheckBox cbDefault;
    /**
     * Null means a new address; when set, its id and rec are added to the save request.
     */
    AddressInfo addressInfo;

    /**
     * Region state shared by the prefill, the wheel callback and save. Empty strings mean nothing
     * has been chosen yet, and save checks only the province code.
     */
    private String mProvinceCode = "";
    private String mCityCode = "";
    private String mAreaCode = "";
    private String mProvinceName = "";
    private String mCityName = "";
    private String mAreaName = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressInfo = getIntent().getParcelableExtra("data");
        if (addressInfo != null) {
            tvTitle.setText("编辑地址");
        } else {
            tvTitle.setText("新增地址");
        }
        if (addressInfo != null) {
            etReceiver.setText(addressInfo.contactName);
            etReceiver.setSelection(etReceiver.length());
            etPhoneNumber.setText(addressInfo.mobilePhone);
            etTag.setText(addressInfo.addressTag);
            // The area is optional in the label: for province A, city B and an empty area the text
            // reads "A,B", otherwise "A,B,C".
            tvArea.setText(addressInfo.provinceName + "," + addressInfo.cityName + (TextUtils.isEmpty(addressInfo.areaName) ? "" : "," + addressInfo.areaName));
            etAddressDetail.setText(addressInfo.addressDetail);
            // Only a status of exactly "default" ticks the box; save maps the box back to type
            // "default" or "normal".
            cbDefault.setChecked("default".equals(addressInfo.status));
            mProvinceCode = addressInfo.provinceCode;
            mCityCode = addressInfo.cityCode;
            mAreaCode = addressInfo.areaCode;
            mProvinceName = addressInfo.provinceName;
            mCityName = addressInfo.cityName;
            mAreaName = addressInfo.areaName;
        }
        etReceiver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable etd) {
                // Each of the three text fields runs its content through InputUtil.limit with a
                // single space as the second argument after every edit.
                InputUtil.limit(etd, " ");
            }
        });
        etAddressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable etd) {
                InputUtil.limit(etd, " ");
            }
        });
        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable etd) {
                InputUtil.limit(etd, " ");
            }
        });
    }

    @OnClick({R.id.tvSave, R.id.btn_title_left, R.id.tvArea})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvArea:
                // Passes the current province, city and area codes to the picker. The callback
                // replaces all six region fields and shows only the province and city when the
                // returned area code is empty.
                showWheelWindow("156", 0, "/apis/baseData/getAreaList", "", mProvinceCode, mCityCode, mAreaCode, new IAreaChooseCallback() {
                    @Override
                    public void onAreaChoose(String countryCode, String provinceCode, String provinceName, String cityCode, String cityName, String areaCode, String areaName) {
                        mProvinceCode = provinceCode;
                        mCityCode = cityCode;
                        mAreaCode = areaCode;
                        mProvinceName = provinceName;
                        mCityName = cityName;
                        mAreaName = areaName;
                        if (TextUtils.isEmpty(mAreaCode)) {
                            tvArea.setText(provinceName + "," + cityName);
                        } else {
                            tvArea.setText(provinceName + "," + cityName + "," + areaName);
                        }
                    }
                });
                break;
            case R.id.tvSave:
                save();
                break;
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
        }
    }

    private void save() {
        // The checks run in order and stop at the first failure with a toast, so each tap shows at
        // most one message.
        String userName = etReceiver.getText().toString();
        if (userName.length() == 0) {
            toast("请输入收货人姓名");
            return;
        }
        String phoneNumber = etPhoneNumber.getText().toString();
        if (phoneNumber.length() == 0) {
            toast("请输入手机号");
            return;
        }
        // Length is checked before the pattern so that a wrong-length number gets its own message.
        // For example, "13812345678" has 11 digits, starts with 138 and then has eight digits, so
        // it passes; "12012345678" fails the pattern.
        if (phoneNumber.length() != 11) {
            toast("请输入11位手机号");
            return;
        }
        if (!phoneNumber.matches("^((1[3,5,8][0-9])|(14[5,7])|(17[0,6,7,8])|(19[7]))\\d{8}$")) {
            toast("请输入正确格式的手机号");
            return;
        }
        // Only the province code is required; an empty city or area code is sent as is.
        if (TextUtils.isEmpty(mProvinceCode)) {
            toast("请选择所在地区");
            return;
        }
        String tag = etTag.getText().toString();
        String detail = etAddressDetail.getText().toString();
        if (detail.length() == 0) {
            toast("请输入详细地址");
            return;
        }
        // A one-character detail is rejected as too short; two characters are accepted.
        if (detail.length() == 1) {
            toast("详细地址太过简短");
            return;
        }
        // Both callback branches dismiss the progress dialog, so either outcome closes it.
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(new Events.AddressChangeEvent());
                dismissProgressDialog();
                toast("保存成功");
                finish();
            }
        };
        // The callback is handed to the base activity's addRequest before the subscription is
        // made.
        addRequest(callBack);
        SimpleRequest request = new SimpleRequest();
        if (addressInfo != null) {
            request.addPair("id", addressInfo.id);
            request.addPair("rec", addressInfo.rec);
        }
        // The keys ac1 to ac3 and an1 to an3 carry the province, city and area codes and names, in
        // that order.
        request.addPair("ac1", mProvinceCode).addPair("ac2", mCityCode).addPair("ac3", mAreaCode)
                .addPair("an1", mProvinceName).addPair("an2", mCityName).addPair("an3", mAreaName)
                .addPair("name", userName)
                .addPair("phone", phoneNumber)
                .addPair("addressTag", tag)
                .addPair("addressDetail", detail)
                .addPair("type", cbDefault.isChecked() ? "default" : "normal");
        // The request runs on the io scheduler, and results are delivered on the main thread
        // because the callback touches views and finishes the activity. Transformer is flatMapped
        // over the response before it reaches the callback.
        HttpUtil.getUtil().getService(UserService.class)
                .saveOrUpdateAddress(request.build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
