package com.rs.yunstone.http;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.model.BaseResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the BaseResult envelope of the apis/, appapis/ and lsapis/ endpoints for flatMap:
 * errorCode "0" emits data (which may be null), any other code fails with an ApiException carrying
 * errorMsg, which CallBack passes to _onError.
 */
public class Transformer<T> implements Func1<BaseResult<T>, Observable<T>> {

    @Override
    public Observable<T> call(BaseResult<T> result) {
        if (result == null) {
            return Observable.error(new ApiException(App.mContext.getString(R.string.server_exception_please_retry)));
        }
        if (!result.isSuccess()) {
            return Observable.error(new ApiException(result.errorMsg));
        }
        return Observable.just(result.data);
    }
}
