/*
 * Loads an organization's profile for the logged-in user, lets admins edit and save it, and lets
 * other members view it or leave the organization. onCreate reads the user, sets which fields are
 * editable and which buttons show according to whether userType is "ADMIN", then calls GetPlatform
 * to fill the views. Admins choose an area from a wheel window, a place from PickLocationActivity,
 * and a logo through the crop and upload flow. These choices are stored in the area fields,
 * location/latLonPoint and submitImageUrl, and updateOfficeMsg reads them when it posts
 * EditPlatform. Each request registers its CallBack through addRequest and delivers its result on
 * the Android main thread.
 */
package com.rs.yunstone.controller.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.request.RequestOptions;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.app.SureExitDialog;
import com.rs.yunstone.controller.PickLocationActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.UploadUtils;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.PlatformInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.view.CustomRoundAngleImageView;
import com.rs.yunstone.view.MyTextWatcher;
import com.rs.yunstone.view.ZpPhoneEditText;
import com.rs.yunstone.webkit.IAreaChooseCallback;
import com.rs.yunstone.webkit.ImageUploader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;

import io.reactivex.functions.Consumer;

import linwg.ImageBrowser;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 企业信息
 */

public class CorporateInformationActivity extends BaseActivity implements ImageUploader {

    @BindView(R.id.etCompanyName)
    EditText etCompanyName;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.ivImage)
    CustomRoundAngleImageView ivImage;
    @BindView(R.id.etContactName)
    EditText etContactName;
    @BindView(R.id.etContactNumber)
    ZpPhoneEditText etContactNumber;
    @BindView(R.id.tvCompanyAddress)
    TextView tvCompanyAddress;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.llExiCompany) //退出公司
            LinearLayout llExiCompany;
    @BindView(R.id.llParent)
    NestedScrollView llParent;
    @BindView(R.id.ivAddress)
    ImageView ivAddress;
    @BindView(R.id.llSave)
    LinearLayout llSave;
    /**
     * Like ivAddress, shown only for admins and made INVISIBLE otherwise.
     */
    @BindView(R.id.ivRight)
    ImageView ivRight;


    /**
     * 省份代码
     */
    private String mProvinceCode = "";
    /**
     * 城市代码
     */
    private String mCityCode = "";
    /**
     * 区域代码
     */
    private String mAreaCode = "";
    /**
     * 省份名称
     */
    private String mProvinceName = "";
    /**
     * 城市名称
     */
    private String mCityName = "";
    /**
     * 区域名称
     */
    private String mAreaName = "";
    /**
     * 经纬度
     */
    private LatLonPoint latLonPoint;

    /**
     * Set once in onCreate. While it is null, onClick ignores every view except the back button.
     */
    private User user;
    /**
     * Stays empty until an upload returns a URL. While it is empty, updateOfficeMsg sends the logo
     * from data instead.
     */
    private String submitImageUrl = "";
    /**
     * Last place returned by the picker. Its title and snippet fill tvCompanyAddress, and its
     * point is copied to latLonPoint.
     */
    private PoiItem location;
    /**
     * Profile from the most recent GetPlatform response. It is null until that response arrives,
     * so the logo viewer and the logo fallback both check for null.
     */
    private PlatformInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no user is stored, the role setup and the profile load are both skipped, because
        // both depend on user.userType and user.officeCode.
        user = UserHelper.get().getUser();
        if (user != null) {
            // The ADMIN test is null-safe because TextUtils.isEmpty treats null as empty. equals
            // is case-sensitive, so any other value, such as "admin", counts as non-admin.
            etCompanyName.setEnabled(!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN"));
            etContactName.setEnabled(!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN"));
            etContactNumber.setEnabled(!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN"));
            // INVISIBLE keeps the icons' space in the layout, while tvMessage below uses GONE and
            // collapses.
            ivAddress.setVisibility(!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN") ? View.VISIBLE : View.INVISIBLE);
            ivRight.setVisibility(!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN") ? View.VISIBLE : View.INVISIBLE);
            tvMessage.setVisibility(!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN") ? View.VISIBLE : View.GONE);
            // Save and exit are shown exclusively: admins get llSave and everyone else gets
            // llExiCompany.
            if (!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN")) {
                llSave.setVisibility(View.VISIBLE);
                llExiCompany.setVisibility(View.GONE);
            } else {
                llSave.setVisibility(View.GONE);
                llExiCompany.setVisibility(View.VISIBLE);
            }
            // Runs only inside the null check, because the request reads user.officeCode.
            getMyOfficeMsgList();
        }
        // The length watchers are attached even when user is null.
        etCompanyName.addTextChangedListener(new MyTextWatcher(mContext, etCompanyName, 60));
        etContactName.addTextChangedListener(new MyTextWatcher(mContext, etContactName, 60));
        etContactNumber.addTextChangedListener(new MyTextWatcher(mContext, etContactNumber, 30));
    }

    @OnClick({R.id.ivAddress, R.id.llSave, R.id.ivImage,
            R.id.btn_title_left, R.id.llChooseArea, R.id.llExiCompany, R.id.llWriteCompany
    })
    protected void onClick(View view) {
        // Every branch except back dereferences user, so with no user only btn_title_left
        // responds.
        if (user == null && view.getId() != R.id.btn_title_left) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivAddress:
                if (!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN")) {
                    pickLocation();
                }
                break;
            case R.id.llSave:
                if (!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN")) {
                    updateOfficeMsg();
                }
                break;
            case R.id.ivImage:
                // The test is the reverse of the other branches. A non-empty, non-ADMIN type such
                // as "MEMBER" opens the full-screen viewer, while "ADMIN" or an empty type opens
                // the image selector.
                if (!TextUtils.isEmpty(user.userType) && !user.userType.equals("ADMIN")) {
                    // Taps made before the profile response arrives do nothing.
                    if (data != null) {
                        new ImageBrowser
                                .Builder(mContext)
                                .url(data.orgLogo)
                                .targetParent(llParent)
                                .imageViewId(R.id.ivImage)
                                .target(ivImage)
                                .show();
                    }
                } else {
                    // The chosen image goes through cropping. The crop result comes back in
                    // onActivityResult and is then uploaded from onCropResult.
                    showImgSelectWindow("Files/Files/UploadImg", null, 160, 100, this);
                }
                break;
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
            case R.id.llChooseArea:
                if (!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN")) {
                    // The currently stored codes are passed in; they are empty strings until a
                    // first choice is made. The callback replaces all six area fields together.
                    showWheelWindow("156", 0, "/apis/baseData/getAreaList", "", mProvinceCode, mCityCode,
                            mAreaCode, new IAreaChooseCallback() {
                                @Override
                                public void onAreaChoose(String nationCode, String provinceCode, String provinceName, String cityCode, String cityName, String areaCode, String areaName) {
                                    mProvinceCode = provinceCode;
                                    mCityCode = cityCode;
                                    mAreaCode = areaCode;
                                    mProvinceName = provinceName;
                                    mCityName = cityName;
                                    mAreaName = areaName;
                                    // An empty area code drops the area name. For example,
                                    // province "A" and city "B" show "AB"; with area "C" they show
                                    // "ABC".
                                    if (TextUtils.isEmpty(mAreaCode)) {
                                        tvArea.setText(String.format("%s%s", provinceName, cityName));
                                    } else {
                                        tvArea.setText(String.format("%s%s%s", provinceName, cityName, areaName));
                                    }
                                }
                            });
                }
                break;
            case R.id.llExiCompany: {
                // Leaving the organization needs confirmation: exitOrg runs only from the dialog's
                // confirm listener.
                SureExitDialog sureExitDialog = new SureExitDialog(mContext, "确定退出当前企业？");
                sureExitDialog.setOnConsignmentConfirmClickListener(new SureExitDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick() {
                        exitOrg();
                    }
                });
                sureExitDialog.show();
                break;
            }
            case R.id.llWriteCompany: {
                unregister();
                break;
            }
        }
    }

    public void unregister() {
    }

    @Override
    protected void onCropResult() {
        // imageUrl and imagePath are inherited. Passing this as the ImageUploader routes the
        // upload result to onImgUploadResult.
        UploadUtils.upLoadImgFile(this, imageUrl, "", this, imagePath);
    }

    @Override
    public void onImgUploadResult(String resultStr, String image, String... url) {
        // Only the first URL is used, and an empty one leaves submitImageUrl unchanged.
        if (url != null) {
            final String data = url[0];
            if (!TextUtils.isEmpty(data)) {
                submitImageUrl = data;
                // The image load is posted to the UI thread, so ivImage is touched on the main
                // thread whichever thread delivers the upload result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderUtil.load(mContext, submitImageUrl, R.drawable.ic_default_user_head, ivImage);
                    }
                });
            }
        }
    }

    private void pickLocation() {
        // The consumer receives true only when both location permissions are granted; otherwise a
        // toast is shown.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Request code 505 is matched in onActivityResult to read the picked
                            // location.
                            startActivityForResult(new Intent(mContext, PickLocationActivity.class), 505);
                        } else {
                            toast(getString(R.string.need_location_permission));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Every result other than RESULT_CANCELED is examined, and each request code is then
        // checked separately.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 505) {
                location = result.getParcelableExtra("LOCATION");
                // Title and snippet are joined with "&&", and updateOfficeMsg later sends this
                // text as Address.
                tvCompanyAddress.setText(location.getTitle() + "&&" + location.getSnippet());
                latLonPoint = location.getLatLonPoint();
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result1 = CropImage.getActivityResult(result);
                // The crop result is applied only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    handleCropResult(result1);
                }
            }
        }
    }//退出企业

    /**
     * Both outcomes open WithdrawnActivity and close this screen: status 1 on success, or status 0
     * with the error text on failure.
     */
    public void exitOrg() {
        CallBack<String> ObserverResult = new CallBack<String>() {
            @Override
            public void _onError(String error) {
                toast(error);
                startActivity(new Intent(mContext, WithdrawnActivity.class).putExtra("status", 0).putExtra("msg", error));
                finish();
            }

            @Override
            public void onNext(String data) {
                toast("退出成功");
                startActivity(new Intent(mContext, WithdrawnActivity.class).putExtra("status", 1));
                finish();
            }
        };
        addRequest(ObserverResult);
        HttpUtil.getUtil().getService(UserService.class)
                .ExitCompan(new SimpleRequest().addPair("officeCode", user.officeCode).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverResult);
    }

    public void getMyOfficeMsgList() {
        // The progress dialog is dismissed by whichever callback runs.
        showProgressDialog();
        CallBack<PlatformInfo> ObserverResult = new CallBack<PlatformInfo>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
            }

            @Override
            public void onNext(PlatformInfo data) {
                dismissProgressDialog();
                CorporateInformationActivity.this.data = data;
                etCompanyName.setText(data.orgName);
                // Places the cursor after the loaded name.
                etCompanyName.setSelection(data.orgName.length());
                etContactName.setText(data.contactName);
                tvCompanyAddress.setText(data.orgAddr);
                // The area text needs all three names. When province equals city, for example "X",
                // "X", "Y", it shows "XY" instead of "XXY"; otherwise it shows province, city and
                // area.
                if (!TextUtils.isEmpty(data.orgProvince) && !TextUtils.isEmpty(data.orgCity) && !TextUtils.isEmpty(data.orgArea)) {
                    if (data.orgProvince.equals(data.orgCity)) {
                        tvArea.setText(String.format("%s%s", data.orgProvince, data.orgArea));
                    } else {
                        tvArea.setText(String.format("%s%s%s", data.orgProvince, data.orgCity, data.orgArea));
                    }
                } else {
                    tvArea.setText(String.format("%s%s%s", "", "", ""));
                }
                // The placeholder depends on the role: an upload button for admins and the default
                // organization logo for others.
                GlideApp.with((Context) mContext).load(data.orgLogo)
                        .apply(RequestOptions.placeholderOf(!TextUtils.isEmpty(user.userType)
                                && user.userType.equals("ADMIN") ? R.drawable.btn_upload_nor : R.drawable.icon_org_logo_default))
                        .into(ivImage);
                // For an 11-character number, non-admins see the first three and last four
                // characters. For example, "12345678901" becomes "123****8901". Admins and numbers
                // of any other length see the raw value.
                if (data.contactPhone.length() == 11) {
                    String s = data.contactPhone.substring(0, 3) + "****" + data.contactPhone.substring(7, data.contactPhone.length());
                    if (!TextUtils.isEmpty(user.userType) && user.userType.equals("ADMIN")) {
                        etContactNumber.setText(data.contactPhone);
                    } else {
                        etContactNumber.setText(s);
                    }
                } else {
                    etContactNumber.setText(data.contactPhone);
                }
            }
        };
        addRequest(ObserverResult);
        HttpUtil.getUtil().getService(UserService.class)
                .GetPlatform(new SimpleRequest().addPair("officeCode", user.officeCode).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverResult);
    }

    /**
     * The fields are checked in order, and the first empty one shows its toast and stops the
     * method before any request is sent.
     */
    public void updateOfficeMsg() {
        if (TextUtils.isEmpty(etCompanyName
                .getText().toString())) {
            toast("请输入企业名称");
            return;
        }
        if (TextUtils.isEmpty(etContactName
                .getText().toString())) {
            toast("请输入联系人姓名");
            return;
        }
        // Spaces are stripped first, so a phone field holding only spaces counts as empty. The
        // same stripping is applied to the value sent as tel.
        if (TextUtils.isEmpty(etContactNumber
                .getText().toString()
                .replace(" ", ""))) {
            toast("请输入联系人电话");
            return;
        }
        // tvArea is filled either by the profile load or by the area wheel callback.
        if (TextUtils.isEmpty(tvArea.getText().toString())) {
            toast("请输入所在地区");
            return;
        }
        if (TextUtils.isEmpty(tvCompanyAddress.getText().toString())) {
            toast("请输入企业地址");
            return;
        }
        CallBack<String> ObserverResult = new CallBack<String>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);
            }

            @Override
            public void onNext(String data) {
                dismissProgressDialog();
                toast("修改成功");
                hideKeyBord();
                Intent intent = new Intent();
                intent.putExtra("newContent", etCompanyName.getText().toString());
                // The caller receives the new company name under "newContent" with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };
        addRequest(ObserverResult);
        HttpUtil.getUtil().getService(UserService.class)
                .EditPlatform(new SimpleRequest()
                        .addPair("name", etCompanyName.getText().toString())
                        .addPair("logo", TextUtils.isEmpty(submitImageUrl) && data != null ? data.orgLogo : submitImageUrl)
                        .addPair("contact", etContactName.getText().toString())
                        .addPair("tel", etContactNumber.getText().toString().replace(" ", ""))
                        .addPair("Address", tvCompanyAddress.getText().toString())
                        .addPair("areaName1", TextUtils.isEmpty(mProvinceName) ? data.orgProvince : mProvinceName)
                        .addPair("areaName2", TextUtils.isEmpty(mProvinceName) ? data.orgCity : mCityName)
                        .addPair("areaName3", TextUtils.isEmpty(mProvinceName) ? data.orgArea : mAreaName)
                        .build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverResult);
    }


    @Override
    protected int getLayoutResId() {
        // Layout whose views are bound to the fields above.
        return R.layout.activity_corporate_information;
    }
}
