package com.rs.yunstone.http;

/**
 * A failure the server reported inside its reply envelope (or one the app raises itself, such as a
 * broken download). Unchecked, so it can be thrown from inside an Rx function; CallBack hands its
 * message to _onError as is.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
