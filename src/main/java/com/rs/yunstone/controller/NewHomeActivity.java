/*
 * Home screen activity that shows a HomeFragment as its native page on top of
 * PreloadWebViewActivity, and routes each incoming intent to it. On create and on each new intent,
 * extras pick the tab, and the "type" and "key" query parameters of the intent URI start a server
 * lookup whose WindowParams open a fragment. A ZXing scan result returned to onActivityResult
 * takes the same route through a different service call. The activity also asks for storage
 * permission, which gates the update check, and shows a first-run terms dialog and a one-time
 * feedback prompt based on stored values. A phone-state receiver stays registered from onCreate
 * until onDestroy, and logout events on EventBus return the user to the first native tab.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.keien.mxupdateandroidmodule.MxUpdateManage;
import com.keien.mxupdateandroidmodule.activity.WabActivity;
import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.broadcast.PhoneBroadcastReceiver;
import com.rs.yunstone.fragment.AdFragment;
import com.rs.yunstone.fragment.HomeFragment;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.PersonalDataNew;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewHomeActivity extends PreloadWebViewActivity {
	/**
	 * Creates the home fragment and keeps it in mHomeFragment; onCreate, onNewIntent and
	 * showNativeFragment all dereference that field, so this must have run before them, and each
	 * call replaces the reference.
	 */
	@Override
	public BaseFragment generateNativeFragment() {
		mHomeFragment = new HomeFragment();
		return mHomeFragment;
	}

	HomeFragment mHomeFragment;
	PersonalDataNew mPersonalData;
	/**
	 * Created lazily in onCreate and unregistered in onDestroy; it is non-null on every path
	 * through onCreate.
	 */
	PhoneBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either asks for storage permission, with the answer arriving in
		// onRequestPermissionsResult, or starts the update check at once.
		getPermission();
		initTermsPrompt();
		EventBus.getDefault().register(this);
		if ("notification".equals(getIntent().getStringExtra("from"))) {
			mHomeFragment.selectPage4();
		}
		// The index extra defaults to 0, so an intent without it always selects the first item.
		int index = getIntent().getIntExtra("index", 0);
		mHomeFragment.setCurrentItem(index);

		Uri data = getIntent().getData();
		// The URI must carry both query parameters; if either one is missing, no request is sent.
		if (data != null) {
			String type = data.getQueryParameter("type");
			String key = data.getQueryParameter("key");
			if (type != null && key != null) {
				requestWindowParamsFromServer(type, key);
			}
		}
		if (canShowDialog()) {
			new RSAlertDialog.Builder(mContext)
					.res(R.layout.dialog_feed_back_layout)
					.title(getString(R.string.feedback_notify))
					.content(getString(R.string.feedback_notify_content))
					.positiveText(getString(R.string.to_encourage))
					.onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(RSAlertDialog dialog) {
							startActivity(new Intent(mContext, FeedbackActivity.class));
						}
					})
					.negativeText(getString(R.string.to_teasing))
					.onNegative(new RSAlertDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(RSAlertDialog dialog) {
							WebViewHelper.newWeb(NewHomeActivity.this, URLConstants.FEED_BACK);
							startActivity(new Intent(mContext, FeedbackActivity.class));
						}
					})
					.withCloseBtn(true)
					.canceledOnTouchOutside(false)
					.show();
		}

        // The ad overlay is added only when launched from the welcome screen;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (getIntent().getBooleanExtra("fromWelcomeAc", false)) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new AdFragment()).commitAllowingStateLoss();
        }

        // Posting to the decor view runs the cart refresh on the UI thread about 400 ms after
        // onCreate, not inside it.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                App.instance.updateShoppingCart();
            }
        }, 400);

        if (receiver == null){
            receiver = new PhoneBroadcastReceiver();
        }
        // The outcome of this request is not used, so the receiver below is registered whether or
        // not the permission is granted.
        RxPermissions rxp = new RxPermissions(this);
        rxp.request(Manifest.permission.PROCESS_OUTGOING_CALLS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.setPriority(1000);

        registerReceiver(receiver, filter);
    }

	/**
	 * "firstStart" defaults to true, so a fresh install shows the dialog. Only the agree button
	 * clears it, so opening the terms or dismissing the dialog brings it back on the next create.
	 */
	private void initTermsPrompt() {
		SharedPreferences prefs = this.getSharedPreferences(
				"gengxin", 0);
		boolean firstStart = prefs.getBoolean("firstStart", true);
		if (firstStart) {
			showTermsDialog();
		}

	}

	private void showTermsDialog() {
		AlertDialog termsDialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(
						Html.fromHtml("为了给您带来更好的用户体验，某些产品功能可能需要申请一下权限<font size=\"3\" color=\"red\">（未得到您的授权，这些权限不会默认启动）</font>:" +
								"<br>一.拍照权限:         拍摄照片，保证产品功能的正常使用；    " +
								"<br>   二.存储权限:        用户存储图片和自选信息 ；   " +
								"<br>三.定位服务：    用户帮助用户查找所有周报的信息；" +
								"<br>四.拨号权限：用户方便用户之间联系；" +
								"<br>您可查看完整版" +
								"<br>进入即同意,用户<font size=\"3\" color=\"red\">服务条款</font>与<font size=\"3\" color=\"red\">隐私协议</font>，不同意请关闭app"))
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The flag is read again inside the click handler and written with commit,
						// which saves synchronously before the handler returns.
						SharedPreferences prefs = getSharedPreferences(
								"gengxin", 0);
						boolean firstStart = prefs.getBoolean("firstStart",
								true);
						if (firstStart) {
							SharedPreferences.Editor editor = prefs.edit(); // 取得编辑器
							editor.putBoolean("firstStart", false); // 添加数据
							editor.commit(); // 提交
						}
					}
				})
				.setNegativeButton("服务条款和隐私条款查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// 去往服务 条款和隐私协议
						openTerms();
					}
				}).create();
		termsDialog.show();
	}

	/**
	 * Shows the bundled asset page in WabActivity, passing it through the "url" extra.
	 */
	private void openTerms() {
		Intent intent = new Intent(this, WabActivity.class);
		intent.putExtra("url", "file:///android_asset/three.html");// 服务条款和隐私协议
		startActivity(intent);
	}

	/**
	 * Returns true at most once while the "can_show_dialog" flag stays stored as false. Example:
	 * the stored time is a millisecond string, and if now minus it exceeds 604,800,000 ms (7 days)
	 * and the flag is still true, the flag is cleared and true is returned. An empty stored time
	 * always gives false.
	 */
	private boolean canShowDialog() {
		boolean canShow = (boolean) SPUtils.get(mContext, "can_show_dialog", true);
		long currentTime = System.currentTimeMillis();
		String lastOpenTime = (String) SPUtils.get(mContext, "upgrade_time", "");
		if (!TextUtils.isEmpty(lastOpenTime)) {
			if (currentTime - Long.valueOf(lastOpenTime) > 1000 * 3600 * 24 * 7 && canShow) {
				SPUtils.put(mContext, "can_show_dialog", false);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ("notification".equals(intent.getStringExtra("from"))) {
			mHomeFragment.selectPage4();
		}
		int index = intent.getIntExtra("index", 0);
		mHomeFragment.setCurrentItem(index);

		Uri data = intent.getData();
		if (data != null) {
			String type = data.getQueryParameter("type");
			String key = data.getQueryParameter("key");
			if (type != null && key != null) {
				requestWindowParamsFromServer(type, key);
			}
		}
	}

	/**
	 * Below API 23, permissions are granted at install, so the update check runs directly;
	 * otherwise request code 1 ties the prompt to the switch in onRequestPermissionsResult.
	 */
	private void getPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1);
			} else {
				// 有权限
				updateExp();
			}
		} else {
			updateExp();
		}
	}

    /**
     * Sends type and key as a request body, unwraps the reply through Transformer, runs the call
     * on the io scheduler and delivers on the main thread, so startFragment runs on the UI thread.
     * Errors are ignored, and a null result opens nothing.
     */
    private void requestWindowParamsFromServer(String type, String key) {
        CallBack<WindowParams> callBack = new CallBack<WindowParams>() {
            @Override
            public void _onError(String msg) {
            }

            @Override
            public void onNext(WindowParams params) {
                if (params != null) {
                    startFragment(params);
                }
            }
        };
        // The callback is handed to addRequest before the subscription starts.
        addRequest(callBack);
        HttpUtil.getUtil().getService(AppService.class).getWindowParams(new SimpleRequest("type", type)
				.addPair("key", key).build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		switch (requestCode) {
			// Only request code 1 is handled. The loop stops at the first granted permission, so
			// the update check runs once per result.
			case 1: {
				// If request is cancelled,the result array is empty
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						// 同意后操作
						updateExp();
						break;
					} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						// A denial asks again, now for read and write, with the same code 1, so
						// the answer comes back here, unless the user chose not to be asked again.
						ActivityCompat
								.requestPermissions(
										this,
										new String[]{
												Manifest.permission.WRITE_EXTERNAL_STORAGE,
												Manifest.permission.READ_EXTERNAL_STORAGE},
										1);
					}
				}
			}
		}
	}

	/**
	 * Public, and called both from getPermission and from the permission result handler.
	 */
	public void updateExp() {
		MxUpdateManage m = new MxUpdateManage(NewHomeActivity.this);
		m.update("YOUR_UPDATE_APP_ID", NewHomeActivity.this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// parseActivityResult returns null for request codes that are not ZXing's, and those
		// results fall through to super.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (result != null) {
			//处理扫描结果
			if (result.getContents() != null) {
				Logger.e("扫描成功:" + result.getContents());
				CallBack<WindowParams> callBack = new CallBack<WindowParams>() {
					@Override
					public void _onError(String msg) {
						toast(msg);
					}

					@Override
					public void onNext(WindowParams windowParams) {
						startFragment(windowParams);
					}

				};
				addRequest(callBack);
				HttpUtil.getUtil().getService(AppService.class).uploadScanResult(new SimpleRequest("code", result.getContents())
						.build())
						.flatMap(new Transformer())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(callBack);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public HomeFragment getHomeFragment() {
		return mHomeFragment;
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered only here, matching the single registerReceiver call in
		// onCreate.
		super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

	@Override
	public void showNativeFragment() {
		super.showNativeFragment();
		// setCurrentItem is posted with runOnUiThread because this method is also reached from the
		// EventBus subscriber below, which under the default posting mode runs on the thread that
		// posted the event.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHomeFragment.setCurrentItem(0);
			}
		});
	}

	@Subscribe
	public void onEventMainThread(Events.LoginEvent loginEvent) {
		// Only a logout (isLogin false) resets the view; login events are ignored.
		if (!loginEvent.isLogin) {
			showNativeFragment();
		}
	}

	@Override
	protected String getPreloadPosition() {
		return "Index";
	}
}
