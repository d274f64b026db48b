/*
 * Base RxJava subscriber that turns any request failure into a single user-facing message string
 * for _onError, leaving onNext to subclasses.
 */
package com.rs.yunstone.http;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class CallBack<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Connection failures, timeouts and HTTP errors map to localized strings; for example, an
        // HttpException with code 500 gives unknown_error, while 404 gives not_resource_found. Any
        // other throwable passes its own message, which can be null.
        if (e instanceof ConnectException) {
            _onError(App.mContext.getString(R.string.network_error_please_check));
        } else if (e instanceof SocketTimeoutException) {
            _onError(App.mContext.getString(R.string.connet_timeout));
        } else if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == 404) {
                _onError(App.mContext.getString(R.string.not_resource_found));
            } else {
                _onError(App.mContext.getString(R.string.unknown_error));
            }
        } else {
            _onError(e.getMessage());
        }
    }

    public abstract void _onError(String error);

}
