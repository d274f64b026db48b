/*
 * Shows one web page inside a PreloadWebViewActivity, configured by the WindowParams and
 * "isPrepare" flag placed in its arguments. onCreateView builds the title bar, wraps the RSWebView
 * in a swipe-to-refresh layout kept invisible until the progress overlay is dismissed, configures
 * the WebView, exposes a JavaScript bridge and installs chrome and web clients. Loading starts in
 * the storage-permission callback: when granted it loads the html path with a progress overlay,
 * and when denied it loads the plain url and probes the server on a background thread. A failed
 * load swaps the web content for an error layout, which the reload button or a NetChangeEvent
 * swaps back. Native results such as payment returns, uploads, area picks, locations, user info
 * and the date range picker reach the page as JavaScript call strings passed to performJsMethod.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.app.AlwaysHoldable;
import com.rs.yunstone.app.IController;
import com.rs.yunstone.app.IWebFragment;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.app.PreloadWebViewFragment;
import com.rs.yunstone.app.SwipeCallback;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.helper.FragmentTitleBar;
import com.rs.yunstone.helper.NetChangeEvent;
import com.rs.yunstone.helper.WebViewHelper;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.RangeDateDialogParams;
import com.rs.yunstone.model.TitleBarParams;
import com.rs.yunstone.model.ViewItem;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.NetUtils;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.util.SystemUtil;
import com.rs.yunstone.view.LSProgressView2;
import com.rs.yunstone.view.RSWebView;
import com.rs.yunstone.view.SwipeToLoadLayout;
import com.rs.yunstone.view.TextProgressView;
import com.rs.yunstone.view.WheelPicker;
import com.rs.yunstone.webkit.JsInteration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses the inherited mContext as its host Activity for inflating, dialogs, toasts and
 * runOnUiThread, and receives EventBus events from onAttach onward.
 */
public class WindowParamsWebFragment extends PreloadWebViewFragment implements SwipeCallback,IController,IWebFragment {
	 /**
	  * Raw page url taken from windowParams.webUrl or reset(); it is always passed through a
	  * PathUtil method before loading, never loaded as stored.
	  */
	 protected String url;
	private static final String TAG = "WindowParamsWebFragment";
	/**
	 * The bundle keys "params" and "isPrepare" must match the keys onCreateView reads back.
	 */
	public static WindowParamsWebFragment newFragment( WindowParams windowParams, boolean prepare) {
		WindowParamsWebFragment webFragment = new WindowParamsWebFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("params",windowParams);
		bundle.putBoolean("isPrepare",prepare);
		webFragment.setArguments(bundle);
		return webFragment;
	}
	protected FrameLayout mWebContentLayout;
	SwipeToLoadLayout mRefreshableLayout;
	protected View mContentView;
	protected RSWebView webView;
	protected JsInteration mJsHolder;
	String scheme;
	protected View wrapView;
	protected View errorLayout;
	/**
	 * Scripts in this list are loaded in insertion order by onPageFinished and then cleared, so a
	 * later page finish does not replay them.
	 */
	private ArrayList<String> cacheJs = new ArrayList<>();
	/**
	 * Start time of the html load, set in requestSdcardForHtmlSuccess; onPageFinished subtracts it
	 * from the current time, e.g. a start at 1000 ms and a finish at 1450 ms report costTime 450.
	 */
	long time;
	private FragmentTitleBar titleBar;
	boolean isPrepare;
	/**
	 * Set to true in onPageFinished, before its null check on webView.
	 */
	private boolean webLoadCompleted;

	WindowParams windowParams;


	/**
	 * The null check matters because onDestroy sets webView to null; calls that arrive after
	 * destruction are dropped silently.
	 */
	@Override
	public void performJsMethod(String s) {
		if(webView!=null){
			webView.performJs(s);
		}

	}

	@Override
	public LayoutInflater getInflater() {
		return LayoutInflater.from(mContext);
	}

	@Override
	public Activity getHostActivity() {
		return mContext;
	}
	int windowId;
	@Override
	public void setWindowId(int windowId) {
		this.windowId = windowId;
	}

	@Override
	public int getWindowId() {
		return windowId;
	}

	/**
	 * Forwards the "onResume" event to the page, as onResume does, so the page hears about
	 * resumption on either path.
	 */
	@Override
	public void preResume() {
		super.preResume();
		if(webView!=null){
			webView.consume("onResume");
		}
	}

	/**
	 * Requires the fragment to be attached: getActivity is cast and used with no null check. The
	 * activity stack is unwound to the host before the host shows this fragment again.
	 */
	@Override
	public void resumeSelf() {
		PreloadWebViewActivity activity = (PreloadWebViewActivity) getActivity();
		ActivityStack.get().backTo(activity);
		activity.resumeFragmentWithoutAnimation(this);
	}

	/**
	 * Under a parent fragment that is AlwaysHoldable the page is reloaded in place and the
	 * fragment stays; otherwise the host activity removes it, or nothing happens when detached.
	 */
	@Override
	public void removeSelf() {
		Fragment parentFragment = getParentFragment();
		if(parentFragment!=null&&parentFragment instanceof AlwaysHoldable) {
			reload();
			return;
		}
		PreloadWebViewActivity activity = (PreloadWebViewActivity)getActivity();
		if(activity!=null){
			activity.remove(this);
		}
	}

	/**
	 * Does nothing when the fragment is no longer attached to an activity.
	 */
	@Override
	public void finish() {
		PreloadWebViewActivity activity = (PreloadWebViewActivity)getActivity();
		if(activity!=null){
			activity.closeFragment(this);
		}
	}

	/**
	 * Reloads through PathUtil.getUrl, not the html path that requestSdcardForHtmlSuccess uses,
	 * and shows no progress overlay.
	 */
	@Override
	public void reload() {
		WebViewHelper.loadUrl(webView,PathUtil.getUrl(this.url));
	}

	/**
	 * Replaces the stored url, so later reload calls also use the new address.
	 */
	public void reset(String url){
		this.url = url;
		reload();
	}

	/**
	 * Fades wrapView from the alpha of 0 set in onCreateView to fully visible in 100 ms;
	 * dismissProgressDialog triggers it once the overlay is removed.
	 */
	public void showWeb(){
		ObjectAnimator.ofFloat(wrapView,"alpha",1).setDuration(100).start();
	}

	/**
	 * Falls back to a "url" argument when no url is stored yet, then returns the address without
	 * its arguments, as PathUtil.getUrlWithoutArgs produces it.
	 */
	public String getUrl() {
		if (TextUtils.isEmpty(this.url)) {
			this.url = getArguments().getString("url");
		}
		return PathUtil.getUrlWithoutArgs(this.url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		EventBus.getDefault().register(this);
		if( !(context instanceof PreloadWebViewActivity)){
			throw new UnsupportedOperationException("WindowParamsWebFragment must be attached by a PreloadWebViewActivity!");
		}
	}

	/**
	 * Handed to the WebView only once, in onCreateView, so it must be set before the view is
	 * created to take effect.
	 */
	public RSWebView.OnScrollChangeListener listener;

	public void setScrollChangeListener(RSWebView.OnScrollChangeListener onScrollChangeListener){
			listener = onScrollChangeListener;
	}

	boolean hasMeasureStatusBar;

	/**
	 * Order matters here: the flags read from windowParams must be set before wrapView() runs, and
	 * wrapView() must run before any webView call, because it assigns the webView field.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The payment scheme is used in shouldOverrideUrlLoading to rewrite outgoing payment links
		// and to spot links that come back into the app.
		scheme = getString(R.string.pay_scheme);
		windowParams = getArguments().getParcelable("params");
		isPrepare = getArguments().getBoolean("isPrepare",false);
		// Without params the page is about:blank, and canRefresh and canLoadMore keep their
		// default of true.
		if(windowParams ==null){
			url = emptyUrl;
		}else{
			// Only the value 1 enables refresh or load-more; any other number disables it.
			canRefresh = windowParams.canRefresh==1;
			canLoadMore = windowParams.canLoadMore==1;
			useOriginUrl = windowParams.useOriginUrl;
			url = windowParams.webUrl;
		}
		mContentView = inflater.inflate(R.layout.fragment_window_params_web,null);
		mWebContentLayout = mContentView.findViewById(R.id.fl_parent);
		View titleBar = mContentView.findViewById(R.id.title_bar);
		if(titleBar!=null){
			// The title bar is built from the params' titleBarParams, or from null when there are
			// no params; a share button is added only when shareInfo is present.
			this.titleBar = new FragmentTitleBar((RelativeLayout) titleBar,this,windowParams!=null?windowParams.titleBarParams:null);
			this.titleBar.requestLayout();
			this.titleBar.init();
			if(windowParams!=null && windowParams.shareInfo!=null){
				this.titleBar.addShareBtn(windowParams.shareInfo);
			}
		}
		wrapView = wrapView();
		// Kept invisible until dismissProgressDialog calls showWeb, so a half-rendered page is not
		// shown under the overlay.
		wrapView.setAlpha(0);
		// -1 is MATCH_PARENT for both width and height, with a weight of 1.
		mWebContentLayout.addView(wrapView,new LinearLayout.LayoutParams(-1,-1,1));
		// Both layouts are created detached; showProgressDialog and showErrorLayout attach them
		// when needed.
		progressLayout = createProgressLayout();
		errorLayout = createErrorLayout();
		// The reload button reverses showErrorLayout by putting wrapView back, then repeats the
		// html-path load with its overlay.
		errorLayout.findViewById(R.id.tvReload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mWebContentLayout.removeView(errorLayout);
				mWebContentLayout.addView(wrapView);
				requestSdcardForHtmlSuccess();
			}
		});

		// webView is non-null here only because wrapView() assigned it a few lines above.
		webView.setOnScrollChangedListener(listener);
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		// The cache mode is chosen once, at creation: when online, normal caching; when offline,
		// cached copies are used even if stale, and the network only when no copy exists.
		if(NetUtils.isConnected(getActivity())){
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

		webSettings.setAppCacheEnabled(true);
		// Appends a fixed marker to the default user agent so page scripts can tell they run
		// inside this app.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + ";Ls_Android;26");

		webSettings.setUseWideViewPort(true);

		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setSupportZoom(false);// 禁止缩放
		// Before KitKat images are held back during the first load; onPageFinished turns automatic
		// image loading back on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		// The bridge gets the host activity, this fragment and the WebView, and page scripts reach
		// it under the name "control".
		mJsHolder = new JsInteration((PreloadWebViewActivity) getActivity(),this,this,webView);
		webView.addJavascriptInterface(mJsHolder, "control");
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				WindowParamsWebFragment.this.onReceivedTitle(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress 100 is taken as the end of the load, which removes the overlay and
				// fades the page in.
				if (newProgress == 100) {
					dismissProgressDialog();
				}

			}
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Only messages that begin with "Uncaught" are handled. In debug builds a
				// small-font toast (8 dp) shows the message and source line, posted through
				// webView; in every case the refresh and load-more spinners are stopped so a
				// script error cannot leave them spinning.
				if(consoleMessage.message()!=null && consoleMessage.message().startsWith("Uncaught")){
					if(Logger.isDebug){
						final String report = "捕捉到web错误：\n错误信息-->"+consoleMessage.message() + "\n错误来源-->"+consoleMessage.sourceId()+"("+consoleMessage.lineNumber()+")";
						SpannableStringBuilder sp = new SpannableStringBuilder(report);
						sp.setSpan(new AbsoluteSizeSpan(8, true), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						webView.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, sp,Toast.LENGTH_LONG).show();
							}
						});
					}

					onConsoleMessageWorming();
				}
				return super.onConsoleMessage(consoleMessage);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// The flag is set before the null check, so it is set even when the fragment was
				// already destroyed.
				webLoadCompleted = true;
				if (webView == null) {
					return;
				}
				Logger.i(TAG, "onPageFinished--->url:" + url);
				Logger.i(TAG, "onPageFinished--->currentTime:" + System.currentTimeMillis());
				// Runs queued scripts now that the page exists to receive them.
				for (String js : cacheJs) {
					WebViewHelper.loadUrl(webView,js);
				}

				cacheJs.clear();
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				long costTime = System.currentTimeMillis() - time;
				Logger.e(TAG, "loadContentCompleted ,costTime=" + costTime);
				// The timing toast needs both a debug build and the "open_web_time_toast"
				// preference set to true.
				if (Logger.isDebug && (Boolean) SPUtils.get(mContext, "open_web_time_toast", false)) {
					toast(String.format(getString(R.string.time_of_load), costTime));
				}
				// Tells the host the page is ready, so a prepared fragment can be shown.
				FragmentActivity activity = getActivity();
				if (activity != null && activity instanceof PreloadWebViewActivity) {
					((PreloadWebViewActivity) activity).onFragmentPrepared(WindowParamsWebFragment.this);
				}
			}

			@Override
			public void onLoadResource(WebView view, String resUrl) {
				Logger.i(TAG, "onLoadResource--->resUrl" + resUrl);
				Logger.i(TAG, "onLoadResource--->currentTime" + System.currentTimeMillis());
				super.onLoadResource(view, resUrl);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only failures on an address containing ".html" or ".htm" count as failure of the
				// page itself: "index.html" gives true, while an image or script address gives
				// false, so a failing sub-resource never shows the error layout but does reset
				// isRequestFail to false.
				isRequestFail = isRequestHostUrl(failingUrl);
				if (isRequestFail) {
					toast(getString(R.string.network_error));
					WebViewHelper.loadBlank(webView);
					showErrorLayout();
				}
			}

			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("ssl证书验证失败");
				builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
							handler.cancel();
							dialog.dismiss();
							return true;
						}
						return false;
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url) {
				EventBus.getDefault().post(new Events.LoggerEvent(url));
				if (url.startsWith("alipays://platformapi/startApp")) {
					if (url.indexOf("scheme=alipays") != -1) {
						url = url.replace("scheme=alipays", "scheme=" + scheme);
					}

					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
					} catch (Exception e) {
						new AlertDialog.Builder(mContext)
								.setMessage("未检测到支付宝客户端，请安装后重试。")
								.setPositiveButton("立即安装",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick( DialogInterface dialog, int which) {
												Uri alipayUrl = Uri.parse("https://d.alipay.com");
												mContext.startActivity(new Intent(
														Intent.ACTION_VIEW, alipayUrl));
											}
										}).setNegativeButton("取消", null).show();
					}

					return true;
				} else if (url.startsWith("https://wx.tenpay.com")) {
					Map<String, String> extraHeader = new HashMap<String, String>();
					extraHeader.put("Referer", "http://" + scheme);
					int indexOfArgu = url.indexOf("redirect_url=");
					String redirectUrl = url.substring(indexOfArgu + 13);
					payResult = URLDecoder.decode(redirectUrl);

					payResult = payResult.replace(scheme+"://", "");
					Log.e("sdasda", payResult);

					view.loadUrl(url, extraHeader);
					return true;
				} else if (url.startsWith("weixin://wap/pay?prepayid")) {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
					} catch (Exception e) {
						new AlertDialog.Builder(mContext)
								.setMessage("未检测到微信客户端，请安装后重试。")
								.setPositiveButton("立即安装",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick( DialogInterface dialog, int which) {
												Uri wechatUrl = Uri.parse("https://weixin.qq.com");
												mContext.startActivity(new Intent(
														Intent.ACTION_VIEW, wechatUrl));
											}
										}).setNegativeButton("取消", null).show();
					}

					return true;
				} else if (url.startsWith(scheme + "://")) {
					String param = url.replace(scheme + "://", "");
					if (isResumed()) {
						WebViewHelper.loadUrl(view, param);
					} else {
						payResult = param;
					}
					return true;
				}else if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") ){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					WebViewHelper.loadUrl(view,url);
				}
				return true;
			}
		});

		// A restored state reloads the saved WebView history and skips the permission request;
		// otherwise loading waits for the permission result, and both outcomes load a page.
		if (savedInstanceState!=null) {
			webView.restoreState(savedInstanceState);
		}else{
				new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) throws Exception {

					if(aBoolean){
						requestSdcardForHtmlSuccess();
					}else {
						requestSdcardForHtmlFailed();
					}
				}
			});
		}

		mContentView.setBackgroundColor(Color.WHITE);

		return mContentView;
	}

	/**
	 * Storage permission granted: loads the page through its html path.
	 */
	public void requestSdcardForHtmlSuccess() {
		showProgressDialog(1,"",0);
		time = System.currentTimeMillis();
		WebViewHelper.loadUrl(webView,PathUtil.getHtmlUrl(this.url));
	}

	/**
	 * Storage permission denied: loads the plain url and checks the server response.
	 */
	public void requestSdcardForHtmlFailed() {
		WebViewHelper.loadUrl(webView,PathUtil.getUrl(this.url));
		switchNetWorkStatus(PathUtil.getUrl(this.url));
	}


	/**
	 * A return address waiting to be loaded; it is cleared right after use, so it is loaded only
	 * once, by whichever of onResume or setUserVisibleHint runs first.
	 */
	private String payResult;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if(payResult!=null){
				webView.loadUrl(payResult);
				payResult = null;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			if(webView!=null){
				if(payResult!=null){
					webView.loadUrl(payResult);
					payResult = null;
				}
			}

		}
		if(webView!=null){
			webView.consume("onResume");
		}
	}

	/**
	 * Without windowParams the title is ignored. When no title bar params exist, default params
	 * with a left item of composeType "5" are built and the bar is rebuilt; the page title is
	 * shown only when no explicit middle title item was configured.
	 */
	private void onReceivedTitle(String title) {
		if(windowParams==null){
			return;
		}
		if(windowParams.titleBarParams==null){
			windowParams.titleBarParams = new TitleBarParams();
			ViewItem leftTitleItem = new ViewItem();
			leftTitleItem.composeType = "5";
			windowParams.titleBarParams.leftTitleItem = leftTitleItem;
			titleBar.setParams(windowParams.titleBarParams);
			titleBar.requestLayout();
			titleBar.init();
			initView();
		}
		if(windowParams.titleBarParams.midTitleItem==null){
			if(titleBar!=null){
				titleBar.setTitle(title);
			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if(windowParams==null){
			return;
		}
		initView();
	}

	private boolean hasMeasureStatus(){
		return hasMeasureStatusBar;
	}

	/**
	 * Stops both the refresh and the load-more indicators; the console handler calls it for each
	 * uncaught script error.
	 */
	protected void onConsoleMessageWorming() {
		if(mRefreshableLayout!=null){
			mRefreshableLayout.setRefreshing(false);
			mRefreshableLayout.setLoadingMore(false);
		}
	}

	private boolean isRequestHostUrl(String failingUrl) {
		return failingUrl.indexOf(".html")!=-1 || failingUrl.indexOf(".htm")!=-1;
	}

	@Override
	public void onEventConsumed(String eventName, boolean isConsumed) {
		switch (eventName){
			case "_onBack":
				if(!isConsumed){
					finish();
				}
				break;
		}
	}

	@Override
	public void markEventSource() {
		isEventSource = true;

	}

	/**
	 * Requires windowParams to be non-null; returns 1 when title bar params exist and 0 otherwise.
	 */
	public int isTitleBarExist() {
		return windowParams.titleBarParams==null?0:1;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (progressLayout.getParent() != null) {
			dismissProgressDialog();
		} else {
			if ((!superHasConsume)  && webView!=null) {
				webView.consume("_onBack");
			}
		}
	}

	@Override
	public void onDestroy() {
		if(mWebContentLayout!=null){
			mWebContentLayout.removeAllViews();
		}
		if(webView!=null){
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
		if(titleBar!=null){
			titleBar.onDestroy();
		}
		webView = null;
		mWebContentLayout =null;
		super.onDestroy();
	}

	/**
	 * Removing all children also removes the progress overlay and wrapView; the reload button and
	 * NetChangeEvent add wrapView back.
	 */
	private void showErrorLayout() {
		mWebContentLayout.removeAllViews();
		mWebContentLayout.addView(errorLayout);
	}

	protected View createErrorLayout() {
		return LayoutInflater.from(mContext).inflate(R.layout.layout_web_error,null);
	}

	private void initView() {

	}

	protected View createProgressLayout() {
		View progressLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_progress,null);
		ImageView google_progress = progressLayout.findViewById(R.id.google_progress);
		// Fills the parent with a weight of 1, the same as wrapView, so the overlay covers the
		// whole page.
		progressLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
		return progressLayout;
	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	/**
	 * Assigns both mRefreshableLayout and webView, so it must run before either is used.
	 * Pull-to-refresh and load-more gestures are forwarded to the WebView; the completion methods
	 * below stop the spinners. The enabled flags are read from canRefresh and canLoadMore at this
	 * moment only.
	 */
	protected View wrapView() {
		mRefreshableLayout = (SwipeToLoadLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_swip,null);
		mRefreshableLayout.setOnFingerScrollListener(onFingerScrollListener);
		webView = mRefreshableLayout.findViewById(R.id.swipe_target);
		headerView = createHeaderView();
		headerView.setId(R.id.swipe_refresh_header);
		mRefreshableLayout.setRefreshHeaderView(headerView);
		mRefreshableLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.onRefresh();
			}
		});
		footView = createFooterView();
		footView.setId(R.id.swipe_load_more_footer);
		mRefreshableLayout.setLoadMoreFooterView(footView);
		mRefreshableLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				webView.onLoadMore();
			}
		});
		mRefreshableLayout.setRefreshEnabled(canRefresh);
		mRefreshableLayout.setLoadMoreEnabled(canLoadMore);

		return mRefreshableLayout;
	}

	/**
	 * Inflated against the swipe layout for its layout params but not attached;
	 * setLoadMoreFooterView places it.
	 */
	private View createFooterView() {
		return LayoutInflater.from(mContext).inflate(R.layout.layout_classic_footer,mRefreshableLayout,false);
	}

	private View createHeaderView() {
		return LayoutInflater.from(mContext).inflate(R.layout.layout_google_header,mRefreshableLayout,false);
	}

	/**
	 * Both default to true and are overwritten from windowParams before wrapView reads them.
	 */
	boolean canRefresh = true;
	boolean canLoadMore = true;
	@Override
	public void onRefreshCompleted() {
		mRefreshableLayout.setRefreshing(false);
	}

	@Override
	public void onLoadMoreCompleted() {
		mRefreshableLayout.setLoadingMore(false);
	}

	@Override
	public void setLoadMoreEnabled(boolean enabled) {
		mRefreshableLayout.setLoadMoreEnabled(enabled);

	}

	@Override
	public void setRefreshEnabled(boolean enabled) {
		mRefreshableLayout.setRefreshEnabled(enabled);
	}

	/**
	 * Read once, in wrapView, so it must be assigned before the view is created.
	 */
	protected SwipeToLoadLayout.OnFingerScrollListener onFingerScrollListener;
	/**
	 * Each onReceivedError sets it to the result of isRequestHostUrl, and the probe sets it to
	 * true; while it is true, a NetChangeEvent retries the load.
	 */
	boolean isRequestFail;
	View footView;
	View headerView;
	private String emptyUrl = "about:blank";
	/**
	 * Probes the url on a new thread. A 404 status or a non-HTTP connection posts the error
	 * display to the UI thread, while other status codes leave the page alone and I/O errors are
	 * only printed. hostView is captured because the field may be null by the time the probe ends,
	 * and each posted task checks webView again.
	 */
	private void switchNetWorkStatus(final String url) {
		final RSWebView hostView = webView;
		new Thread(){
			@Override
			public void run() {
				try {
					URL realUrl = new URL(url);
					  URLConnection conn = realUrl.openConnection();
					  if(conn instanceof HttpURLConnection){
						  int responseCode;
						  try {
							  responseCode = ((HttpURLConnection)conn).getResponseCode();
						  } finally {
							  ((HttpURLConnection)conn).disconnect();
						  }
						  if(responseCode == 404){
							  hostView.post(new Runnable() {

								  @Override
								  public void run() {
									  if(webView==null){
										  return;
									  }
									  isRequestFail = true;
									  toast(getString(R.string.server_error));
									  WebViewHelper.loadBlank(webView);
									  showErrorLayout();
								  }
							  });

						  }
					  }else{
						  hostView.post(new Runnable() {

							  @Override
							  public void run() {
								  if(webView==null){
									  return;
								  }
								  isRequestFail = true;
								  toast(getString(R.string.server_error));
								  WebViewHelper.loadBlank(webView);
								  showErrorLayout();
							  }
						  });

					  }

				} catch ( MalformedURLException e ) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	private boolean useOriginUrl = false;
	private View progressLayout;

	@Override
	public void showProgressDialog() {
		showProgressDialog(0,getResources().getString(R.string.loading),1);
	}
	@Override
	public void showProgressDialog(String s){
		showProgressDialog(0,s,1);
	}

	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
		if(isAdded()&&progressLayout.getParent()!=null && mWebContentLayout!=null){
			mWebContentLayout.post(new Runnable() {
				@Override
				public void run() {
					mWebContentLayout.removeView(progressLayout);
					LSProgressView2 progress = progressLayout.findViewById(R.id.progress);
					if(progress!=null){
						progress.setPlaying(false);
					}
					TextProgressView textProgress = progressLayout.findViewById(R.id.textProgress);
					if(textProgress!=null){
						textProgress.stop();
					}

					showWeb();
				}
			});

		}
	}


	@Subscribe
	public void onEventMainThread(NetChangeEvent event) {
		if(isRequestFail){
			mWebContentLayout.removeView(errorLayout);
			mWebContentLayout.addView(wrapView);
			requestSdcardForHtmlSuccess();
		}
	}
	@Subscribe
	public void onEventMainThread(Events.WeChatEvent event) {
		dismissProgressDialog();
		if(event.wxUser != null && isEventSource){
			String str = "handleWeChatUserInfo('"+ GsonUtil.getGson().toJson(event.wxUser)+"');";
			performJsMethod(str);
			isEventSource = false;
		}
	}
	private boolean isEventSource;
	/**
	 * Rebuilds the title bar from the given params; does nothing when the layout has no title bar
	 * view.
	 */
	public void initTitleBar(PreloadWebViewActivity activity, WindowParams windowParams) {
		View titleBar = mContentView.findViewById(R.id.title_bar);
		if(titleBar==null){
			return;
		}
		this.titleBar = new FragmentTitleBar((RelativeLayout) titleBar,this,windowParams.titleBarParams);
		this.titleBar.requestLayout();
		this.titleBar.init();
	}

	/**
	 * When an item is given but no title bar params exist, default params with a left item of
	 * composeType "5" are built first. comType 0 sets the background, 1 the left item, 2 the title
	 * text, 3 and 4 the first and second right items; any other value changes nothing but the
	 * final title text area request.
	 */
	public void resetTitleItem(ViewItem item, int comType) {
		if(item!=null){
			if(windowParams.titleBarParams==null){
				windowParams.titleBarParams = new TitleBarParams();
				ViewItem leftTitleItem = new ViewItem();
				leftTitleItem.composeType = "5";
				windowParams.titleBarParams.leftTitleItem = leftTitleItem;
				titleBar.setParams(windowParams.titleBarParams);
				titleBar.requestLayout();
				titleBar.init();
				initView();
			}
		}
		switch (comType){
			case 0:
				titleBar.setTitleBackground(item);
				break;
			case 1:
				titleBar.setTitleLeftItem(item);
				break;
			case 2:
				titleBar.setTitleText(item);
				break;
			case 3:
				titleBar.setTitleRightFirstItem(item);
				break;
			case 4:
				titleBar.setTitleRightSecondItem(item);
				break;
			default:
				break;
		}
		titleBar.requestTitleTextArea();
	}
	/**
	 * Created lazily and set to null after each dismissal, so each showing rebuilds the views with
	 * fresh defaults.
	 */
	private PopupWindow dateRangePicker;

	/**
	 * Blocks a second show while the picker is open; cleared only when the dismiss animation ends.
	 */
	private boolean isShowing;

	public WindowParams getWindowParams() {
		return windowParams;
	}
	/**
	 * The first part builds the popup views and wires the listeners; the last part picks the slide
	 * direction and position. Labels hold dates as year-month-day with no zero padding; tapping a
	 * label opens the wheels for it, and confirming while the wheels are hidden sends both dates
	 * to dialogParams.callback.
	 */
	public void showDateRangePicker(final RangeDateDialogParams dialogParams) {
		if(isShowing){
			return;
		}
		isShowing = true;
		if(dateRangePicker==null){
			final View view = getLayoutInflater().inflate(R.layout.popup_date_range, null);
			dateRangePicker = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			dateRangePicker.setAnimationStyle(0);
			Calendar calendar = Calendar.getInstance();
			final int currentYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so 1 is added to get month numbers 1 to 12.
			final int currentMonth = calendar.get(Calendar.MONTH)+1;
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			View content = view.findViewById(R.id.llContent);
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)content.getLayoutParams();
			// With a title bar the panel sits at the top and slides down from under it; without
			// one it sits at the bottom and slides up.
			if(titleBar!=null && titleBar.exists()) {
				flp.gravity = Gravity.NO_GRAVITY;
			}else{
				flp.gravity = Gravity.BOTTOM;
			}
			view.findViewById(R.id.vBg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(titleBar!=null && titleBar.exists()){
						dismissRangeWindowFromTop();
					}else{
						dismissRangeWindowFromBottom();
					}

				}
			});
			final View tv_cancel = view.findViewById(R.id.tv_cancel);
			final  View tv_sure = view.findViewById(R.id.tv_sure);
			final View llWheel = view.findViewById(R.id.llWheel);
			TextView tvTitle = view.findViewById(R.id.tvTitle);
			tvTitle.setText(dialogParams.title);
			final TextView tvStartDate = view.findViewById(R.id.tvStartDate);
			final TextView tvEndDate = view.findViewById(R.id.tvEndDate);
			final WheelPicker wpYear = view.findViewById(R.id.wpYear);
			final WheelPicker wpMonth = view.findViewById(R.id.wpMonth);
			final WheelPicker wpDay = view.findViewById(R.id.wpDay);
			if(!TextUtils.isEmpty(dialogParams.startDate)){
				tvStartDate.setText(dialogParams.startDate);
			}else{
				// Empty start or end dates default to today; for example month 3 and day 5 appear
				// as "-3-5", with no padding.
				tvStartDate.setText(currentYear+"-"+currentMonth+"-"+currentDay);
			}
			if(!TextUtils.isEmpty(dialogParams.endDate)){
				tvEndDate.setText(dialogParams.endDate);
			}else{
				tvEndDate.setText(currentYear+"-"+currentMonth+"-"+currentDay);
			}
			final ArrayList<Integer> years = new ArrayList<>();
			final ArrayList<Integer> months = new ArrayList<>();
			final ArrayList<Integer> days1 = new ArrayList<>();
			final ArrayList<Integer> days2 = new ArrayList<>();
			final ArrayList<Integer> days3 = new ArrayList<>();
			final ArrayList<Integer> days4 = new ArrayList<>();
			// A bound of 0 means unset: the maximum becomes the current year and the minimum 1980,
			// and the year list includes both ends.
			int maxYear = dialogParams.maxYear == 0 ?currentYear: dialogParams.maxYear;
			int minYear = dialogParams.minYear == 0 ?1980: dialogParams.minYear;

			for (int i=minYear;i<=maxYear;i++) {
				years.add(i);
			}
			wpYear.setData(years);
			wpYear.setSelectedItemPosition(years.indexOf(currentYear));
			for (int i = 1; i < 13; i++) {
				months.add(i);
			}
			wpMonth.setData(months);

			// day lists for 28, 29, 30 and 31 day months
			for (int i = 1; i < 32; i++) {
				if (i < 29) {
					days1.add(i);
				}
				if (i < 30) {
					days2.add(i);
				}
				if (i < 31) {
					days3.add(i);
				}
				days4.add(i);
			}
			wpDay.setData(days4);
			wpDay.setSelectedItemPosition(currentDay-1);
			// Swaps the day list to match the chosen month. For February the Gregorian rule uses
			// the year under the year wheel: 2000 is divisible by 400 and gets 29 days, and 1900
			// is divisible by 100 but not by 400 and gets 28.
			wpMonth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
				@Override
				public void onItemSelected(WheelPicker picker, Object data, int position) {
					switch (Integer.valueOf(data.toString())) {
						case 1:
						case 3:
						case 5:
						case 7:
						case 8:
						case 10:
						case 12:
							wpDay.setData(days4);
							break;
						case 2:
							int year = Integer.valueOf(years.get(wpYear.getCurrentItemPosition()));
							if((year%4==0 && year%100!=0)||(year%400==0)){
								wpDay.setData(days2);
							}else {
								wpDay.setData(days1);
							}
							break;
						case 4:
						case 6:
						case 9:
						case 11:
							wpDay.setData(days3);
							break;
					}
				}
			});
			// Set after the listener is installed so the day list already fits the current month.
			wpMonth.setSelectedItemPosition(currentMonth - 1);

			tvStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Records which label the wheels are editing for the confirm button. The label
					// text must have three numeric parts split by "-", and wheel positions are
					// value minus 1. The cancel and confirm buttons slide outward by the cancel
					// button's left offset.
					isClickFromStartLabel = true;
					String[] dates = tvStartDate.getText().toString().split("-");
					int year = Integer.valueOf(dates[0]);
					int month =Integer.valueOf( dates[1]);
					int day = Integer.valueOf(dates[2]);
					wpYear.setSelectedItemPosition(years.indexOf(year));
					wpMonth.setSelectedItemPosition(month-1);
					wpDay.setSelectedItemPosition(day-1);
					llWheel.setVisibility(View.VISIBLE);
					int distance = tv_cancel.getLeft();
					tv_cancel.animate().translationX(-distance).setDuration(300);
					tv_sure.animate().translationX(distance).setDuration(300);

				}
			});
			tvEndDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Same steps as the start label, but the confirm button writes the result back
					// to the end label.
					isClickFromStartLabel = false;
					String[] dates = tvEndDate.getText().toString().split("-");
					int year = Integer.valueOf(dates[0]);
					int month =Integer.valueOf( dates[1]);
					int day = Integer.valueOf(dates[2]);
					wpYear.setSelectedItemPosition(years.indexOf(year));
					wpMonth.setSelectedItemPosition(month-1);
					wpDay.setSelectedItemPosition(day-1);
					llWheel.setVisibility(View.VISIBLE);
					int distance = tv_cancel.getLeft();
					tv_cancel.animate().translationX(-distance).setDuration(300);
					tv_sure.animate().translationX(distance).setDuration(300);
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Hides the wheels and brings both buttons back to their resting positions,
					// leaving the labels unchanged.
					llWheel.setVisibility(View.GONE);
					tv_cancel.animate().translationX(0).setDuration(300);
					tv_sure.animate().translationX(0).setDuration(300);
				}
			});
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With the wheels visible, confirm only writes the picked date into the active
					// label, building day and month as position plus 1. With the wheels hidden it
					// submits, unless a dismiss animation is already running.
					if (llWheel.getVisibility() == View.VISIBLE) {
						int i = wpYear.getCurrentItemPosition();
						String date = years.get(i) + "-" + (wpMonth.getCurrentItemPosition() + 1) + "-" + (wpDay.getCurrentItemPosition() + 1);
						if (isClickFromStartLabel) {
							tvStartDate.setText(date);
						} else {
							tvEndDate.setText(date);
						}
						llWheel.setVisibility(View.GONE);
						tv_cancel.animate().translationX(0).setDuration(300);
						tv_sure.animate().translationX(0).setDuration(300);
					} else {
						if(isDismiss){
							return;
						}
						//直接确定
						String sDate = tvStartDate.getText().toString();
						String eDate = tvEndDate.getText().toString();
						// An end date earlier than the start date is rejected with a toast, and
						// the picker stays open.
						if(dateError(sDate,eDate)){
							toast(getString(R.string.end_date_should_not_early_than_start_date));
							return;
						}
						// With callback "onRange" the call reads onRange('start','end'); with both
						// dates written as in the labels.
						String methodCall = dialogParams.callback + "('" + sDate + "','" + eDate + "');";
						performJsMethod(methodCall);
						if(titleBar!=null && titleBar.exists()){
							dismissRangeWindowFromTop();
						}else{
							dismissRangeWindowFromBottom();
						}

					}
				}
			});

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (SystemUtil.getDeviceBrand().equals("HONOR")) {
					wpYear.setCurved(false);
					wpMonth.setCurved(false);
					wpDay.setCurved(false);
				}

			}
		}
		// Below a title bar, Android N and later place the popup at the title view's screen y plus
		// its height; older versions drop it down from the title view. Without a title bar it is
		// placed at the top-left of the content on N and later.
		if(titleBar!=null && titleBar.exists()){
			showRangeWindowFromTop();
			View view = titleBar.getTitleView();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] location = new int[2] ;
				view.getLocationOnScreen(location);
				dateRangePicker.showAtLocation(view,Gravity.NO_GRAVITY,0,location[1]+view.getHeight());
			}else{
				dateRangePicker.showAsDropDown(view);
			}
		}else{
			showRangeWindowFromBottom();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				dateRangePicker.showAtLocation(mContentView,Gravity.NO_GRAVITY,0,0);
			}else{
				dateRangePicker.showAsDropDown(mContentView);
			}
		}

	}

	private boolean isDismiss;
	private boolean isClickFromStartLabel;

	/**
	 * The isDismiss guard ignores repeated taps during the 200 ms slide. After it, the views are
	 * reset to their resting state, the popup is dismissed and dropped, and both flags are cleared
	 * so the picker can open again.
	 */
	private void dismissRangeWindowFromBottom() {
		if(isDismiss){
			return;
		}
		isDismiss = true;
		final View bg = dateRangePicker.getContentView().findViewById(R.id.vBg);
		final View flContent = dateRangePicker.getContentView().findViewById(R.id.llContent);
		int y = flContent.getHeight();
		ObjectAnimator.ofFloat(bg,"alpha",0).setDuration(200).start();
		ObjectAnimator.ofFloat(flContent,"translationY",y).setDuration(200).start();
		flContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				bg.setAlpha(1);
				flContent.setTranslationY(0);
				dateRangePicker.dismiss();
				dateRangePicker = null;
				isDismiss = false;
				isShowing = false;
			}
		},200);
	}

	/**
	 * Same as the bottom variant, but the content slides up by its own height.
	 */
	private void dismissRangeWindowFromTop() {
		if(isDismiss){
			return;
		}
		isDismiss = true;
		final View bg = dateRangePicker.getContentView().findViewById(R.id.vBg);
		final View flContent = dateRangePicker.getContentView().findViewById(R.id.llContent);
		int y = flContent.getHeight();
		ObjectAnimator.ofFloat(bg,"alpha",0).setDuration(200).start();
		ObjectAnimator.ofFloat(flContent,"translationY",-y).setDuration(200).start();
		flContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				bg.setAlpha(1);
				flContent.setTranslationY(0);
				dateRangePicker.dismiss();
				dateRangePicker = null;
				isDismiss = false;
				isShowing = false;
			}
		},200);
	}


	/**
	 * Waits for the first layout pass so getHeight returns the real size, and removes itself so it
	 * runs only once. The content starts one height above and slides to 0 while the background
	 * fades in.
	 */
	private void showRangeWindowFromTop() {
		dateRangePicker.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dateRangePicker.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				View bg = dateRangePicker.getContentView().findViewById(R.id.vBg);
				View flContent = dateRangePicker.getContentView().findViewById(R.id.llContent);
				int y = flContent.getHeight();
				bg.setAlpha(0);
				flContent.setTranslationY(-y);
				ObjectAnimator.ofFloat(bg,"alpha",1).setDuration(200).start();
				ObjectAnimator.ofFloat(flContent,"translationY",0).setDuration(200).start();
			}
		});
	}

	/**
	 * Mirror of the top variant: the content starts one height below and slides up into place.
	 */
	private void showRangeWindowFromBottom() {
		dateRangePicker.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dateRangePicker.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				View bg = dateRangePicker.getContentView().findViewById(R.id.vBg);
				View flContent = dateRangePicker.getContentView().findViewById(R.id.llContent);
				int y = flContent.getHeight();
				bg.setAlpha(0);
				flContent.setTranslationY(y);
				ObjectAnimator.ofFloat(bg,"alpha",1).setDuration(200).start();
				ObjectAnimator.ofFloat(flContent,"translationY",0).setDuration(200).start();
			}
		});
	}

	/**
	 * Compares numerically by year, then month, then day, and is true only when the end is
	 * strictly earlier; equal dates pass. For start year Y, month 3, day 10 and end year Y, month
	 * 3, day 9, years and months tie and 9 < 10 gives true.
	 */
	private boolean dateError(String start, String end) {
		String[] st = start.split("-");
		String[] et = end.split("-");
		if(Integer.valueOf(et[0])<Integer.valueOf(st[0])){
			return true;
		}
		// intValue() is needed for equality, because == on two Integer objects compares
		// references; the < comparisons unbox on their own.
		if(Integer.valueOf(et[0]).intValue()==Integer.valueOf(st[0]).intValue()){
			if(Integer.valueOf(et[1]) < Integer.valueOf(st[1])){
				return true;
			}
			if(Integer.valueOf(et[1]).intValue()==Integer.valueOf(st[1]).intValue()){
				if(Integer.valueOf(et[2])<Integer.valueOf(st[2])){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Requires windowParams to be non-null.
	 */
	public String getBaseUrl() {
		return PathUtil.parseUrl(windowParams.webUrl);
	}

	/**
	 * Reuses an already loaded page for new params: the argument string of the new webUrl loses
	 * its first character when non-empty (a result such as "?id=7" becomes "id=7"), the title bar
	 * is updated, and the page's ls._initPage receives the arguments.
	 */
	public void startLoad(WindowParams windowParams) {
		if(windowParams==null){
			return;
		}
		String args = PathUtil.parseArgu(windowParams.webUrl);
		if(args.length()>0){
			args = args.substring(1);
		}
		titleBar.transform(windowParams);
		if(windowParams.shareInfo!=null){
			titleBar.addShareBtn(windowParams.shareInfo);
		}

		String s = "javascript:ls._initPage('"+args+"');";
		performJsMethod(s);

	}

	/**
	 * Asks the page to clear its state through ls._resetPage.
	 */
	public void onClearData() {
		String script = "javascript:ls._resetPage();";
		performJsMethod(script);
	}

	@Override
	public boolean isShowing() {
		return isVisible();
	}

	@Override
	public void showProgressDialog( final int style, final String s, final int alpha) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvHint = progressLayout.findViewById(R.id.tvHint);
				if(TextUtils.isEmpty(s)){
					tvHint.setVisibility(View.GONE);
				}else{
					tvHint.setVisibility(View.VISIBLE);
				}
				tvHint.setText(s);
				if(style == 0){
					progressLayout.findViewById(R.id.llStyle2).setVisibility(View.INVISIBLE);
					progressLayout.findViewById(R.id.llStyle1).setVisibility(View.VISIBLE);
					LSProgressView2 progress = progressLayout.findViewById(R.id.progress);
					if(progress!=null){
						progress.setPlaying(true);
					}
				}
				if(style == 1) {
					progressLayout.findViewById(R.id.llStyle1).setVisibility(View.INVISIBLE);
					progressLayout.findViewById(R.id.llStyle2).setVisibility(View.VISIBLE);
					TextProgressView textProgress = progressLayout.findViewById(R.id.textProgress);
					if(textProgress!=null){
						textProgress.play();
					}
				}

				if(alpha==0){
					progressLayout.findViewById(R.id.flShadow).setBackgroundColor(0);
					progressLayout.setClickable(false);
				}else{
					progressLayout.findViewById(R.id.flShadow).setBackgroundColor(Color.parseColor("#50000000"));
					progressLayout.setClickable(true);
				}
				if(progressLayout.getParent()==null){
					mWebContentLayout.addView(progressLayout);
					ObjectAnimator.ofFloat(progressLayout.findViewById(R.id.flShadow),"alpha",0,1).setDuration(250).start();
				}
			}
		});

	}

	@Override
	public void onImgUploadResult( final String callbackFc, final String code, String ...msg) {
		String pros = "";
		int count = msg.length;
		for (int i = 0; i < count; i++) {
			pros+=msg[i];
			if(i!=count-1){
				pros+=";";
			}
		}
		final String finalPros = pros;
		mContentView.post(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				String methodCall = callbackFc + "('" + code + "','" + finalPros + "')";
				performJsMethod(methodCall);
			}
		});
	}

	@Override
	public void onAreaChoose(String methodCall, String id,String name,String provinceName,String cityName,String districtName, String parendId) {
		String method = methodCall + "('" +id + "','"+name+"','"+provinceName+"','"+cityName+"','"+districtName+"','"+parendId+"');";
		performJsMethod(method);
	}

	@Override
	public void onLocationJsonGet(String callFc) {
		String s = "onLocationQuery('" + callFc + "');";
		performJsMethod(s);
	}

	@Override
	public void onLocationFail() {
		String s = "onLocationQueryFail();";
		performJsMethod(s);
	}

}
