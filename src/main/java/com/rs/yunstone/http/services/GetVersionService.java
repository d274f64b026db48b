package com.rs.yunstone.http.services;

import com.rs.yunstone.helper.UpGradeDataInfo;
import com.rs.yunstone.model.BaseResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Upgrade check on the .Net API (HttpUtil), answered in the BaseResult envelope.
 */
public interface GetVersionService {

    /**
     * 获取最新版本信息，请求参数 appType（0 为安卓）、versionCode（当前版本号）
     * @param body
     * @return
     */
    @POST("apis/version/GetUpGradeInfo")
    Observable<BaseResult<UpGradeDataInfo>> getUpGradeInfo(@Body RequestBody body);
}
