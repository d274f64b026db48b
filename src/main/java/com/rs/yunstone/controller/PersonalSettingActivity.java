/*
 * Shows the cached user's profile (photo, name, phone, sex, WeChat state, shop name) and lets each
 * field be changed. Name, office and sex edits open other screens with request codes 111, 112 and
 * 113. onActivityResult matches those codes, posts the change through UserService, and on success
 * stores the returned User in UserHelper and refreshes the label. WeChat binding has two steps:
 * startBind hands an auth request to the WeChat app, and the answer returns as an EventBus
 * WeChatEvent that leads to bindWx. The ImageUploader callback and the other EventBus handlers
 * keep the photo and phone in step with the cached user.
 */
package com.rs.yunstone.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.login.CorporateInformationActivity;
import com.rs.yunstone.controller.login.VerifyPhoneNumActivity;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.view.CircleImageView;
import com.rs.yunstone.webkit.ImageUploader;
import com.rs.yunstone.wxapi.AuthUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalSettingActivity extends BaseActivity implements ImageUploader {

    /**
     * App id used both to create the WeChat API object and to register it in startBind.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    @BindView(R.id.ivUserHead)
    CircleImageView ivUserHead;

    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserPhone)
    TextView tvUserPhone;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvWxName)
    TextView tvWxName;
    @BindView(R.id.tvImageHint)
    TextView tvImageHint;
    @BindView(R.id.tvOfficeName)
    TextView tvOfficeName;
    @BindView(R.id.llModifyOffice)
    LinearLayout llModifyOffice;
    @BindView(R.id.llAccountLogout)
    LinearLayout llAccountLogout;

    /**
     * Snapshot of the cached user taken in onCreate and replaced on UserEvent. Click and unbind
     * handling read it, while most success callbacks fetch a fresh copy from UserHelper instead.
     */
    private User user;


    @Override
    protected int getLayoutResId() {

        return R.layout.activity_personal_setting;
    }

    /**
     * Created lazily on the first bind attempt and reused on later attempts.
     */
    private IWXAPI api;
    private AuthUserInfo wxUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the @Subscribe handlers at the end of the class to receive
        // phone, card, WeChat and user events.
        EventBus.getDefault().register(this);
        boolean isHasOffice = getIntent().getBooleanExtra("hasShop",false);
        // The user is dereferenced with no null check, so a cached user must exist before this
        // screen opens.
        user = UserHelper.get().getUser();

        // An empty photo URL gets a different hint from a set one. After a successful upload,
        // onImgUploadResult switches to the second hint.
        if (TextUtils.isEmpty(user.userPhoto)) {
            tvImageHint.setText("请使用本人头像");
        } else {
            tvImageHint.setText("点击更换头像");
        }
        ImageLoaderUtil.load(this, user.userPhoto, R.drawable.ic_default_user_head, ivUserHead);
        tvUserName.setText(user.userName);
        tvUserPhone.setText(user.phone);

        // An empty value shows the combined placeholder, and any stored value other than the male
        // character displays as female, so an unexpected value also shows as female.
        tvSex.setText(TextUtils.isEmpty(user.sex) ? "男/女" : user.sex.equals("男") ? "男" : "女");

        // The boolean wechat flag, not the weixin string, drives both this label and the
        // bind-or-unbind choice in onViewClicked.
        tvWxName.setText(user.wechat ? "已绑定" : "未绑定");
        tvOfficeName.setText(user.shopName);

        if (isHasOffice){
            llModifyOffice.setVisibility(View.GONE);
        }else {
            llModifyOffice.setVisibility(View.GONE);
        }

        // Only a userType of exactly ADMIN hides the logout row. An empty or any other type shows
        // it.
        if (!TextUtils.isEmpty(user.userType)&&user.userType.equals("ADMIN")){
            llAccountLogout.setVisibility(View.GONE);
        }else {
            llAccountLogout.setVisibility(View.VISIBLE);
        }



    }



    /**
     * Single handler for every row listed here. The ViewBinding class routes each view's click to
     * it, and the request codes passed below are matched again in onActivityResult.
     */
    @OnClick({R.id.llImage, R.id.llModifyName, R.id.llModifySex, R.id.llWxBind, R.id.btn_title_left,R.id.llMyBusinessCard,
            R.id.llFeedback,R.id.llModifyOffice,R.id.llUserPhone,R.id.llAccountLogout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.llImage:
                startActivity(new Intent(mContext, ImageInfoActivity.class).putExtra("url", user.userPhoto));
                break;
            case R.id.llModifyName:
                // The current label is prefilled. Code 111 is handled in onActivityResult, which
                // reads the edited text from the newContent extra.
                startActivityForResult(new Intent(mContext, TextEditActivity.class)
                        .putExtra("title", "昵称").putExtra("editText", tvUserName.getText().toString())
                        .putExtra("editHint", "请输入昵称"), 111);
                break;
            case R.id.llModifySex:
                startActivityForResult(new Intent(mContext, SexEditActivity.class), 113);
                break;
            case R.id.llWxBind:
                // The cached user's wechat flag decides whether a tap asks to unbind or starts a
                // new bind.
                if (user.wechat) {
                    unbindWx();

                } else {

                    startBind();
                }
                break;
            case R.id.llMyBusinessCard:
                startActivity(new Intent(mContext, BusinessCardActivity.class));
                break;
            case R.id.llFeedback:
               startActivity(new Intent(mContext, CardQrCodeActivity.class));
                break;
            case R.id.llUserPhone:
                // The type sent to the phone verification screen follows the wechat flag: untied
                // when it is set, bind otherwise.
                String bindType=user.wechat?"untied":"bind";
                // Spaces are stripped before the emptiness test. A displayed number like 138 0000
                // 0000 is passed as 13800000000, and a blank label opens nothing.
                if (!TextUtils.isEmpty(tvUserPhone.getText().toString().trim().replace(" ", ""))) {
                    Intent intent = new Intent(mContext, VerifyPhoneNumActivity.class);
                    intent.putExtra("phone", tvUserPhone.getText().toString().trim().replace(" ", ""));
                    intent.putExtra("type", bindType);
                    startActivity(intent);
                }
                break;
            case R.id.llModifyOffice:
                startActivityForResult(new Intent(mContext, CorporateInformationActivity.class), 112);
                break;

            case R.id.llAccountLogout:
                WebViewHelper.newWeb(mContext, URLConstants.SHOOP_LOGOUT);
                break;

        }
    }

    /**
     * Only the first path is used. A null array or an empty first path sends nothing. On success,
     * the returned User replaces the cached one and the photo is reloaded from its URL.
     */
    @Override
    public void onImgUploadResult(String type, String key, String... pathes) {
        if (pathes != null) {
            String headUrl = pathes[0];
            if (!TextUtils.isEmpty(headUrl)) {

                CallBack<User> modifyCallBack = new CallBack<User>() {
                    @Override
                    public void _onError(String message) {
                        toast(message);
                    }

                    @Override
                    public void onNext(User bean) {
                        tvImageHint.setText("点击更换头像");
                        ImageLoaderUtil.load(mContext, bean.userPhoto, R.drawable.ic_default_user_head,
                                ivUserHead);
                        UserHelper.get().updateUser(bean);

                    }
                };
                addRequest(modifyCallBack);
                // rec from the cached user identifies the record to update. type selects the field
                // the server changes: userphoto here, username and usersex in onActivityResult.
                User mUser = UserHelper.get().getUser();
                // The call runs on the io scheduler and the callback on the main thread, which
                // lets onNext touch views. The response passes through TransformerOther via
                // flatMap before reaching the callback.
                HttpUtil.getUtil().getService(UserService.class)
                        .UpdateUserInfo(new SimpleRequest("userPhoto", headUrl).addPair("type", "userphoto").addPair("rec", mUser.rec).build())

                        .flatMap(new TransformerOther())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(modifyCallBack);


            }
        }
    }

    /**
     * Only starts the auth flow. The answer arrives later as a WeChatEvent, whose handler
     * dismisses the progress dialog shown here.
     */
    private void startBind() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        }
        api.registerApp(WX_APP_ID);
        // When WeChat is not installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            toast(getString(R.string.no_wechat_app_install));
            dismissProgressDialog();
        } else {
            showProgressDialog(R.string.wx_starting);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }


    /**
     * Sends the WeChat identity fields with the user's phone under type bind. unbindWx calls the
     * same endpoint with type untied and empty identity fields.
     */
    private void bindWx(AuthUserInfo wxUser) {

        CallBack<String> bindCallBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                toast(message);
            }

            @Override
            public void onNext(String bean) {
                // On success the label and the wechat flag, in memory and stored, are updated. That
                // flag decides bind versus unbind on the next tap.
                tvWxName.setText("已绑定");
                User user = UserHelper.get().getUser();
                user.wechat = true;
                UserHelper.get().updateUser(user);
            }
        };
        addRequest(bindCallBack);
        HttpUtil.getUtil().getService(UserService.class)
                .bindWeChat(new SimpleRequest("headImgUrl", wxUser.headimgurl).addPair("phone", user.phone)
                        .addPair("openId", wxUser.openid).addPair("type", "bind").addPair("unionId", wxUser.unionid).build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindCallBack);


    }


    /**
     * Nothing is sent until the dialog's positive button is pressed.
     */
    private void unbindWx() {
        new RSAlertDialog.Builder(mContext).title("解除绑定").content("确定解除绑定微信吗？")
                .positiveText("确定").negativeText("取消").onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(RSAlertDialog dialog) {
                CallBack<String> bindCallBack = new CallBack<String>() {
                    @Override
                    public void _onError(String message) {
                        toast(message);
                    }

                    @Override
                    public void onNext(String bean) {
                        // Both the weixin string and the wechat flag are cleared and the cached
                        // copy is stored, so the next tap on the row starts a bind.
                        user.weixin = "";
                        user.wechat = false;
                        UserHelper.get().updateUser(user);
                        tvWxName.setText("未绑定");

                    }
                };
                addRequest(bindCallBack);
                HttpUtil.getUtil().getService(UserService.class)
                        .bindWeChat(new SimpleRequest("headImgUrl", "").addPair("phone", user.phone)
                                .addPair("openId", "").addPair("type", "untied").addPair("unionId", "").build())
                        .flatMap(new TransformerOther())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bindCallBack);
            }
        }).show();
    }

    /**
     * Only RESULT_OK results act, so a cancelled edit changes nothing. data is read without a null
     * check, so each editor must return an Intent when it reports OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String newName = data.getStringExtra("newContent");
            CallBack<User> modifyCallBack = new CallBack<User>() {
                @Override
                public void _onError(String message) {
                    toast(message);
                }

                @Override
                public void onNext(User bean) {
                    UserHelper.get().updateUser(bean);
                    tvUserName.setText(bean.userName);
                }
            };
            addRequest(modifyCallBack);

            User mUser = UserHelper.get().getUser();
            HttpUtil.getUtil().getService(UserService.class)
                    .UpdateUserInfo(new SimpleRequest("userName", newName).addPair("type", "username").addPair("rec", mUser.rec).build())

                    .flatMap(new TransformerOther())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(modifyCallBack);
        }else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            // The office name is shown at once, without a server call for the name itself. If the
            // cached user has a loginKey, the full user is refetched.
            String newName = data.getStringExtra("newContent");
            tvOfficeName.setText(newName);
            //更新业务账户
            if (UserHelper.get().getUser()!=null&&!TextUtils.isEmpty(UserHelper.get().getUser().loginKey)){

                // Errors are ignored here. On success, the stored user is replaced, and every web
                // fragment runs a USER_INFO_CHANGE broadcast script so pages can reload user data.
                User.updateCurrentUser(new CallBack<User>() {
                    @Override
                    public void _onError(String message) {

                    }

                    @Override
                    public void onNext(User user) {

                        UserHelper.get().updateUser(user);
                        FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('USER_INFO_CHANGE','');");

                    }
                });

            }
        }else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            final String sex = data.getStringExtra("sex");
            CallBack<User> modifyCallBack = new CallBack<User>() {
                @Override
                public void _onError(String message) {
                    toast(message);
                }

                @Override
                public void onNext(User bean) {
                    UserHelper.get().updateUser(bean);
                    // The label uses the server's returned value with the same male-or-else-female
                    // mapping as onCreate.
                    tvSex.setText(bean.sex.equals("男") ? "男" : "女");
                }
            };
            addRequest(modifyCallBack);

            User mUser = UserHelper.get().getUser();
            HttpUtil.getUtil().getService(UserService.class)
                    .UpdateUserInfo(new SimpleRequest("sex", sex).addPair("type", "usersex").addPair("rec", mUser.rec).build())

                    .flatMap(new TransformerOther())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(modifyCallBack);

        }
    }

    /**
     * The new phone is written into the cached user before the label changes, so later taps on the
     * phone row pass the new number.
     */
    @Subscribe
    public void onEventMainThread(Events.BindPhoneSuccessEvent event) {
        User user = UserHelper.get().getUser();
        user.phone = event.phone;
        UserHelper.get().updateUser(user);
        tvUserPhone.setText(user.phone);

    }

    /**
     * Reloads only the photo from the cached user. The other labels keep their current text.
     */
    @Subscribe
    public void onEventMainThread(Events.CardUpdateEvent event) {
        String cardIdcard = UserHelper.get().getUser().userPhoto;
        ImageLoaderUtil.load(this, cardIdcard, R.drawable.ic_default_user_head,ivUserHead);
    }

    /**
     * Dismisses the dialog shown by startBind in every case. A null wxUser means nothing is bound.
     */
    @Subscribe
    public void onEventMainThread(Events.WeChatEvent event) {
        dismissProgressDialog();
        if (event.wxUser != null) {
            bindWx(event.wxUser);
        }
    }
    /**
     * Replacing the snapshot field makes later clicks read the refreshed user, but only the photo
     * is redrawn.
     */
    @Subscribe
    public void onEventMainThread(Events.UserEvent event) {
        user = UserHelper.get().getUser();
        ImageLoaderUtil.load(mContext, user.userPhoto, R.drawable.ic_default_user_head, ivUserHead);
    }
}
