package com.rs.yunstone.model;

/**
 * Reply envelope of the Users/, SMS/, Platform/ and Files/ endpoints, read by
 * http.TransformerOther: {"success": true, "msg": "", "data": T}. On failure success is false and
 * msg tells why; on success msg may carry a notice and data may be null.
 */
public class Result<T> {
    public boolean success;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return success;
    }
}
