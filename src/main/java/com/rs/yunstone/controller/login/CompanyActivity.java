/*
 * Shows a screen telling the user that their account or the shop they manage has been disabled,
 * and fills it from a server query. onCreate reads the loginKey, type and disabled extras, shows
 * either the shop panel or the user panel, starts the query and stores the isStatus flag. The
 * query's callback fills the texts of both panels and keeps the result in myDisabledInfo1, which
 * the reuse button needs for its phone number. The login button clears stored state and opens
 * LoginActivity. An ExitEvent also closes the screen, and the back key is ignored.
 */
package com.rs.yunstone.controller.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.login.imagecode.ImageVerifyActivity;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.MyDisabledInfo;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyActivity extends BaseActivity {

    @BindView(R.id.tvContent3)
    TextView tvContent3;
    @BindView(R.id.tvReuse)
    TextView tvReuse;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ll_office)
    LinearLayout llOffice;
    @BindView(R.id.tvContentUser1)
    TextView tvContentUser1;
    @BindView(R.id.tvContentUser3)
    TextView tvContentUser3;
    @BindView(R.id.tvContentUser4)
    TextView tvContentUser4;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    /**
     * Result of the last successful query. It stays null until onNext runs, so the reuse button
     * does nothing before then.
     */
    private MyDisabledInfo myDisabledInfo1;

    /**
     * Read once in onCreate and passed on unchanged to the image verification screen.
     */
    private String loginKey;
    private String type;
    /**
     * Defaults to false when the extra is absent.
     */
    private boolean disabled;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that onEventMainThread can close this screen when an ExitEvent is posted.
        EventBus.getDefault().register(this);
        loginKey = getIntent().getStringExtra("loginKey");
        type = getIntent().getStringExtra("type");
        disabled = getIntent().getBooleanExtra("disabled",false);
        // A non-empty type takes priority: "shop" shows the shop panel and "user" shows the user
        // panel. Any other value leaves the layout's default visibility untouched.
        if(!TextUtils.isEmpty(type)){
            if(type.equals("shop")){
                llOffice.setVisibility(View.VISIBLE);
                llUser.setVisibility(View.GONE);
            }else if(type.equals("user")){
                llOffice.setVisibility(View.GONE);
                llUser.setVisibility(View.VISIBLE);
            }
        }else{
            //本地禁用状态
            if(disabled){
                // With no type, a true disabled flag shows the shop panel. False, which includes a
                // missing extra, shows the user panel.
                llOffice.setVisibility(View.VISIBLE);
                llUser.setVisibility(View.GONE);
            }else{
                llOffice.setVisibility(View.GONE);
                llUser.setVisibility(View.VISIBLE);
            }
        }


        // The query runs whichever panel is visible, and it fills the texts of both panels.
        GetDisabledPlatform();
        // Set to true while this notice is shown; the login button sets it back to false.
        SPUtils.put(App.mContext, "isStatus", true);
    }

    private void GetDisabledPlatform() {
        // Dismissed in both _onError and onNext, so the dialog closes on either outcome.
        showProgressDialog();
        CallBack<MyDisabledInfo> callback = new CallBack<MyDisabledInfo>() {
            @Override
            public void _onError(String error) {
                dismissProgressDialog();
                toast(error);

            }

            @Override
            public void onNext(MyDisabledInfo myDisabledInfo) {
                dismissProgressDialog();
                // Saved before the views are updated so the reuse button can read the phone number
                // from it.
                myDisabledInfo1 = myDisabledInfo;
                String phone = myDisabledInfo1.phone;
                String number = Util.number(phone);
                tvContentUser1.setText("1.您的账号" + number + "已停用");
                tvContentUser3.setText("3.您的账号" + number+"在一以下平台可以继续使用：");
                String userPlatformList = "";
                // A null or empty list hides the platform line instead of showing blank text.
                if (myDisabledInfo1.platForms == null || myDisabledInfo1.platForms.size() == 0) {
                    tvContentUser4.setVisibility(View.GONE);
                } else {
                    tvContentUser4.setVisibility(View.VISIBLE);
                    userPlatformList = Util.listToString(myDisabledInfo1.platForms);
                    tvContentUser4.setText(userPlatformList);
                }

                //店铺停用提示
                tvContent.setText("1. 您管理的店铺" + myDisabledInfo.officeName + "已停用");
                String officeNotice = "";
                // The shop section checks the same platForms list as the user section, but formats
                // it with listToString2.
                if (myDisabledInfo.platForms == null || myDisabledInfo.platForms.size() == 0) {
                    tvContent3.setVisibility(View.GONE);
                } else {
                    tvContent3.setVisibility(View.VISIBLE);
                    String officePlatformList = Util.listToString2(myDisabledInfo.platForms);
                    // The heading gets a newline before the list only when the list text is
                    // non-empty. The closing sentence below follows the same rule.
                    if (!TextUtils.isEmpty(officePlatformList)) {
                       officeNotice = "3. 您的企业在以下平台中仍在继续使用：\n" + officePlatformList;
                    } else {
                        officeNotice = "3. 您的企业在以下平台中仍在继续使用：" + officePlatformList;
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(officeNotice);
                    // 平台列表从第 20 个字符起标红
                    if (spannableStringBuilder.length() > 20) {
                        // "3. " plus sixteen characters and the colon make twenty characters, so
                        // index 20 is the newline before the list. When the list text is empty,
                        // the length is exactly 20 and no span is set. SPAN_EXCLUSIVE_EXCLUSIVE
                        // keeps the sentence appended next from taking the color.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff85457")), 20, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(officePlatformList)) {
                        spannableStringBuilder.append("\n当您在星桥所有在用产品，注销/停用企业均成功后，星桥用户中心会将您的企业彻底移除并注销。");
                    } else {
                        spannableStringBuilder.append("当您在星桥所有在用产品，注销/停用企业均成功后，星桥用户中心会将您的企业彻底移除并注销。");
                    }
                    tvContent3.setText(spannableStringBuilder);
                }
            }
        };
        // Hands the subscriber to BaseActivity through addRequest before the request is started.
        addRequest(callback);
        // The body is an empty SimpleRequest whose response passes through TransformerOther in
        // flatMap. The call runs on the io scheduler, and the callback runs on the main thread so
        // it can update views directly.
        HttpUtil.getUtil().getService(UserService.class)
                .GetDisabledPlatform(new SimpleRequest()
                        .build())
                .flatMap(new TransformerOther())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @OnClick({R.id.tvLogin, R.id.tvReuse})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                // Resets the isStatus flag set in onCreate and clears state and type before
                // logging out. finish then drops this screen so back does not return to it.
                SPUtils.put(App.mContext, "isStatus", false);
                SPUtils.put(App.mContext, "state", "0");
                SPUtils.put(App.mContext, "type", "");
                UserHelper.logoutFromHtml();
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            case R.id.tvReuse:
                // Ignored until the query has returned, because the phone number comes from its
                // result.
                if (myDisabledInfo1 == null) {
                    break;
                }
                // Forwards the phone number, disabled flag and loginKey, with isType set to true.
                startActivity(new Intent(mContext, ImageVerifyActivity.class).putExtra("phone", myDisabledInfo1.phone)
                        .putExtra("isType", true).putExtra("disabled",disabled).putExtra("loginKey", loginKey));
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.ExitEvent event) {
        // Delivered on the main thread, so the activity is finished there.
        finish();
    }

    /**
     * Does not call super, so the back key cannot dismiss the notice; only the two buttons or an
     * ExitEvent leave it.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
