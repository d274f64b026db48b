package com.rs.yunstone.message.models;

import com.rs.yunstone.util.GsonUtil;

/**
 * Request parameter holder whose toString returns the fields as JSON through the shared Gson
 * instance from GsonUtil.
 */
public class CommonParams {
    public String username;
    public String password;
    public String chatFrom;
    public String chatTo;
    public String operationType;
    public String status;
    public String userId;
    public String currentVersion;
    /**
     * Boxed, so it may stay null, unlike an int field.
     */
    public Integer msgId;
    public String kindCode;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }
}
