package com.rs.yunstone.model;

/**
 * Reply envelope of the Java chat server (onlineCustomWebservice/...), read by http.JTransformer:
 * {"code": 200, "message": "", "data": T}. code 200 means success; any other code is a failure
 * that message explains.
 */
public class BaseJavaResult<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
