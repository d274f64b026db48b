package com.rs.yunstone.http;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.model.BaseJavaResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the BaseJavaResult envelope of the Java chat server for flatMap: code 200 emits data
 * (which may be null), any other code becomes an ApiException carrying message.
 */
public class JTransformer<T> implements Func1<BaseJavaResult<T>, Observable<T>> {

    @Override
    public Observable<T> call(BaseJavaResult<T> result) {
        if (result == null) {
            return Observable.error(new ApiException(App.mContext.getString(R.string.server_exception_please_retry)));
        }
        if (!result.isSuccess()) {
            return Observable.error(new ApiException(result.message));
        }
        return Observable.just(result.data);
    }
}
