package com.rs.yunstone.model;

/**
 * Reply envelope of the apis/, appapis/ and lsapis/ endpoints, read by http.Transformer:
 * {"errorCode": "0", "errorMsg": "", "data": T}. errorCode "0" means success; any other code is a
 * failure that errorMsg explains, and data may then be missing.
 */
public class BaseResult<T> {
    public String errorCode;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return "0".equals(errorCode);
    }
}
