/*
 * Reuses the deduction-details list and changes only two hooks: request fetches recharge records
 * from CreditService, and sign returns a plus.
 */
package com.rs.yunstone.fragment;

import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.services.CreditService;
import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.CreditDetail;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 充值明细: the credit score recharges, listed as the deductions are.
 */
public class RechargeDetailsFragment extends DeductionDetailsFragment {

    public static RechargeDetailsFragment newInstance() {
        return new RechargeDetailsFragment();
    }

    @Override
    protected Observable<BaseResult<List<CreditDetail>>> request(RequestBody body) {
        // The body the parent passes in is handed on to the service untouched.
        return HttpUtil.getUtil().getService(CreditService.class).getRechargeDetails(body);
    }

    @Override
    protected String sign() {
        return "+";
    }
}
