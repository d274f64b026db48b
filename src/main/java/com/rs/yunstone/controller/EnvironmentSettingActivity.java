/*
 * Developer screen that lets a tester switch the app between preset server environments and turn
 * diagnostic tools on or off. Each preset handler writes new base URLs into static URLConstants
 * fields, passes the two API bases to the HttpUtil and JavaHttpUtil singletons, stores them
 * through SPUtils, and redraws with setText. setText works out which checkbox is ticked from
 * BASE_URL alone. A delayed runnable then closes the progress dialog and calls
 * UserHelper.logoutFromHtml. Dialog handlers replace one address or the front port in the same
 * way, and request code 10 links the overlay-permission request in switchWindowLogger to
 * onActivityResult.
 */
package com.rs.yunstone.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.LogWindowService;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.JavaHttpUtil;
import com.rs.yunstone.model.TitleBarParams;
import com.rs.yunstone.model.ViewItem;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.SPUtils;

/**
 * 环境设置
 */
public class EnvironmentSettingActivity extends BaseActivity {
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.cbProd)
    CheckBox cbProd;
    @BindView(R.id.cbFz)
    CheckBox cbFz;
    @BindView(R.id.cbTest)
    CheckBox cbTest;
    @BindView(R.id.cbLocal)
    CheckBox cbLocal;
    @BindView(R.id.tvTimeToastStatus)
    TextView tvTimeToastStatus;
    @BindView(R.id.tvSwitchWindowLogger)
    TextView tvSwitchWindowLogger;
    @BindView(R.id.llChangeBaseUrl)
    View llChangeBaseUrl;
    @BindView(R.id.llAndroidJsDebug)
    View llAndroidJsDebug;
    @BindView(R.id.llTestOnlineHtml)
    View llTestOnlineHtml;
    @BindView(R.id.llTestJsInterface)
    View llTestJsInterface;
    @BindView(R.id.llOpenWebCostTimeToast)
    View llOpenWebCostTimeToast;
    @BindView(R.id.llSwitchWindowLogger)
    View llSwitchWindowLogger;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_environment_setting;
    }

    /**
     * The bound views are read only after super.onCreate returns, so they must already be bound by
     * then. The time-toast label is rebuilt from the stored flag, defaulting to false. The logger
     * label follows whether LogWindowService is running at the moment the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isOpen = (boolean) SPUtils.get(mContext, "open_web_time_toast", false);
        tvTimeToastStatus.setText(isOpen ? R.string.opened : R.string.not_open);
        tvTimeToastStatus.setTextColor(isOpen ? Color.GREEN : Color.parseColor("#999999"));
        if (isServiceRunning(this, "com.rs.yunstone.app.LogWindowService")) {
            tvSwitchWindowLogger.setText(R.string.close_web_page);
        } else {
            tvSwitchWindowLogger.setText(R.string.open_web_page);
        }
        setText();
    }


    /**
     * Rebuilds the address summary from the static URLConstants fields and resets all four
     * checkboxes. A checkbox is ticked only when BASE_URL equals that preset's exact string. After
     * a custom address is entered in the dialog, none is ticked.
     */
    private void setText() {
        tvCurrent.setText("当前.Net Api服务器地址：" + URLConstants.BASE_URL);
        tvCurrent.append("\n当前.Net 前端服务器地址：" + URLConstants.BASE_FRONT_URL);
        tvCurrent.append("\n当前Java Api服务器地址：" + URLConstants.BASE_JAVA_URL);
        tvCurrent.append("\n当前Java 前端服务器地址：" + URLConstants.BASE_JAVA_FRONT_URL);
        tvCurrent.append("\n当前前端页面端口：" + URLConstants.FRONT_PORT);
        // A click toggles a checkbox on its own before the click handler runs. Each switch handler
        // ends by calling setText, so these lines override that toggle and keep at most one box
        // ticked.
        cbProd.setChecked(URLConstants.BASE_URL.equals("https://api.rock-cloud.example/v3.2.0.8597/"));
        cbFz.setChecked(URLConstants.BASE_URL.equals("http://api.simu.portal.stone-cloud.example/"));
        cbTest.setChecked(URLConstants.BASE_URL.equals("http://api.test.portal.stone-cloud.example/"));
        cbLocal.setChecked(URLConstants.BASE_URL.equals("http://api.localhost.com/"));
    }

    @OnClick(R.id.ivBaseBack)
    public void closeActivity() {
        finish();
    }

    /**
     * Opens URLConstants.TEST_PAGE through WebViewHelper.newWeb, the same helper the rest of the
     * app uses, so the page's JS bridge can be exercised.
     */
    @OnClick(R.id.llTestJsInterface)
    public void testJsInterface() {
        WebViewHelper.newWeb(this, URLConstants.TEST_PAGE);
    }

    /**
     * Toggles the stored "open_web_time_toast" flag, which has no stored value on first use and so
     * starts as false.
     */
    @OnClick(R.id.llOpenWebCostTimeToast)
    public void openWebCostTimeToast() {
        // Reads the current value, negates it and writes it back in one step. A missing value
        // counts as false, so the first tap stores true.
        SPUtils.put(mContext, "open_web_time_toast", !((boolean) SPUtils.get(mContext, "open_web_time_toast", false)));
        // Reads the flag back from storage instead of reusing the negated value, so the label
        // always shows what SPUtils now holds.
        final boolean isOpen = (boolean) SPUtils.get(mContext, "open_web_time_toast", false);
        tvTimeToastStatus.setText(isOpen ? R.string.opened : R.string.not_open);
        // The colour matches the choice made in onCreate: green when on, grey (#999999) when off.
        tvTimeToastStatus.setTextColor(isOpen ? Color.GREEN : Color.parseColor("#999999"));
    }

    /**
     * Production preset. Both production-side presets (this one and cbFz) turn debug logging off,
     * while the test and local presets turn it on.
     */
    @OnClick(R.id.cbProd)
    public void switchToProd() {
        Logger.isDebug = false;
        URLConstants.BASE_URL = "https://api.rock-cloud.example/v3.2.0.8597/";
        URLConstants.BASE_FRONT_URL = "https://www.rock-cloud.example";
        URLConstants.BASE_JAVA_URL = "http://www.rock-cloud.example";
        URLConstants.BASE_JAVA_FRONT_URL = "http://www.rock-cloud.example";
        // JAVA_SERVER_PORT is changed in memory only; none of the SPUtils keys written below holds
        // it.
        URLConstants.JAVA_SERVER_PORT = ":8090";
        URLConstants.FRONT_PORT = "";

        // Existing client instances keep their old base until these setters run, so the
        // URLConstants assignments alone do not redirect requests made through HttpUtil or
        // JavaHttpUtil.
        HttpUtil.getUtil().setBaseUrl(URLConstants.BASE_URL);
        JavaHttpUtil.getUtil().setBaseUrl(URLConstants.BASE_JAVA_URL);

        // Writes the same values under the MY_BASE_* keys and FRONT_PORT. Here they are string
        // literals; the other presets pass the URLConstants fields instead.
        SPUtils.put(App.mContext, "MY_BASE_URL", "https://api.rock-cloud.example/v3.2.0.8597/");
        SPUtils.put(App.mContext, "MY_BASE_FRONT_URL", "https://www.rock-cloud.example");
        SPUtils.put(App.mContext, "MY_BASE_JAVA_URL", "http://www.rock-cloud.example");
        SPUtils.put(App.mContext, "MY_BASE_JAVA_FRONT_URL", "http://www.rock-cloud.example");
        SPUtils.put(App.mContext, "FRONT_PORT", "");
        setText();
        // All changes above are already applied. The dialog and the 1200 ms delay only pace the
        // feedback shown to the user.
        showProgressDialog(getString(R.string.switching));
        // The runnable is posted to tvCurrent's handler, so it runs on the main thread. It calls
        // UserHelper.logoutFromHtml only after the new bases are in place, then dismisses the
        // dialog and shows a toast.
        tvCurrent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(R.string.switch_over);
                UserHelper.logoutFromHtml();
            }
        }, 1200);
    }

    /**
     * Same sequence as switchToProd, with the cbFz preset values and JAVA_SERVER_PORT ":8088".
     */
    @OnClick(R.id.cbFz)
    public void switchToFz() {
        Logger.isDebug = false;
        URLConstants.BASE_URL = "http://api.simu.portal.stone-cloud.example/";
        URLConstants.BASE_FRONT_URL = "http://h5.simu.portal.stone-cloud.example";
        URLConstants.BASE_JAVA_URL = "http://www.stone-cloud.example";
        URLConstants.BASE_JAVA_FRONT_URL = "http://www.stone-cloud.example";
        URLConstants.JAVA_SERVER_PORT = ":8088";
        URLConstants.FRONT_PORT = "";

        HttpUtil.getUtil().setBaseUrl(URLConstants.BASE_URL);
        JavaHttpUtil.getUtil().setBaseUrl(URLConstants.BASE_JAVA_URL);

        SPUtils.put(App.mContext, "MY_BASE_URL", URLConstants.BASE_URL);
        SPUtils.put(App.mContext, "MY_BASE_FRONT_URL", URLConstants.BASE_FRONT_URL);
        SPUtils.put(App.mContext, "MY_BASE_JAVA_URL", URLConstants.BASE_JAVA_URL);
        SPUtils.put(App.mContext, "MY_BASE_JAVA_FRONT_URL", URLConstants.BASE_JAVA_FRONT_URL);
        SPUtils.put(App.mContext, "FRONT_PORT", "");
        setText();
        showProgressDialog(getString(R.string.switching));
        tvCurrent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(R.string.switch_over);
                UserHelper.logoutFromHtml();
            }
        }, 1200);
    }

    /**
     * Test preset: same sequence as the other presets, but with debug logging turned on.
     */
    @OnClick(R.id.cbTest)
    public void switchToTest() {
        Logger.isDebug = true;
        URLConstants.BASE_URL = "http://api.test.portal.stone-cloud.example/";
        URLConstants.BASE_FRONT_URL = "http://h5.test.portal.stone-cloud.example";
        URLConstants.BASE_JAVA_URL = "http://www.stone-cloud.example";
        URLConstants.BASE_JAVA_FRONT_URL = "http://www.stone-cloud.example";
        URLConstants.JAVA_SERVER_PORT = ":8088";
        URLConstants.FRONT_PORT = "";

        HttpUtil.getUtil().setBaseUrl(URLConstants.BASE_URL);
        JavaHttpUtil.getUtil().setBaseUrl(URLConstants.BASE_JAVA_URL);

        // FRONT_PORT is cleared in storage here, matching URLConstants.FRONT_PORT cleared above.
        SPUtils.put(App.mContext, "MY_BASE_URL", URLConstants.BASE_URL);
        SPUtils.put(App.mContext, "MY_BASE_FRONT_URL", URLConstants.BASE_FRONT_URL);
        SPUtils.put(App.mContext, "MY_BASE_JAVA_URL", URLConstants.BASE_JAVA_URL);
        SPUtils.put(App.mContext, "MY_BASE_JAVA_FRONT_URL", URLConstants.BASE_JAVA_FRONT_URL);
        SPUtils.put(App.mContext, "FRONT_PORT", "");
        setText();
        showProgressDialog(getString(R.string.switching));
        tvCurrent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(R.string.switch_over);
                UserHelper.logoutFromHtml();
            }
        }, 1200);
    }

    /**
     * Local preset. BASE_URL and BASE_FRONT_URL point to the local hosts, while both Java bases
     * keep the same host as the test and cbFz presets.
     */
    @OnClick(R.id.cbLocal)
    public void switchToLocal() {
        Logger.isDebug = true;
        URLConstants.BASE_URL = "http://api.localhost.com/";
        URLConstants.BASE_FRONT_URL = "http://h5.localhost.com";
        URLConstants.BASE_JAVA_URL = "http://www.stone-cloud.example";
        URLConstants.BASE_JAVA_FRONT_URL = "http://www.stone-cloud.example";
        URLConstants.JAVA_SERVER_PORT = ":8088";
        URLConstants.FRONT_PORT = "";

        HttpUtil.getUtil().setBaseUrl(URLConstants.BASE_URL);
        JavaHttpUtil.getUtil().setBaseUrl(URLConstants.BASE_JAVA_URL);

        SPUtils.put(App.mContext, "MY_BASE_URL", URLConstants.BASE_URL);
        SPUtils.put(App.mContext, "MY_BASE_FRONT_URL", URLConstants.BASE_FRONT_URL);
        SPUtils.put(App.mContext, "MY_BASE_JAVA_URL", URLConstants.BASE_JAVA_URL);
        SPUtils.put(App.mContext, "MY_BASE_JAVA_FRONT_URL", URLConstants.BASE_JAVA_FRONT_URL);
        SPUtils.put(App.mContext, "FRONT_PORT", "");
        setText();
        showProgressDialog(getString(R.string.switching));
        tvCurrent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(R.string.switch_over);
                UserHelper.logoutFromHtml();
            }
        }, 1200);
    }

    /**
     * Opens AndroidDebugActivity on a blank page, with a title bar built here instead of one
     * supplied by the web content.
     */
    @OnClick(R.id.llAndroidJsDebug)
    public void androidDebug() {
        WindowParams params = new WindowParams();
        TitleBarParams titleBarParams = new TitleBarParams();
        ViewItem midTitleItem = new ViewItem();
        // The composeType codes "2" and "5" are passed through unchanged to whatever code reads
        // the title bar parameters.
        midTitleItem.composeType = "2";
        midTitleItem.text = getString(R.string.js_test_page);
        midTitleItem.defaultTextColor = "#ffffff";
        titleBarParams.midTitleItem = midTitleItem;
        ViewItem backItem = new ViewItem();
        backItem.composeType = "5";
        titleBarParams.leftTitleItem = backItem;
        ViewItem titleBar = new ViewItem();
        titleBar.bgColor = "#0926ad";
        titleBarParams.titleBar = titleBar;
        params.webUrl = "about:blank";
        params.titleBarParams = titleBarParams;
        // putExtra only accepts WindowParams because it is Serializable or Parcelable. The
        // receiving activity must read it back under the key "window_params".
        startActivity(new Intent(mContext, AndroidDebugActivity.class).putExtra("window_params", params));
    }

    @OnClick(R.id.llTestOnlineHtml)
    public void testOnlineHtml() {
        WebViewHelper.newOnlineWeb(this, "http://www.baidu.com");
    }

    /**
     * Works as a toggle: it stops the service if it is running, and otherwise starts it once
     * overlay permission is available. The label set in onCreate is not refreshed here.
     */
    @OnClick(R.id.llSwitchWindowLogger)
    public void switchWindowLogger() {
        if (isServiceRunning(this, "com.rs.yunstone.app.LogWindowService")) {
            stopService(new Intent(mContext, LogWindowService.class));
        } else {
            // Before API 23 the overlay permission is granted at install, so the service starts
            // straight away.
            if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                if (!Settings.canDrawOverlays(this)) {
                    // Sends the user to this package's overlay settings page. The answer comes
                    // back to onActivityResult with request code 10.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())), 10);
                } else {
                    reqPermission();
                }
            } else {
                reqPermission();
            }
        }
    }

    /**
     * 启动日志悬浮窗服务
     */
    private void reqPermission() {
        // Starts LogWindowService. On API 26 and above it must use startForegroundService, and the
        // platform then expects the service to call startForeground soon after, or it stops the
        // app.
        Intent intent = new Intent(mContext, LogWindowService.class);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Handles only request code 10. The result code is ignored, because the user may go back
     * without pressing any result button, so the permission is checked again directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= 23) {
                // If permission is still missing, a short toast is shown and the service is not
                // started.
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
                } else {
                    reqPermission();
                }
            } else {
                reqPermission();
            }
        }
    }

    /**
     * 判断服务是否开启
     */
    public static Boolean isServiceRunning(Context mContext, String ServiceName) {
        // Checks whether a service whose class name exactly equals ServiceName is in
        // ActivityManager.getRunningServices, which here returns at most 100 entries. Returns
        // false if it is not found.
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : myManager.getRunningServices(100)) {
            // Compares the full class name, so the caller must pass the package-qualified name, as
            // both callers do with "com.rs.yunstone.app.LogWindowService".
            if (ServiceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows a text dialog pre-filled with the current .Net API base. On confirmation it updates
     * the static field, the stored key and the HttpUtil base, then redraws.
     */
    @OnClick(R.id.llChangeBaseUrl)
    public void changeBaseUrl() {
        // The onInput callback does nothing; the value is read from the dialog's edit text only
        // when the positive button is pressed.
        new RSAlertDialog.Builder(mContext)
                .title("输入新的.Net Api地址")
                .input(URLConstants.BASE_URL, URLConstants.BASE_URL, false, new RSAlertDialog.InputCallback() {
                    @Override
                    public void onInput(RSAlertDialog dialog, CharSequence input) {
                    }
                })
                .positiveText(R.string.replace)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        String url = dialog.getInputEditText().getText().toString().trim();
                        if (!url.startsWith("http")) {
                            toast(R.string.formate_error_replace_fail);
                            return;
                        }
                        URLConstants.BASE_URL = url;
                        SPUtils.put(App.mContext, "MY_BASE_URL", url);
                        HttpUtil.getUtil().setBaseUrl(url);
                        setText();
                    }
                })
                .show();
    }


    /**
     * Same flow as changeBaseUrl but for BASE_FRONT_URL. No HTTP client is updated here, because
     * only URLConstants and the MY_BASE_FRONT_URL key hold this value.
     */
    @OnClick(R.id.llChangeBaseFrontUrl)
    public void changeBaseFrontUrl() {
        new RSAlertDialog.Builder(mContext)
                .title("输入新的.Net 前端地址")
                .input(URLConstants.BASE_FRONT_URL, URLConstants.BASE_FRONT_URL, false, new RSAlertDialog.InputCallback() {
                    @Override
                    public void onInput(RSAlertDialog dialog, CharSequence input) {
                    }
                })
                .positiveText(R.string.replace)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        String url = dialog.getInputEditText().getText().toString().trim();
                        if (!url.startsWith("http")) {
                            toast(R.string.formate_error_replace_fail);
                            return;
                        }
                        URLConstants.BASE_FRONT_URL = url;
                        SPUtils.put(App.mContext, "MY_BASE_FRONT_URL", url);
                        setText();
                    }
                })
                .show();
    }

    /**
     * Same flow as changeBaseUrl, but the new value goes to BASE_JAVA_URL, MY_BASE_JAVA_URL and
     * the JavaHttpUtil base.
     */
    @OnClick(R.id.llChangeBaseJavaUrl)
    public void changeBaseJavaUrl() {
        new RSAlertDialog.Builder(mContext)
                .title("输入新的Java Api地址")
                .input(URLConstants.BASE_JAVA_URL, URLConstants.BASE_JAVA_URL, false, new RSAlertDialog.InputCallback() {
                    @Override
                    public void onInput(RSAlertDialog dialog, CharSequence input) {
                    }
                })
                .positiveText(R.string.replace)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        String url = dialog.getInputEditText().getText().toString().trim();
                        if (!url.startsWith("http")) {
                            toast(R.string.formate_error_replace_fail);
                            return;
                        }
                        URLConstants.BASE_JAVA_URL = url;
                        SPUtils.put(App.mContext, "MY_BASE_JAVA_URL", url);
                        JavaHttpUtil.getUtil().setBaseUrl(url);
                        setText();
                    }
                })
                .show();
    }

    /**
     * Replaces BASE_JAVA_FRONT_URL and its stored key only; no HTTP client is updated.
     */
    @OnClick(R.id.llChangeBaseJavaFrontUrl)
    public void changeBaseJavaFrontUrl() {
        new RSAlertDialog.Builder(mContext)
                .title("输入新的Java 环境地址")
                .input(URLConstants.BASE_JAVA_FRONT_URL, URLConstants.BASE_JAVA_FRONT_URL, false, new RSAlertDialog.InputCallback() {
                    @Override
                    public void onInput(RSAlertDialog dialog, CharSequence input) {
                    }
                })
                .positiveText(R.string.replace)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        String url = dialog.getInputEditText().getText().toString().trim();
                        if (!url.startsWith("http")) {
                            toast(R.string.formate_error_replace_fail);
                            return;
                        }
                        URLConstants.BASE_JAVA_FRONT_URL = url;
                        SPUtils.put(App.mContext, "MY_BASE_JAVA_FRONT_URL", url);
                        setText();
                    }
                })
                .show();
    }

    /**
     * Edits FRONT_PORT. The dialog starts with the current port and uses "端口地址" as its hint text.
     */
    @OnClick(R.id.llChangeFrontPort)
    public void changeFrontPort() {
        new RSAlertDialog.Builder(mContext)
                .title("请输入前端资源端口地址")
                .input(URLConstants.FRONT_PORT, "端口地址", true, new RSAlertDialog.InputCallback() {
                    @Override
                    public void onInput(RSAlertDialog dialog, CharSequence input) {
                    }
                })
                .inputRange(4, 4)
                .positiveText(R.string.replace)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        String portStr = dialog.getInputEditText().getText().toString().trim();
                        // An empty entry skips the number check, so saving an empty field clears
                        // the port in memory and in storage.
                        if (portStr.length() != 0) {
                            try {
                                // The parsed number is discarded; this only checks the text's
                                // format. For example, "8080" passes and "80a0" throws, which
                                // shows the toast and returns before anything is saved.
                                Integer.valueOf(portStr);
                            } catch (NumberFormatException ex) {
                                toast("请输入正确的端口地址");
                                return;
                            }
                        }
                        // The port is saved as the trimmed text, not the parsed integer, so
                        // leading zeros such as in "0808" are kept.
                        URLConstants.FRONT_PORT = portStr;
                        SPUtils.put(App.mContext, "FRONT_PORT", portStr);
                        setText();
                    }
                })
                .show();
    }
}
