package com.rs.yunstone.helper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.rs.yunstone.app.App;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.TopAdvertisingDataInfo;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.SPUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Launch ads. App fetches them at start (loadAd) and keeps the list in SPUtils under "ad_list";
 * AdFragment shows one of the kept ads (getAd), so a fresh list shows from the next launch on.
 */
public class AdHelper {
    private static final String KEY_AD_LIST = "ad_list";

    public static void loadAd() {
        HttpUtil.getUtil().getService(HomeService.class)
                .getBanner(new SimpleRequest().build())
                .flatMap(new Transformer<List<TopAdvertisingDataInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<TopAdvertisingDataInfo>>() {
                    @Override
                    public void onNext(List<TopAdvertisingDataInfo> ads) {
                        // No ads (null data) clears the kept list.
                        SPUtils.put(App.mContext, KEY_AD_LIST, ads == null ? "" : GsonUtil.getGson().toJson(ads));
                    }

                    @Override
                    public void _onError(String error) {
                        // The ads kept from an earlier launch stay.
                    }
                });
    }

    /**
     * The kept ads, or null when none were loaded yet.
     */
    public static List<TopAdvertisingDataInfo> getAd() {
        String json = (String) SPUtils.get(App.mContext, KEY_AD_LIST, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.getGson().fromJson(json, new TypeToken<List<TopAdvertisingDataInfo>>() {
        }.getType());
    }
}
