/*
 * Settings screen. onCreate wires every row in ROWS to this activity's onClick, fills the version
 * label, and shows the environment row only in builds with BuildConfig.ENV set. onClick opens the
 * sub-screens, forwarding the "hasShop" extra and a "hasSetPass" flag. It also runs the cache
 * clear and the update check with their own callbacks, and asks for confirmation before logging
 * out.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rs.yunstone.BuildConfig;
import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.UpgradeUtil;

/**
 * Settings of the personal centre: profile, password, shipping addresses, cache, version and
 * update check, the environment switch (builds with BuildConfig.ENV) and logout. The "hasShop"
 * extra is handed on to the profile screen.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every id here must exist in activity_setting, since onCreate calls setOnClickListener on
     * each findViewById result. A row left out of this list gets no click handling.
     */
    private static final int[] ROWS = {R.id.btn_title_left, R.id.tvPersonal, R.id.tvModifyPassword,
            R.id.tvAddress, R.id.tvClearCache, R.id.llVersion, R.id.tvEnvironment, R.id.tvLogout};

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tvVersion)).setText("v" + AppUtils.getVersionName(mContext));
        // The environment row is in ROWS too, so it has a listener even while hidden; with
        // BuildConfig.ENV false it is GONE and cannot be tapped.
        findViewById(R.id.tvEnvironment).setVisibility(BuildConfig.ENV ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.tvPersonal:
                // The flag falls back to false when the opener passed no "hasShop", and is handed
                // on as it stands.
                startActivity(new Intent(mContext, PersonalSettingActivity.class)
                        .putExtra("hasShop", getIntent().getBooleanExtra("hasShop", false)));
                break;
            case R.id.tvModifyPassword:
                // The account's password field is empty while no password was ever set.
                startActivity(new Intent(mContext, ModifyPasswordActivity.class)
                        .putExtra("hasSetPass", !TextUtils.isEmpty(UserHelper.get().getUser().userPsswod)));
                break;
            case R.id.tvAddress:
                startActivity(new Intent(mContext, AddressManagerActivity.class));
                break;
            case R.id.tvClearCache:
                // The progress dialog shown here is dismissed in both the error and the success
                // callback of the cache clear.
                showProgressDialog();
                App.clearAppCache(new CallBack<String>() {
                    @Override
                    public void _onError(String error) {
                        dismissProgressDialog();
                        toast(error);
                    }

                    @Override
                    public void onNext(String s) {
                        dismissProgressDialog();
                        toast("缓存已清除");
                    }
                });
                break;
            case R.id.llVersion:
                // Whatever checkUpdate returns for this activity is passed to addRequest, the same
                // base-class method ResetPasswordActivity uses for its request callback.
                addRequest(UpgradeUtil.getInstance().checkUpdate(this));
                break;
            case R.id.tvEnvironment:
                startActivity(new Intent(mContext, EnvironmentSettingActivity.class));
                break;
            case R.id.tvLogout:
                // Logout runs only from the dialog's positive button, which calls
                // UserHelper.logoutFromHtml and then closes settings; the negative button gets no
                // listener here.
                new RSAlertDialog.Builder(mContext)
                        .title(R.string.hint)
                        .content("确定退出登录吗？")
                        .positiveText(R.string.sure)
                        .negativeText(R.string.cancel)
                        .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(RSAlertDialog dialog) {
                                UserHelper.logoutFromHtml();
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }
}
