package com.rs.yunstone.http.services;

import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.CreditDetail;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The credit score records of CreditScoreActivity, a page ("c", "ps") at a time.
 */
public interface CreditService {

    // 信用分扣除明细
    @POST("payapis/dataget/GetCreditDeductionList")
    Observable<BaseResult<List<CreditDetail>>> getDeductionDetails(@Body RequestBody body);

    // 信用分充值明细
    @POST("payapis/dataget/GetCreditRechargeList")
    Observable<BaseResult<List<CreditDetail>>> getRechargeDetails(@Body RequestBody body);
}
