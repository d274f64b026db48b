/*
 * Gson model for an app-upgrade record. It maps the server's upper-case JSON keys, such as
 * VERSION_CODE and UPDATE_MODE, onto camel-case fields. CREATE_DATE is kept as a raw string and is
 * not parsed.
 */
package com.rs.yunstone.helper;

import com.google.gson.annotations.SerializedName;

public class UpGradeDataInfo {

    @SerializedName("ID")
    public int id;

    @SerializedName("VERSION_CODE")
    public int versionCode;

    @SerializedName("VERSION_NAME")
    public String versionName;

    @SerializedName("UPDATE_MODE")
    public int updateMode;

    @SerializedName("LENGTH")
    public int length;

    @SerializedName("APP_TYPE")
    public int appType;

    @SerializedName("URL")
    public String url;

    @SerializedName("REMARK")
    public String remark;

    @SerializedName("CREATE_USER")
    public String createUser;

    @SerializedName("CREATE_DATE")
    public String createDate;
}
