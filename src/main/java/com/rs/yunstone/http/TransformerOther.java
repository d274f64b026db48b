package com.rs.yunstone.http;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.model.Result;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the Result envelope of the Users/, SMS/, Platform/ and Files/ endpoints for flatMap:
 * success emits data (which may be null), a failure becomes an ApiException carrying msg.
 */
public class TransformerOther<T> implements Func1<Result<T>, Observable<T>> {

    @Override
    public Observable<T> call(Result<T> result) {
        if (result == null) {
            return Observable.error(new ApiException(App.mContext.getString(R.string.server_exception_please_retry)));
        }
        if (!result.isSuccess()) {
            return Observable.error(new ApiException(result.msg));
        }
        return Observable.just(result.data);
    }
}
