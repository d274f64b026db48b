/*
 * Manages a stack of web fragments inside one container and reuses hidden preloaded fragments,
 * keyed by parsed base URL, instead of always creating new ones. On create, a subclass supplies
 * the native root fragment, and a server request lists pages to preload. Each preloaded fragment
 * reports back through onFragmentPrepared, which makes it available for reuse. startFragment hides
 * the current fragment and shows or adds the next one, linking them with setFrom so that
 * closeFragment and resumeFragment can walk back. Picker, camera, address-book and location
 * results go to the current fragment as JavaScript calls or uploads.
 */
package com.rs.yunstone.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.ActionSheet;
import com.rs.yunstone.controller.WindowParamsWebFragment;
import com.rs.yunstone.fragment.FloatingCaseFragment;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.UploadUtils;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.JsLocation;
import com.rs.yunstone.model.UserFromAddressBook;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.ShareUtil;
import com.rs.yunstone.webkit.JsInteration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import linwg.ImageBrowser;

import org.wglin.imagepicker.ImagePicker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PreloadWebViewActivity extends ShareEnableActivity implements ImagePicker.OnImagePickerListener {

    /**
     * Root of the back chain and the target of showNativeFragment.
     */
    BaseFragment nativeFragment;
    /**
     * The fragment on screen; each navigation hides or removes it before showing another.
     */
    BaseFragment currentFragment;
    /**
     * Maps a base URL from PathUtil.parseUrl to the preloaded fragments for it. Only
     * onFragmentPrepared fills it, so a fragment added by preloadFragments cannot be reused until
     * it reports ready.
     */
    LinkedHashTreeMap<String, List<WindowParamsWebFragment>> preloadFragments = new LinkedHashTreeMap<>();
    ArrayList<WindowParamsWebFragment> emptyFragments = new ArrayList<>();
    /**
     * Blocks further startFragment calls until 250 ms after a start, so repeated taps do not push
     * several fragments.
     */
    private boolean isStarting;
    /**
     * Set by setUploadUrlAndCallback and cleared after each picker or camera result, so it applies
     * to a single pick.
     */
    boolean isPickAndUpload;
    String uploadUrl;
    String jsCallback;
    /**
     * Extra upload fields; null when the two-argument setter was used.
     */
    Map<String, Object> params;

    public void shareToWx(Bitmap bitmap, int model) {
        ShareUtil.shareToWx(mContext, bitmap, this, model);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preload_webview;
    }

    protected abstract String getPreloadPosition();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the subclass returns null, the activity finishes, and the return stops anything from
        // being added to the container.
        nativeFragment = generateNativeFragment();
        if (nativeFragment == null) {
            finish();
            return;
        }
        // Allowing state loss lets the commit go through even if the state has already been saved,
        // rather than throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, nativeFragment).commitAllowingStateLoss();
        currentFragment = nativeFragment;

        final CallBack<List<WindowParams>> callBack = new CallBack<List<WindowParams>>() {
            @Override
            public void onNext(List<WindowParams> windowParamses) {
                preloadFragments(windowParamses);
            }

            @Override
            public void _onError(String error) {
            }
        };
        addRequest(callBack);
        // A null position is sent as an empty string.
        HttpUtil.getUtil().getService(AppService.class)
                .getPreloadPages(new SimpleRequest("position", getPreloadPosition() == null ? "" : getPreloadPosition()).build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    public void preloadFragments(List<WindowParams> params) {
        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < params.size(); i++) {
            // Skips URLs that already have a registered list. Because the map changes only later,
            // in onFragmentPrepared, two entries with the same URL in one batch both get added.
            if (preloadFragments.get(PathUtil.parseUrl(params.get(i).webUrl)) == null) {
                WindowParamsWebFragment preloadFragment = WindowParamsWebFragment.newFragment(params.get(i), true);
                // Each fragment is added and hidden in the same transaction, so it loads off
                // screen. One commit after the loop applies the whole batch.
                f.add(R.id.fl_content, preloadFragment).hide(preloadFragment);
            }
        }
        f.commitAllowingStateLoss();
    }

    public void preloadFragment(WindowParams param) {
        List<WindowParams> params = new ArrayList<>();
        params.add(param);
        preloadFragments(params);
    }

    public void onFragmentPrepared(WindowParamsWebFragment fragment) {
        // Only fragments created with preload = true are registered, so ordinary fragments are
        // never reused.
        if (!fragment.getWindowParams().preload) {
            return;
        }
        List<WindowParamsWebFragment> preloadFragmentsList = preloadFragments.get(fragment.getBaseUrl());
        if (preloadFragmentsList == null) {
            preloadFragmentsList = new ArrayList<>();
        }
        // The contains check keeps a fragment from being listed twice if it reports ready more
        // than once.
        if (!preloadFragmentsList.contains(fragment)) {
            preloadFragmentsList.add(fragment);
        }
        preloadFragments.put(fragment.getBaseUrl(), preloadFragmentsList);
    }

    /**
     * Opens the page described by params, reusing a free preloaded fragment for the same base URL
     * if one exists and otherwise creating a new fragment. The new fragment's from link points at
     * the one it covers.
     */
    public synchronized void startFragment(final WindowParams params) {
        // Returns early on a continuous click, while a start is in progress, or when params is
        // null, in that order.
        if (ClickEventDispatcher.handlerClickEventContinuous()) {
            return;
        }
        if (isStarting) {
            return;
        }
        if (params == null) {
            return;
        }
        isStarting = true;
        ClickEventDispatcher.markSingleClickEvent();

        WindowParamsWebFragment nextFragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Resets currentFragment to the first visible fragment in the manager, so the hide below
        // targets the fragment actually on screen.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null && fragments.get(i).isVisible()) {
                currentFragment = (BaseFragment) fragments.get(i);
                break;
            }
        }
        List<WindowParamsWebFragment> preloadFragmentsList = preloadFragments.get(PathUtil.parseUrl(params.webUrl));
        if (preloadFragmentsList != null) {
            for (int i = 0; i < preloadFragmentsList.size(); i++) {
                // Skips the fragment on screen and any whose from link is set; a set link means it
                // is already in the back chain.
                if (preloadFragmentsList.get(i) == currentFragment) {
                    continue;
                }
                if (preloadFragmentsList.get(i).getFrom() != null) {
                    continue;
                }
                nextFragment = preloadFragmentsList.get(i);
                // When the last entry is taken, one more preload starts for the same URL so a
                // spare exists next time. For example, with [A (in use), B], B is taken at i = 1 =
                // size - 1, and a new preload is queued.
                if (i == preloadFragmentsList.size() - 1) {
                    params.preload = true;
                    preloadFragment(params);
                }
                break;
            }
            // A free fragment is reused only after it is registered, so the new preload does not
            // help this call.
            if (nextFragment == null) {
                // no free preloaded fragment: queue another preload and open a fresh one now
                params.preload = true;
                preloadFragment(params);
                nextFragment = WindowParamsWebFragment.newFragment(params, false);
            } else {
                // A reused fragment reloads itself with the new params.
                nextFragment.startLoad(params);
            }
        } else {
            // No list exists for this URL, so a fresh fragment is made with preload false; closing
            // it removes it instead of hiding it.
            nextFragment = WindowParamsWebFragment.newFragment(params, false);
        }

        // A fragment that is not yet added has to be added; one that is already added and hidden
        // only needs show.
        if (!nextFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.my_anim_right_in, R.anim.my_anim_left_out)
                    .hide(currentFragment)
                    .add(R.id.fl_content, nextFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.my_anim_right_in, R.anim.my_anim_left_out)
                    .hide(currentFragment)
                    .show(nextFragment)
                    .commitAllowingStateLoss();
        }

        // This link is what closeFragment follows to go back, and it marks the fragment as in use
        // for the reuse loop above.
        nextFragment.setFrom(currentFragment);
        currentFragment = nextFragment;
        // Releases the isStarting guard 250 ms later on the decor view's handler; calls made
        // before then return early.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                isStarting = false;
            }
        }, 250);
    }

    /**
     * Goes back to newFragment with the reverse animation. The leaving fragment first clears its
     * data, then is hidden if it was preloaded, so it stays available for reuse, or removed if
     * not.
     */
    private void resumeFragment(BaseFragment newFragment) {
        boolean removeOrHide = false;//true hide, false remove
        if (currentFragment instanceof WindowParamsWebFragment) {
            ((WindowParamsWebFragment) currentFragment).onClearData();
            removeOrHide = ((WindowParamsWebFragment) currentFragment).getWindowParams().preload;
        }

        FragmentTransaction f = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.my_anim_left_in, R.anim.my_anim_right_out);
        if (removeOrHide) {
            f.hide(currentFragment);
        } else {
            f.remove(currentFragment);
        }
        if (!newFragment.isAdded()) {
            f.add(R.id.fl_content, newFragment).commitAllowingStateLoss();
        } else {
            f.show(newFragment).commitAllowingStateLoss();
        }
        currentFragment = newFragment;
        // preResume is called on the fragment being resumed right after the commit call.
        // commitAllowingStateLoss only schedules the transaction, so the transaction has not
        // necessarily run yet.
        currentFragment.preResume();
    }

    /**
     * Does the same swap as startFragment's transaction but with no animation, no from link and no
     * isStarting guard.
     */
    public void resumeFragmentWithoutAnimation(BaseFragment newFragment) {
        if (!newFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, 0)
                    .hide(currentFragment)
                    .add(R.id.fl_content, newFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, 0)
                    .hide(currentFragment)
                    .show(newFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = newFragment;
    }

    @Override
    public void onBackPressed() {
        hideKeyBord();
        // Each overlay gets a chance to handle back in this order. Only when none of them takes it
        // does the current fragment handle back.
        if (isWindowMissing) {
            return;
        }
        if (wheelPopup != null && wheelPopup.isShowing()) {
            dismissWheelWindow();
            return;
        }
        if (ImageBrowser.onBackPressed(this)) {
            return;
        }
        if (ActionSheet.onBackPressed(this)) {
            return;
        }
        if (FloatingCaseFragment.onBackPressed(this)) {
            return;
        }
        currentFragment.onBackPressed();
    }

    /**
     * Called when the root of the back chain closes; subclasses may send the user elsewhere.
     */
    protected void close() {
        finish();
    }

    public void closeFragment(WindowParamsWebFragment fragment) {
        hideKeyBord();
        // Only the visible current fragment walks back. It drops its from link, which frees it for
        // reuse, and then resumes that fragment, or closes the activity if there is none.
        if (fragment.isShowing() && fragment == currentFragment) {
            BaseFragment from = currentFragment.getFrom();
            currentFragment.setFrom(null);
            if (from == null) {
                close();
            } else {
                resumeFragment(from);
            }
        } else {
            // A fragment not on screen is removed only if it was not preloaded; preloaded ones
            // stay hidden for reuse.
            if (!fragment.getWindowParams().preload) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void remove(WindowParamsWebFragment fragment) {
        // Removes the whole list under this base URL, so other preloaded fragments for the same
        // URL also stop being reused.
        preloadFragments.remove(PathUtil.parseUrl(fragment.getUrl()));
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public abstract BaseFragment generateNativeFragment();

    public void showNativeFragment() {
        if (currentFragment == nativeFragment) {
            return;
        }
        resumeFragment(nativeFragment);
    }

    @Override
    protected void onAddressBookUserGet(UserFromAddressBook user) {
        user.firstLetter = 0;
        // Only the phone number reaches JavaScript, quoted through jsString.
        if (currentFragment instanceof IWebFragment) {
            ((IWebFragment) currentFragment).performJsMethod("onAddressBookUserGet(" + jsString(user.phoneNumber) + ");");
        }
    }


    /**
     * Arms the next picker or camera result to upload to url and report to callback, instead of
     * passing file paths to JavaScript.
     */
    @Override
    public void setUploadUrlAndCallback(String url, String callback) {
        isPickAndUpload = true;
        uploadUrl = url;
        jsCallback = callback;
        this.params = null;
    }

    @Override
    public void setUploadUrlAndCallback(String url, String callback, Map<String, Object> params) {
        isPickAndUpload = true;
        uploadUrl = url;
        jsCallback = callback;
        this.params = params;
    }

    @Override
    public void onImagesPicked(List<String> images, String s) {
        // Uploads are used only when armed and a web fragment is current. Otherwise, for example,
        // ["a.jpg", "b.jpg"] reaches JavaScript as "a.jpg;b.jpg".
        if (isPickAndUpload && currentFragment instanceof WindowParamsWebFragment) {
            UploadUtils.upLoadImgsWithArgus(mContext, uploadUrl, jsCallback, params, (WindowParamsWebFragment) currentFragment, images.toArray(new String[images.size()]));
        } else {
            if (currentFragment != null && currentFragment instanceof WindowParamsWebFragment) {
                // paths are passed to JS joined by ';'
                String pics = "";
                for (int i = 0; i < images.size(); i++) {
                    pics += images.get(i);
                    if (i != images.size() - 1) {
                        pics += ";";
                    }
                }
                if (currentFragment instanceof IWebFragment) {
                    ((WindowParamsWebFragment) currentFragment).performJsMethod("onImagesPicked(" + jsString(pics) + ");");
                }
            }
        }
        // Cleared whatever path was taken, so a later pick does not upload unless armed again.
        isPickAndUpload = false;
    }

    @Override
    public void onCameraCallBack(String file) {
        if (isPickAndUpload && currentFragment instanceof WindowParamsWebFragment) {
            UploadUtils.upLoadImgs(mContext, uploadUrl, jsCallback, (WindowParamsWebFragment) currentFragment, file);
        } else {
            if (currentFragment != null && currentFragment instanceof WindowParamsWebFragment) {
                ((WindowParamsWebFragment) currentFragment).performJsMethod("onImagesPicked(" + jsString(file) + ");");
            }
        }
        isPickAndUpload = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the location request code with non-null data is turned into
        // JSON and passed to the JavaScript callback named in locationRequestJs.
        if (requestCode == JsInteration.REQUEST_LOCATION && resultCode == RESULT_OK) {
            if (data != null) {
                PoiItem poiItem = data.getParcelableExtra("LOCATION");
                JsLocation jsLocation = new JsLocation();
                jsLocation.address = (poiItem.getTitle());
                jsLocation.des = (poiItem.getSnippet());
                jsLocation.province = (poiItem.getProvinceName());
                jsLocation.city = (poiItem.getCityName());
                jsLocation.area = (poiItem.getAdName());
                jsLocation.latitude = (poiItem.getLatLonPoint().getLatitude());
                jsLocation.longitude = (poiItem.getLatLonPoint().getLongitude());
                if (currentFragment instanceof IWebFragment) {
                    ((IWebFragment) currentFragment).performJsMethod(locationRequestJs + "(" + jsString(new Gson().toJson(jsLocation)) + ");");
                }
            }
        }
    }

    /**
     * Gson writes the value as a quoted JSON string literal, so it appears in the JavaScript call
     * as one string argument. String.valueOf turns null into the text "null", and a value like a"b
     * becomes "a\"b".
     */
    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }
}
