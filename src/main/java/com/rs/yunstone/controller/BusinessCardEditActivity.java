/*
 * Edits an existing business card passed in the launching intent under "data". onCreate fills the
 * form from that card. Tapping the head image lets the user pick and upload a new photo, whose URL
 * comes back through onImgUploadResult. The save and preview buttons run the same required-field
 * checks; save then posts the form to the server, while preview opens BusinessCardActivity with an
 * unsaved copy. submitImageUrl is the state these paths share: while it is empty, both save and
 * preview fall back to the card's existing photo.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.BusinessCard;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.view.CircleImageView;
import com.rs.yunstone.webkit.ImageUploader;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessCardEditActivity extends BaseActivity implements ImageUploader {

    @BindView(R.id.btn_title_left)
    RelativeLayout btnTitleLeft;

    @BindView(R.id.ivUserHead)
    CircleImageView ivUserHead;
    @BindView(R.id.tvCardName)
    EditText tvCardName;
    @BindView(R.id.tvCardPhone)
    EditText tvCardPhone;
    @BindView(R.id.tvEmail)
    EditText tvEmail;
    @BindView(R.id.tvWxName)
    EditText tvWxName;
    @BindView(R.id.etQQ)
    EditText etQQ;
    @BindView(R.id.etJob)
    EditText etJob;
    @BindView(R.id.etDepartment)
    EditText etDepartment;
    @BindView(R.id.etCompanyName)
    EditText etCompanyName;
    @BindView(R.id.etCompanyAddress)
    EditText etCompanyAddress;
    @BindView(R.id.etCompanyWebsite)
    EditText etCompanyWebsite;
    @BindView(R.id.etRemark)
    EditText etRemark;
    /**
     * The card as loaded from the intent. save sends its id so the server updates this card, and
     * preview copies its office fields and original photo from it.
     */
    BusinessCard card;
    /**
     * URL of a newly uploaded photo, set only by onImgUploadResult; empty means the user has not
     * replaced the photo.
     */
    private String submitImageUrl = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_card_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card must be supplied as a Parcelable extra named "data", because every form field
        // below is read from it.
        card = getIntent().getParcelableExtra("data");
        ImageLoaderUtil.load(BusinessCardEditActivity.this, card.photo, R.drawable.ic_default_user_head, ivUserHead);
        tvCardName.setText(card.fullName);
        // Puts the cursor after the prefilled name instead of at position 0.
        tvCardName.setSelection(tvCardName.length());

        tvCardPhone.setText(card.phone);
        tvEmail.setText(card.email);
        tvWxName.setText(card.wxCode);
        etQQ.setText(card.qqCode);

        etJob.setText(card.job);
        etDepartment.setText(card.department);
        etCompanyName.setText(card.companyName);
        etCompanyAddress.setText(card.companyAddress);
        etCompanyWebsite.setText(card.companyWebsite);
        etRemark.setText(card.remark);
    }


    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.btn_title_right_second, R.id.llImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left: {
                // Hides the keyboard first, then closes without saving, so any edits are
                // discarded.
                hideKeyBord();
                finish();
            }
            break;
            case R.id.btn_title_right: {
                save();
            }
            break;
            case R.id.btn_title_right_second: {
                preview();
            }
            break;
            case R.id.llImage: {
                // Opens the image picker with this activity as the ImageUploader, so the uploaded
                // URL arrives later in onImgUploadResult rather than as a return value.
                showImgSelectWindow("/apis/home/uploadImg?imgtype=UserLogo", null, 96, 96, this);
            }
            break;
        }
    }

    @Override
    public void onImgUploadResult(String uploadType, String uploadTag, String... fileUrl) {
        // Ignores a null result and an empty first URL; only the first URL is used even if several
        // are passed.
        if (fileUrl == null) return;
        String url = fileUrl[0];
        if (!TextUtils.isEmpty(url)) {
            submitImageUrl = url;
            // The image load touches ivUserHead, so it is posted to the UI thread; it reads the
            // field, which already holds the new URL by then.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.load(mContext, submitImageUrl, R.drawable.ic_default_user_head, ivUserHead);
                }
            });
        }
    }

    /**
     * Validates name, then phone, then phone length, then company name, stopping at the first
     * failure with a toast; all other fields may be empty. Lengths are of the raw text, so a
     * single space counts as non-empty.
     */
    private void save() {
        String name = tvCardName.getText().toString();
        if (name.length() == 0) {
            toast("姓名不能为空");
            return;
        }
        String phone = tvCardPhone.getText().toString();
        if (phone.length() == 0) {
            toast("手机号不能为空");
            return;
        }
        // Only the character count is checked: "1380013800" (10 characters) is refused, while any
        // 11 characters, digits or not, pass.
        if (phone.length() != 11) {
            toast("请输入11位手机号码");
            return;
        }
        String email = tvEmail.getText().toString();
        String wxCode = tvWxName.getText().toString();
        String qqCode = etQQ.getText().toString();
        String job = etJob.getText().toString();
        String department = etDepartment.getText().toString();
        String companyName = etCompanyName.getText().toString();
        if (companyName.length() == 0) {
            toast("公司名称不能为空");
            return;
        }
        String companyAddress = etCompanyAddress.getText().toString();
        String companyWebsite = etCompanyWebsite.getText().toString();
        String remark = etRemark.getText().toString();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String msg) {
                toast(msg);
            }

            @Override
            public void onNext(String data) {
                toast("保存成功");
                // Copies a new photo into the locally stored user only after the server has
                // accepted the save, so a failed save leaves the stored user unchanged.
                if (!TextUtils.isEmpty(submitImageUrl)) {
                    User user = UserHelper.get().getUser();
                    user.userPhoto = submitImageUrl;
                    UserHelper.get().updateUser(user);
                }
                // Lets screens that subscribe to CardUpdateEvent reload the card before this one
                // closes.
                EventBus.getDefault().post(new Events.CardUpdateEvent());
                finish();
            }
        };
        addRequest(callBack);
        // Sends every form field in one request keyed by the card id. The response passes through
        // Transformer before reaching the callback. The network call runs on the io scheduler,
        // while the callbacks run on the main thread, where they can toast and finish.
        HttpUtil.getUtil().getService(UserService.class)
                .addOrUpdateBusinessCard(new SimpleRequest("userCardId", card.id)
                        .addPair("photo", TextUtils.isEmpty(submitImageUrl) ? card.photo : submitImageUrl)
                        .addPair("name", name)
                        .addPair("phone", phone)
                        .addPair("email", email)
                        .addPair("wx", wxCode)
                        .addPair("qq", qqCode)
                        .addPair("job", job)
                        .addPair("department", department)
                        .addPair("cpName", companyName)
                        .addPair("cpAddress", companyAddress)
                        .addPair("cpWebsite", companyWebsite)
                        .addPair("remark", remark)
                        .build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Repeats save's checks so a preview never shows a card that save would refuse, then opens
     * BusinessCardActivity without contacting the server.
     */
    private void preview() {
        String name = tvCardName.getText().toString();
        if (name.length() == 0) {
            toast("姓名不能为空");
            return;
        }
        String phone = tvCardPhone.getText().toString();
        if (phone.length() == 0) {
            toast("手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            toast("请输入11位手机号码");
            return;
        }
        String email = tvEmail.getText().toString();
        String wxCode = tvWxName.getText().toString();
        String qqCode = etQQ.getText().toString();
        String job = etJob.getText().toString();
        String department = etDepartment.getText().toString();
        String companyName = etCompanyName.getText().toString();
        if (companyName.length() == 0) {
            toast("公司名称不能为空");
            return;
        }
        String companyAddress = etCompanyAddress.getText().toString();
        String companyWebsite = etCompanyWebsite.getText().toString();
        String remark = etRemark.getText().toString();

        // This local card shadows the field, so the loaded card is reached through this.card. The
        // copy gets no id and is only displayed.
        BusinessCard card = new BusinessCard();
        card.photo = TextUtils.isEmpty(submitImageUrl) ? this.card.photo : submitImageUrl;
        card.fullName = name;
        card.phone = phone;
        card.email = email;
        card.wxCode = wxCode;
        card.qqCode = qqCode;
        card.job = job;
        card.department = department;
        card.companyName = companyName;
        card.companyAddress = companyAddress;
        card.companyWebsite = companyWebsite;
        // Office code and name have no inputs on this screen, so they are carried over from the
        // loaded card.
        card.officeCode = this.card.officeCode;
        card.officeName = this.card.officeName;
        card.remark = remark;

        // The copy is passed under "preview_data", a different key from the "data" this screen
        // reads.
        startActivity(new Intent(mContext, BusinessCardActivity.class).putExtra("preview_data", card));
    }
}
